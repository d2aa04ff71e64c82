// Stand-in for cocos2d-android's CCFlipXTransition (the engine is served by no registry): a scene
// that, while it runs, enters the incoming scene and ticks it; after the duration the incoming
// scene becomes the running scene and gets onEnterTransitionDidFinish. Nothing is drawn or flipped.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFlipXTransition extends CCScene {
    private final float duration;
    private final CCScene inScene;
    private final int orientation;
    private float elapsed;

    public static CCFlipXTransition transition(float duration, CCScene scene, int orientation) {
        return new CCFlipXTransition(duration, scene, orientation);
    }

    protected CCFlipXTransition(float duration, CCScene scene, int orientation) {
        this.duration = duration;
        this.inScene = scene;
        this.orientation = orientation;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        elapsed = 0;
        inScene.onEnter();
    }

    @Override
    public void onExit() {
        super.onExit();
        if (elapsed < duration) inScene.onExit();
    }

    @Override
    public void tick(float dt) {
        super.tick(dt);
        inScene.tick(dt);
        elapsed += dt;
        if (elapsed >= duration) CCDirector.sharedDirector().transitionDidFinish(this, inScene);
    }
}
