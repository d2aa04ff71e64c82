// Stand-in for cocos2d-android's CGSize (the engine is served by no registry): a width and a height.
package org.cocos2d.types;

public class CGSize {
    public float width, height;

    public static CGSize make(float width, float height) {
        CGSize s = new CGSize();
        s.width = width;
        s.height = height;
        return s;
    }

    public float getHeight() {
        return height;
    }
}
