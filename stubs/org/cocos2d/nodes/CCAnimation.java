// Stand-in for cocos2d-android's CCAnimation (the engine is served by no registry): a named list of
// sprite frames shown delay seconds each.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final float delay;
    private final List<CCSpriteFrame> frames;

    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, delay, frames);
    }

    protected CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
        this.delay = delay;
        this.frames = new ArrayList<CCSpriteFrame>(frames);
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
