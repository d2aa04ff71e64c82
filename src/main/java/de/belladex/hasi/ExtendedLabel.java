package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

/**
 * Extended Label widget.
 * <p>
 * Adds some common size functions to an existing label.
 */
public class ExtendedLabel extends ExtendedGroup {
    public final Label label;
    public final boolean hasFixedSize;
    public final Vector2 size;
    public final boolean wrap;

    /**
     * Creates a new label.
     * <p>
     * The labels origin will be in the center and its size
     * will be the preferred size of the text.
     */
    public ExtendedLabel(CharSequence text, Label. LabelStyle labelStyle, boolean wrap) {
        this(text, labelStyle, 0, 0, 1, wrap, Align.center);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float fontScale, boolean wrap)
    {
        this(text, style, 0, 0, fontScale, wrap, Align.center);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float fontScale, boolean wrap, int alignment)
    {
        this(text, style, 0, 0, fontScale, wrap, alignment);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float width)
    {
        this(text, style, width, 0, 1, true, Align.center);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float width, float fontScale)
    {
        this(text, style, width, 0, fontScale, true, Align.center);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float width, float height, boolean wrap)
    {
        this(text, style, width, height, 1, wrap, Align.center);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float width, float fontScale, boolean wrap, int alignment)
    {
        this(text, style, width, 0, fontScale, wrap, alignment);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float width, float height, float fontScale, boolean wrap)
    {
        this(text, style, width, height, fontScale, wrap, Align.center);
    }

    public ExtendedLabel (CharSequence text, LabelStyle style, float width, float height, float fontScale, boolean wrap, int alignment)
    {
        this.wrap = wrap;
        // Without a group transform, scale and rotation set on this group are not applied to the
        // label when drawing.
        setTransform(false);
        size = new Vector2(width, height);
        // The size is fixed only when both dimensions are non-zero. A width-only label (e.g.
        // 200x0) takes its preferred height.
        hasFixedSize = width != 0 && height != 0;

        // create label
        label = new Label(text, style);
        // Rounds the scale to two decimals, e.g. 0.876 becomes 0.88.
        label.setFontScale(MathUtils.round(fontScale * 100) / 100f);
        if (width == 0 && height == 0)
            label.setSize(label.getPrefWidth(), label.getPrefHeight());
        else
            label.setSize(size.x, size.y);
        label.setAlignment(alignment);
        label.setWrap(wrap);
        addActor(label);

        // A zero dimension takes the label's preferred value for that axis.
        size.set((width == 0) ? label.getPrefWidth() : width, (height == 0) ? label.getPrefHeight() : height);

        layoutLabel();
        setSize(size.x, size.y);
        setOrigin(Align.center);
    }

    /**
     * Creates a new label of the given size and fits
     * the font scale to that size.
     */
    public static ExtendedLabel fitSize(CharSequence text, Label.LabelStyle labelStyle, float width, float height, boolean wrap) {
        ExtendedLabel extendedLabel = new ExtendedLabel(text, labelStyle, width, height, 1, wrap, Align.center);
        extendedLabel.fitFontSize();
        return extendedLabel;
    }

    /**
     * Fits font size too label size
     * <p>
     * Sets the fontsize for x and y to get the label the
     * desired size.
     */
    public final void fitFontSize() {
        fitFontSize(size.x, size.y);
    }

    /**
     * Fits font size if label is bigger then requested
     * and set it to the given size
     */
    public void fitFontSizeIfBigger(boolean x, boolean y) {
        Vector2 size = this.size;
        Label label = this.label;
        if (y) {
            // Only ever shrinks. The preferred height is divided by the current scale to get the
            // unscaled height: 60 at scale 1.5 gives 40, and a target of 30 gives 0.75.
            if (label.getPrefHeight() > size.y) {
                float scaleY = label.getFontScaleY();
                float preferredHeight = label.getPrefHeight() == 0 ? label.getHeight() : label.getPrefHeight();
                float prefHeightWithoutScale = preferredHeight / scaleY;
                scaleY = size.y / prefHeightWithoutScale;
                label.setFontScale(scaleY);
            }
        }
        if (x) {
            // Reads the preferred width after any y change. Each pass can only lower the scale, so
            // with both flags the result fits both.
            if (label.getPrefWidth() > size.x) {
                float scaleX = label.getFontScaleX();
                float preferredWidth = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
                float prefWidthWithoutScale = preferredWidth / scaleX;
                scaleX = size.x / prefWidthWithoutScale;

                label.setFontScale(scaleX);
            }
        }

        centerLabel();
    }

