/*
 * Replaces Label's layout so text is measured and placed with the label's own font scale, which is
 * applied to the shared BitmapFont only while layout runs and then restored. Wrapped or multi-line
 * text is measured with GlyphLayout at the label's width and offset by the label alignment.
 * Single-line text spans the full width and is aligned by the line alignment instead. While
 * wrapping, a change in preferred height invalidates the hierarchy so containers lay out again.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.Alignment;

/**
 * Fix to scale clip labels correctly<br>
 * Use setFontScale to textwrap
 */
class LabelFix extends Label {

    /**
     * Set by setFontScale; until then layout uses the font's scale as it is.
     */
    public boolean fontScaled = false;

    public LabelFix(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public final void setFontScale(float fontScaleX, float fontScaleY) {
        super.setFontScale(fontScaleX, fontScaleY);
        fontScaled = true;
    }

    /**
     * Mirrors the flag passed to setWrap so layout can read it.
     */
    public boolean wrapEnabled;
    public float cachedPrefHeight;

    @Override
    public void setWrap(boolean wrap) {
        super.setWrap(wrap);
        wrapEnabled = wrap;
    }

    @Override
    public final void layout() {
        final BitmapFontCache cache = getBitmapFontCache();
        float textWidth, textHeight;
        float textX, textY;

        float fontScaleX = getFontScaleX();
        float fontScaleY = getFontScaleY();
        LabelStyle style = getStyle();
        com.badlogic.gdx.utils.StringBuilder tmpText = getText();
        int align = getLineAlign();
        int labelAlign = getLabelAlign();

        BitmapFont font = cache.getFont();
        float oldScaleX = font.getScaleX();
        float oldScaleY = font.getScaleY();
        // The font comes from the shared style, so its scale is swapped in here and put back at
        // the end of layout.
        if (fontScaled) {
            font.getData().setScale(fontScaleX, fontScaleY);
        }

        if (wrapEnabled) {
            float prefHeight = getPrefHeight();
            // Only a change triggers invalidateHierarchy, so an unchanged height causes no further
            // parent layouts.
            if (prefHeight != cachedPrefHeight) {
                cachedPrefHeight = prefHeight;
                invalidateHierarchy();
            }
        }

        float labelWidth = getWidth(), labelHeight = getHeight();

        GlyphLayout layout = getGlyphLayout();
        if (wrapEnabled || tmpText.indexOf("\n") != -1) {
            // Width necessary for the text.
            layout.setText(font, tmpText, 0, tmpText.length, Color.WHITE, labelWidth, align, wrapEnabled, null);
            textWidth = layout.width;
            textHeight = layout.height;

            if ((labelAlign & Align.left) != 0) {
                textX = 0;
            } else if ((labelAlign & Align.right) != 0) {
                // E.g. labelWidth 100 and text 40 wide give textX 60, flush with the right edge.
                textX = labelWidth - textWidth + 0;
            } else {
                textX = Alignment.alignOffset(labelWidth, textWidth, 2, 0);
            }
        } else {
            // Single-line text takes the whole label width and the cap height; horizontal
            // placement then comes from the line alignment in the final setText.
            textWidth = labelWidth;
            textHeight = font.getData().capHeight;
            textX = 0;
        }

        if ((labelAlign & Align.top) != 0) {
            textY = cache.getFont().isFlipped() ? 0 : labelHeight - textHeight;
            textY += 0;
            textY += style.font.getDescent();
        } else if ((labelAlign & Align.bottom) != 0) {
            textY = cache.getFont().isFlipped() ? labelHeight - textHeight : 0;
            textY += 0;
            textY -= style.font.getDescent();
        } else {
            textY = Alignment.alignOffset(labelHeight, textHeight, 2, 0);
        }

        // An unflipped font draws downward from y, so moving up by textHeight puts the text's top
        // at the computed position.
        if (!cache.getFont().isFlipped()) {
            textY += textHeight;
        }
        // Rounding the target width up keeps text measured at that width from breaking on a
        // fraction of a pixel.
        layout.setText(font, tmpText, 0, tmpText.length, Color.WHITE, MathUtils.ceil(textWidth), align, wrapEnabled, null);
        cache.setText(layout, textX, textY);
        if (fontScaled) {
            font.getData().setScale(oldScaleX, oldScaleY);
        }
    }
}
