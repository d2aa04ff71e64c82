// Stand-in for cocos2d-android's CCEaseBounceInOut (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBounceInOut extends CCEaseAction {
    public static CCEaseBounceInOut action(CCIntervalAction action) {
        return new CCEaseBounceInOut(action);
    }

    protected CCEaseBounceInOut(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return t < 0.5f ? (1 - bounceOut(1 - 2 * t)) / 2 : bounceOut(2 * t - 1) / 2 + 0.5f;
    }
}
