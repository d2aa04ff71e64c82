// Stand-in for cocos2d-android's CCFiniteTimeAction (the engine is served by no registry): an action
// with a duration, driven by update(t) with t from 0 to 1.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public float getDuration() {
        return duration;
    }

    /** Sets the state for progress t (0 = start, 1 = end). */
    public abstract void update(float t);
}
