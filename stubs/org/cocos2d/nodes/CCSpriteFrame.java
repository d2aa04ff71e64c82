// Stand-in for cocos2d-android's CCSpriteFrame (the engine is served by no registry): a named
// rectangle of a texture, with the size given in its sprite sheet's plist.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    private final CCTexture2D texture;
    private final CGRect rect;

    public CCSpriteFrame(CCTexture2D texture, CGRect rect) {
        this.texture = texture;
        this.rect = rect;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGRect getRect() {
        return rect;
    }
}
