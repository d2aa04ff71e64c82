// Stand-in for cocos2d-android's CCRotateTo (the engine is served by no registry): turns the target
// the short way round to the given angle.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
    private final float to;
    private float from, diff;

    public static CCRotateTo action(float d, float angle) {
        return new CCRotateTo(d, angle);
    }

    protected CCRotateTo(float d, float angle) {
        super(d);
        to = angle;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        from = node.getRotation() % 360;
        diff = (to - from) % 360;
        if (diff > 180) diff -= 360;
        if (diff < -180) diff += 360;
    }

    @Override
    public void update(float t) {
        target.setRotation(from + diff * t);
    }
}
