// Stand-in for cocos2d-android's CCDelayTime (the engine is served by no registry): lasts its
// duration and changes nothing. action_3 is the name some callers use for action.
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
    public static CCDelayTime action(float d) {
        return new CCDelayTime(d);
    }

    public static CCDelayTime action_3(float d) {
        return action(d);
    }

    protected CCDelayTime(float d) {
        super(d);
    }

    @Override
    public void update(float t) {
        // waiting is all a delay does
    }
}
