// Stand-in for cocos2d-android's CCFadeOut (the engine is served by no registry): opacity from 255
// to 0. action_3 is the name some callers use for action.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }

    public static CCFadeOut action_3(float d) {
        return action(d);
    }

    protected CCFadeOut(float d) {
        super(d);
    }

    @Override
    public void update(float t) {
        target.setOpacity((int) (255 * (1 - t)));
    }
}
