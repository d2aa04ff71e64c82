// Stand-in for cocos2d-android's CCBezierTo (the engine is served by no registry): moves the target
// along a cubic Bezier curve from its position to the configured end point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
    private final CCBezierConfig config;
    private CGPoint from;

    public static CCBezierTo action(float d, CCBezierConfig config) {
        return new CCBezierTo(d, config);
    }

    protected CCBezierTo(float d, CCBezierConfig config) {
        super(d);
        this.config = config;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        from = node.getPosition();
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1 - t;
        return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * c + t * t * t * d;
    }

    @Override
    public void update(float t) {
        target.setPosition(
                bezier(from.x, config.controlPoint_1.x, config.controlPoint_2.x, config.endPosition.x, t),
                bezier(from.y, config.controlPoint_1.y, config.controlPoint_2.y, config.endPosition.y, t));
    }
}
