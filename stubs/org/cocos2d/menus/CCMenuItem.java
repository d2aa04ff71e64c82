// Stand-in for cocos2d-android's CCMenuItem (the engine is served by no registry): a node that, when
// activated, calls the public method sel(Object sender) of its target with itself.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;
    private boolean isSelected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public void activate() {
        if (target != null && selector != null) CCNode.call(target, selector, new Class<?>[] {Object.class}, this);
    }

    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
