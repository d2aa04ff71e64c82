// Stand-in for cocos2d-android's CCCallFunc (the engine is served by no registry): calls the public
// method sel() of target when reached.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCInstantAction {
    protected final Object callTarget;
    protected final String selector;

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    protected CCCallFunc(Object target, String selector) {
        callTarget = target;
        this.selector = selector;
    }

    @Override
    protected void execute() {
        CCNode.call(callTarget, selector, new Class<?>[0]);
    }
}
