// Stand-in for cocos2d-android's CCMenu (the engine is served by no registry): a touch-enabled layer
// of menu items. A touch that goes down on a visible item's bounding box selects it; lifting the
// finger over it unselects and activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;
    private boolean tracking;

    public static CCMenu menu(CCMenuItem... items) {
        CCMenu m = new CCMenu();
        for (CCMenuItem item : items) m.addChild(item);
        m.setIsTouchEnabled(true);
        return m;
    }

    private CCMenuItem itemAt(MotionEvent event) {
        CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        CGPoint origin = getWorldPosition();
        List<CCNode> children = getChildren();
        if (children == null) return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            CCNode child = children.get(i);
            // Unlike cocos2d-android's CCMenu, which also skips disabled items and maps the touch
            // through each node's full transform, this stub checks only visibility and subtracts
            // summed parent positions.
            if (child instanceof CCMenuItem && child.getVisible()
                    && child.getBoundingBox().contains(gl.x - origin.x, gl.y - origin.y)) {
                return (CCMenuItem) child;
            }
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem = itemAt(event);
        tracking = selectedItem != null;
        if (tracking) selectedItem.selected();
        return tracking;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!tracking) return false;
        CCMenuItem item = itemAt(event);
        if (item != selectedItem) {
            if (selectedItem != null) selectedItem.unselected();
            selectedItem = item;
            if (item != null) item.selected();
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (!tracking) return false;
        tracking = false;
        CCMenuItem item = selectedItem;
        selectedItem = null;
        if (item != null) {
            item.unselected();
            item.activate();
        }
        return true;
    }
}
