// Stand-in for cocos2d-android's CCFadeTo (the engine is served by no registry): moves the target's
// opacity from its current value to the given one.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCFadeTo extends CCIntervalAction {
    private final int to;
    private int from;

    public static CCFadeTo action(float d, int opacity) {
        return new CCFadeTo(d, opacity);
    }

    protected CCFadeTo(float d, int opacity) {
        super(d);
        to = opacity;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        from = node.getOpacity();
    }

    @Override
    public void update(float t) {
        target.setOpacity((int) (from + (to - from) * t));
    }
}
