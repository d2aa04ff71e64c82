// Stand-in for cocos2d-android's CCCallFuncN (the engine is served by no registry): calls
// sel(Object node) of target with the node that runs the action.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCCallFunc {
    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    protected CCCallFuncN(Object target, String selector) {
        super(target, selector);
    }

    @Override
    protected void execute() {
        CCNode.call(callTarget, selector, new Class<?>[] {Object.class}, target);
    }
}
