// Stand-in for cocos2d-android's CCEaseSineOut (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseSineOut extends CCEaseAction {
    public static CCEaseSineOut action(CCIntervalAction action) {
        return new CCEaseSineOut(action);
    }

    protected CCEaseSineOut(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.sin(t * Math.PI / 2);
    }
}
