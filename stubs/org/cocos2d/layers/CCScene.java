// Stand-in for cocos2d-android's CCScene (the engine is served by no registry): the root node that
// CCDirector runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
}
