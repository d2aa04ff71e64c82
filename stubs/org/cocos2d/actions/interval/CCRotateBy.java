// Stand-in for cocos2d-android's CCRotateBy (the engine is served by no registry): turns the target
// by the given degrees.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
    private final float angle;
    private float from;

    public static CCRotateBy action(float d, float angle) {
        return new CCRotateBy(d, angle);
    }

    protected CCRotateBy(float d, float angle) {
        super(d);
        this.angle = angle;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        from = node.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(from + angle * t);
    }
}
