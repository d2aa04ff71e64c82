// Stand-in for cocos2d-android's CCSprite (the engine is served by no registry): a node showing an
// image file of the assets or a sprite frame; its content size is the image's or the frame's size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CCSpriteFrame frame;
    private boolean flipX, flipY;

    /** A sprite of the whole image at path (an assets file). */
    public static CCSprite sprite(String path) {
        CCSprite s = new CCSprite();
        s.setTexture(CCTextureCache.sharedTextureCache().addImage(path));
        return s;
    }

    /** A sprite of the named frame of CCSpriteFrameCache. */
    public static CCSprite sprite(String frameName, boolean isFrame) {
        if (!isFrame) return sprite(frameName);
        CCSpriteFrame f = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
        if (f == null) throw new IllegalArgumentException("no sprite frame " + frameName);
        CCSprite s = new CCSprite();
        s.setDisplayFrame(f);
        return s;
    }

    protected void setTexture(CCTexture2D t) {
        texture = t;
        contentSize = CGSize.make(t.getWidth(), t.getHeight());
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setDisplayFrame(CCSpriteFrame f) {
        frame = f;
        texture = f.getTexture();
        contentSize = CGSize.make(f.getRect().size.width, f.getRect().size.height);
    }

    public void setFlipX(boolean f) {
        flipX = f;
    }

    public void setFlipY(boolean f) {
        flipY = f;
    }
}
