// Stand-in for cocos2d-android's CCCallFuncND (the engine is served by no registry): calls
// sel(Object node, Object data) of target with the running node and the given data.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFunc {
    private final Object data;

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    protected CCCallFuncND(Object target, String selector, Object data) {
        super(target, selector);
        this.data = data;
    }

    @Override
    protected void execute() {
        CCNode.call(callTarget, selector, new Class<?>[] {Object.class, Object.class}, target, data);
    }
}
