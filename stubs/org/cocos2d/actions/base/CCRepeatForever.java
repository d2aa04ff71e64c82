// Stand-in for cocos2d-android's CCRepeatForever (the engine is served by no registry): restarts the
// inner action each time it ends; never done.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    protected CCRepeatForever(CCIntervalAction action) {
        other = action;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        other.startWithTarget(node);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (other.isDone() && other.getDuration() > 0) {
            float over = other.getElapsed() - other.getDuration();
            other.startWithTarget(target);
            other.step(over);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
