// Stand-in for cocos2d-android's CCMenuItemSprite (the engine is served by no registry): a menu item
// shown by a normal, a selected and a disabled image. The images are not its children (callers
// hand the same images to several items, and only an item's own children, such as captions,
// follow fades on them); its opacity and colour reach them. Its content size is the normal image's.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCNode normalImage, selectedImage, disabledImage;

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, CCNode disabled, CCNode target, String selector) {
        return new CCMenuItemSprite(normal, selected, disabled, target, selector);
    }

    protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        CGSize size = normal.getContentSize();
        contentSize = CGSize.make(size.width, size.height);
    }

    @Override
    public void setOpacity(int o) {
        super.setOpacity(o);
        normalImage.setOpacity(o);
        selectedImage.setOpacity(o);
        disabledImage.setOpacity(o);
    }

    @Override
    public void setColor(ccColor3B c) {
        super.setColor(c);
        normalImage.setColor(c);
        selectedImage.setColor(c);
        disabledImage.setColor(c);
    }
}