    /**
     * Fits font size to the label size with the font's
     * ascent and descent added to the height
     */
    public final void fitFontSizeWithoutAscentAndDescent() {
        float initialWidth = size.x;
        float initialHeight = size.y;
        // Descent is taken as an absolute value so both terms enlarge the target height.
        float initialHeightCorrected = initialHeight + label.getStyle().font.getAscent() + Math.abs(label.getStyle().font.getDescent());
        fitFontSize(initialWidth, initialHeightCorrected);
    }

    /**
     * Get font scale.
     *
     * Only the x scale is returned.
     */
    public final float getFontScale() {
        return label.getFontScaleX();
    }

    public final Label getLabel() {
        return label;
    }

    public final Rectangle getLabelBounds() {
        return new Rectangle(label.getX(), label.getY(), label.getPrefWidth(), label.getPrefHeight());
    }

    public final LabelStyle getStyle() {
        return label.getStyle();
    }

    public final String getText() {
        return label.getText().toString();
    }

    /**
     * Layout label.
     * <p>
     * Auto-Correct label size.
     */
    public final void layoutLabel() {
        // Adjust text area on wrap
        if (wrap) {
            if (!hasFixedSize) {
                // Wrapped labels without a fixed size grow to the preferred height for their
                // width.
                setSize(size.x, label.getPrefHeight());
            }
            label.setHeight(label.getPrefHeight());
        } else {
            label.setSize(size.x, size.y);
            setSize(size.x, size.y);
        }
        setOrigin(Align.center);

        centerLabel();

        // Align label
        int alignment = label.getLabelAlign();
        label.setAlignment(alignment);

        // For top alignment the label is moved to the top of the group after centerLabel placed it
        // in the middle.
        if (alignment == (Align.top | Align.left) || alignment == Align.top) {
            label.setY(getHeight() - label.getHeight());
        }
    }

    /**
     * Centers label in actor.
     */
    public final void centerLabel() {
        // Size and orientation
        label.setPosition(size.x / 2 - label.getWidth() / 2,
                size.y / 2 - label.getHeight() / 2);
    }

    /**
     * Set text label text alignment.
     *
     * All compound aligns (e.g. Align.topLeft) are allowed.
     *
     * @param alignment the text alignment (see {@link Align})
     */
    public final void setAlignment(int alignment) {
        label.setAlignment(alignment);
        layoutLabel();
    }

    @Override
    public final void setColor(Color color) {
        super.setColor(color);

        // The label's alpha stays at 1, and transparency comes from this group's color.
        label.setColor(color.r, color.g, color.b, 1f);
    }

