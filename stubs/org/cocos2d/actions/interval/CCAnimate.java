// Stand-in for cocos2d-android's CCAnimate (the engine is served by no registry): shows the frames
// of an animation on the target sprite, one per delay.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;

    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation);
    }

    protected CCAnimate(CCAnimation animation) {
        super(animation.frames().size() * animation.getDelay());
        this.animation = animation;
    }

    @Override
    public void update(float t) {
        int n = animation.frames().size();
        if (n == 0) return;
        ((CCSprite) target).setDisplayFrame(animation.frames().get(Math.min(n - 1, (int) (t * n))));
    }
}
