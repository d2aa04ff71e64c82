// Stand-in for cocos2d-android's CCInstantAction (the engine is served by no registry): an action of
// no duration that acts once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    private boolean done;

    @Override
    public void startWithTarget(org.cocos2d.nodes.CCNode node) {
        super.startWithTarget(node);
        done = false;
    }

    @Override
    public void step(float dt) {
        update(1);
    }

    @Override
    public void update(float t) {
        if (!done) {
            done = true;
            execute();
        }
    }

    protected abstract void execute();

    @Override
    public boolean isDone() {
        return done;
    }
}
