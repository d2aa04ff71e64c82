// Stand-in for cocos2d-android's CCSequence (the engine is served by no registry): runs its actions
// one after another; each starts on its target when its turn comes.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private int started; // actions[0..started-1] have been started
    private int finished; // actions[0..finished-1] have reached their end

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(CCFiniteTimeAction[] actions) {
        float d = 0;
        for (CCFiniteTimeAction a : actions) d += a.getDuration();
        return d;
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        started = 0;
        finished = 0;
    }

    @Override
    public void update(float t) {
        float time = t * duration, begin = 0;
        for (int i = 0; i < actions.length; i++) {
            CCFiniteTimeAction a = actions[i];
            float end = begin + a.getDuration();
            if (time < begin && t < 1) return;
            if (i >= finished) {
                if (i >= started) {
                    a.startWithTarget(target);
                    started = i + 1;
                }
                float local = (t >= 1 || a.getDuration() <= 0) ? 1 : Math.min(1, (time - begin) / a.getDuration());
                a.update(local);
                if (local < 1) return;
                finished = i + 1;
            }
            begin = end;
        }
    }
}
