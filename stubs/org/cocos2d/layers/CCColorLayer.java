// Stand-in for cocos2d-android's CCColorLayer (the engine is served by no registry): a layer with a
// colour and an opacity. Nothing is drawn.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    public CCColorLayer(ccColor4B color) {
        setColor(ccColor3B.ccc3(color.r, color.g, color.b));
        setOpacity(color.a);
    }
}
