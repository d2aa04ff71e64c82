// Stand-in for cocos2d-android's CCEaseBounceIn (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBounceIn extends CCEaseAction {
    public static CCEaseBounceIn action(CCIntervalAction action) {
        return new CCEaseBounceIn(action);
    }

    protected CCEaseBounceIn(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return 1 - bounceOut(1 - t);
    }
}
