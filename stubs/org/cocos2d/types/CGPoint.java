// Stand-in for cocos2d-android's CGPoint (the engine is served by no registry): a 2D point.
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public static CGPoint make(float x, float y) {
        CGPoint p = new CGPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    public static CGPoint ccp(float x, float y) {
        return make(x, y);
    }

    public static CGPoint zero() {
        return make(0, 0);
    }

    public static CGPoint getZero() {
        return make(0, 0);
    }
}
