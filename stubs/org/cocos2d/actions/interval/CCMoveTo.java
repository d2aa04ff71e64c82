// Stand-in for cocos2d-android's CCMoveTo (the engine is served by no registry): moves the target in
// a straight line to the given point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    private final CGPoint to;
    private CGPoint from;

    public static CCMoveTo action(float d, CGPoint p) {
        return new CCMoveTo(d, p);
    }

    protected CCMoveTo(float d, CGPoint p) {
        super(d);
        to = CGPoint.make(p.x, p.y);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        from = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }
}
