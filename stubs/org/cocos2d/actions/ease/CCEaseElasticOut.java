// Stand-in for cocos2d-android's CCEaseElasticOut (the engine is served by no registry): an ease, see ease().
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseElasticOut extends CCEaseAction {
    public static CCEaseElasticOut action(CCIntervalAction action) {
        return new CCEaseElasticOut(action);
    }

    protected CCEaseElasticOut(CCIntervalAction action) {
        super(action);
    }

    @Override
    protected float ease(float t) {
        if (t == 0 || t == 1) return t;
        float period = 0.3f;
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * 2 * Math.PI / period) + 1);
    }
}
