// Stand-in for cocos2d-android's CCEaseBackIn (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackIn extends CCEaseAction {
    public static CCEaseBackIn action(CCIntervalAction action) {
        return new CCEaseBackIn(action);
    }

    /** The name some callers use for action. */
    public static CCEaseBackIn action_3(CCIntervalAction action) {
        return action(action);
    }

    protected CCEaseBackIn(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return t * t * ((BACK + 1) * t - BACK);
    }
}
