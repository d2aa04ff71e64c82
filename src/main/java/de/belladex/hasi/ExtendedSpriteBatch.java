/*
 * Works as a SpriteBatch whose blend-function changes are ignored while blendingDisabled is set.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

class ExtendedSpriteBatch extends SpriteBatch {

    public boolean blendingDisabled = false;

    public ExtendedSpriteBatch() {
        super();
    }

    public ExtendedSpriteBatch(int size) {
        super(size);
    }

    @Override
    public void setBlendFunctionSeparate(int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
        // While set, the call returns early and the current blend state stays as it was.
        if (blendingDisabled) return;
        super.setBlendFunctionSeparate(srcFuncColor, dstFuncColor, srcFuncAlpha, dstFuncAlpha);
    }

}
