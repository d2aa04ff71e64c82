// Stand-in for cocos2d-android's CCBezierConfig (the engine is served by no registry): end and control points of a cubic curve.
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint endPosition, controlPoint_1, controlPoint_2;
}
