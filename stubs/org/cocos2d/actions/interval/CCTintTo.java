// Stand-in for cocos2d-android's CCTintTo (the engine is served by no registry): moves the target's
// colour to the given one.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCIntervalAction {
    private final ccColor3B to;
    private ccColor3B from;

    public static CCTintTo action(float d, ccColor3B color) {
        return new CCTintTo(d, color);
    }

    protected CCTintTo(float d, ccColor3B color) {
        super(d);
        to = ccColor3B.ccc3(color.r, color.g, color.b);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        from = node.getColor();
    }

    @Override
    public void update(float t) {
        target.setColor(ccColor3B.ccc3((int) (from.r + (to.r - from.r) * t),
                (int) (from.g + (to.g - from.g) * t), (int) (from.b + (to.b - from.b) * t)));
    }
}
