// Stand-in for cocos2d-android's CCAction (the engine is served by no registry): something a node
// runs over time, stepped by the node on CCDirector's tick until it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void startWithTarget(CCNode node) {
        target = node;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
