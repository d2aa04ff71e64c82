// Stand-in for cocos2d-android's CCEaseBounceOut (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBounceOut extends CCEaseAction {
    public static CCEaseBounceOut action(CCIntervalAction action) {
        return new CCEaseBounceOut(action);
    }

    /** The name some callers use for action. */
    public static CCEaseBounceOut action_3(CCIntervalAction action) {
        return action(action);
    }

    protected CCEaseBounceOut(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return bounceOut(t);
    }
}
