// Stand-in for cocos2d-android's CCEaseBackOut (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackOut extends CCEaseAction {
    public static CCEaseBackOut action(CCIntervalAction action) {
        return new CCEaseBackOut(action);
    }

    protected CCEaseBackOut(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        t -= 1;
        return t * t * ((BACK + 1) * t + BACK) + 1;
    }
}
