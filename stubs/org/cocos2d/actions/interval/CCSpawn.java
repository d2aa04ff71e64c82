// Stand-in for cocos2d-android's CCSpawn (the engine is served by no registry): runs its actions
// together; it lasts as long as the longest.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSpawn(all);
    }

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(longest(actions));
        this.actions = actions;
    }

    private static float longest(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions) d = Math.max(d, a.getDuration());
        return d;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        for (CCFiniteTimeAction a : actions) a.startWithTarget(node);
    }

    @Override
    public void update(float t) {
        float time = t * duration;
        for (CCFiniteTimeAction a : actions) {
            a.update((t >= 1 || a.getDuration() <= 0) ? 1 : Math.min(1, time / a.getDuration()));
        }
    }
}