    @Override
    public final void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        label.setColor(r, g, b, 1f);
    }

    /**
     * Sets font scale for width and height.
     *
     * @param scale scale value
     */
    public final void setFontScale(float scale) {
        label.setFontScale(scale);
    }

    @Override
    public final void setScale(float scale) {
        super.setScale(scale);

        // Adjust text area on wrap
        if (wrap) {
            label.setSize(getWidth() / scale, size.y / scale);
            setHeight(label.getPrefHeight() * scale);
        }

        setOrigin(Align.center);

        // Size and orientation
        label.setPosition(getWidth() / 2 - label.getWidth() / 2,
                getHeight() / 2 - label.getHeight() / 2);
    }

    /**
     * Set text of label
     */
    public void setText(CharSequence text) {
        label.setText(text);
        // Wrapped text makes the height follow its content before the layout runs.
        if (wrap)
            size.y = label.getPrefHeight();
        layoutLabel();
    }

    /**
     * Set text of label
     *
     * @param resize if true, label has new width after setting text
     */
    public final void setText(CharSequence text, boolean resize) {
        setText(text);
        if (resize)
            this.setWidth(label.getPrefWidth());
    }

    /**
     * Fits the font scale to the given size, keeping the
     * ratio between x and y scale.
     */
    public final void fitFontSize(float desiredWidth, float desiredHeight) {
        Label label = this.label;
        float oldFontScaleX = label.getFontScaleX();
        float oldFontScaleY = label.getFontScaleY();
        float ratio = oldFontScaleX / oldFontScaleY;
        // A zero preferred size falls back to the current size, so the divisor below is not zero
        // when the label has a size.
        float preferredWidth = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
        float preferredHeight = label.getPrefHeight() == 0 ? label.getHeight() : label.getPrefHeight();
        float preferredWidthWithoutScaling = preferredWidth / oldFontScaleX;
        float preferredHeightWithoutScaling = preferredHeight / oldFontScaleY;
        float scaleX = desiredWidth / preferredWidthWithoutScaling;
        float scaleY = desiredHeight / preferredHeightWithoutScaling;
        float possibleY = scaleX / ratio;
        // Takes the smaller scale and keeps the old x:y ratio. With ratio 1, unscaled 200x40 and a
        // target of 100x30, scaleX is 0.5 and scaleY is 0.75, so both become 0.5.
        if (scaleY < scaleX) {
            scaleX = scaleY * ratio;
        } else {
            scaleY = possibleY;
        }
        label.setFontScale(scaleX, scaleY);

        layoutLabel();
    }

    /**
     * Set label font scale for x and y.
     */
    public final void setFontScale(float scaleX, float scaleY) {
        label.setFontScale(scaleX, scaleY);
    }

    /**
     * Shrink height of this ExtendedLabel and the
     * underlying Label to the height of the actual
     * text.
     */
    public final void shrinkHeight() {
        Label label = this.label;
        // A single unwrapped line uses the cap height. Several lines use line height times the
        // number of lines, e.g. 30 x 3 = 90. split drops trailing empty strings, so a final
        // newline does not count.
        float height = label.getStyle().font.getCapHeight() * label.getFontScaleY();
        if (wrap) {
            height = label.getPrefHeight();
        } else {
            int lines = label.getText().toString().split("\n").length;
            if (lines > 1) {
                height = label.getStyle().font.getLineHeight() * label.getFontScaleY() * lines;
            }
        }
        size.set(size.x, height);
        label.setHeight(size.y);
        setHeight(size.y);
        setOrigin(Align.center);
    }

    /**
     * Shrink size of ExtendLabel to the size of the
     * underlying label.
     */
    public final void shrinkSize() {
        Label label = this.label;
        float width = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
        float height = label.getPrefHeight();
        float capHeight = label.getStyle().font.getCapHeight();
        float lineHeight = label.getStyle().font.getLineHeight();
        // Unwrapped height is scaled by cap height over line height, e.g. 40 x 20/32 = 25.
        float percent = capHeight / lineHeight;
        height *= percent;
        if (wrap) {
            height = label.getPrefHeight();
        }
        size.set(width, height);
        label.setSize(size.x, size.y);
        setSize(size.x, size.y);
        setOrigin(Align.center);
    }

    /**
     * Shrink label size to the needed size
     * to render the text fully.
     *
     * Set the width of the label and this
     * label to the width of the underlying
     * label or if it is not set ot the width
     * of the space the label needs.
     */
    public final void shrinkToLabelSize() {
        Label label = this.label;
        float width = label.getPrefWidth() == 0 ? label.getWidth() : label.getPrefWidth();
        float height = label.getPrefHeight() == 0 ? label.getHeight() : label.getPrefHeight();
        if (wrap) {
            height = label.getPrefHeight();
        }
        size.set(width, height);
        label.setSize(size.x, size.y);
        setSize(size.x, size.y);
        setOrigin(Align.center);
    }

}
