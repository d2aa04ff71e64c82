// Stand-in for cocos2d-android's CCEaseSineIn (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseSineIn extends CCEaseAction {
    public static CCEaseSineIn action(CCIntervalAction action) {
        return new CCEaseSineIn(action);
    }

    protected CCEaseSineIn(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return 1 - (float) Math.cos(t * Math.PI / 2);
    }
}
