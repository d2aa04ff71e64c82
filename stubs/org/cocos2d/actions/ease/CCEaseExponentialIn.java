// Stand-in for cocos2d-android's CCEaseExponentialIn (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseExponentialIn extends CCEaseAction {
    public static CCEaseExponentialIn action(CCIntervalAction action) {
        return new CCEaseExponentialIn(action);
    }

    /** The name some callers use for action. */
    public static CCEaseExponentialIn action_3(CCIntervalAction action) {
        return action(action);
    }

    protected CCEaseExponentialIn(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return t == 0 ? 0 : (float) Math.pow(2, 10 * (t - 1));
    }
}
