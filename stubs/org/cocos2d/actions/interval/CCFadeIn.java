// Stand-in for cocos2d-android's CCFadeIn (the engine is served by no registry): opacity from 0 to
// 255. action_3 is the name some callers use for action.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }

    public static CCFadeIn action_3(float d) {
        return action(d);
    }

    protected CCFadeIn(float d) {
        super(d);
    }

    @Override
    public void update(float t) {
        target.setOpacity((int) (255 * t));
    }
}
