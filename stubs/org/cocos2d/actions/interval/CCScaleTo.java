// Stand-in for cocos2d-android's CCScaleTo (the engine is served by no registry): scales the target
// to the given factors.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
    private final float toX, toY;
    private float fromX, fromY;

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s, s);
    }

    public static CCScaleTo action(float d, float sx, float sy) {
        return new CCScaleTo(d, sx, sy);
    }

    protected CCScaleTo(float d, float sx, float sy) {
        super(d);
        toX = sx;
        toY = sy;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        fromX = node.getScaleX();
        fromY = node.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(fromX + (toX - fromX) * t);
        target.setScaleY(fromY + (toY - fromY) * t);
    }
}
