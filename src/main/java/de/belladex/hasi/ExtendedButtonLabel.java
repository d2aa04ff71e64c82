package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

public class ExtendedButtonLabel extends ExtendedButton {
    public float labelWidth;

    /**
     * The sizes come in the other order than in the full constructor: the fixed label height,
     * where 0 means fit the text, then the button size.
     */
    public ExtendedButtonLabel(String text, float labelHeight, float buttonSize) {
        this(text, buttonSize, labelHeight, 0.0f, null, null, null);
    }

    @Override
    public void changeChecked(boolean checked) {
        // Only a button built with a background region has a check image.
        Actor actor = this.checkImage;
        if (actor != null) {
            if (checked) {
                actor.setVisible(true);
                // Re-adding the check image right after the background keeps it above the
                // background and below the label.
                addActorAfter(this.bgImage, this.checkImage);
            }
            // Unchecking swaps in the "nothing" region instead of hiding the image.
            this.checkImage.setRegion(this.singleton.getAssets().getRegion(checked ? "button_checked" : "nothing"));
        }
    }

    /**
     * Same order as above: the label height, then the button size.
     */
    public ExtendedButtonLabel(String text, float labelHeight, float buttonSize, TextureAtlas.AtlasRegion atlasRegion) {
        this(text, buttonSize, labelHeight, 0.0f, null, atlasRegion, null);
    }

    public ExtendedButtonLabel(String text, float labelHeight, float buttonSize, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion atlasRegion) {
        this(text, buttonSize, labelHeight, 0.0f, labelStyle, atlasRegion, null);
    }

    public ExtendedButtonLabel(String text, float buttonSize, float labelHeight, float wantedLabelWidth, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion atlasRegion, Callable<Boolean> callable) {
        this(text, buttonSize, labelHeight, wantedLabelWidth, labelStyle, atlasRegion, false, callable);
    }

    public ExtendedButtonLabel(String text, float buttonSize, float labelHeight, float wantedLabelWidth, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion atlasRegion, boolean widthOfLabel, Callable<Boolean> callable) {
        Label.LabelStyle standardTextStyle = labelStyle == null ? this.singleton.getFonts().getStandardTextStyle() : labelStyle;
        // If even "button_clear" yields no region, the button gets no background and no check
        // image.
        atlasRegion = atlasRegion == null ? this.singleton.getAssets().getRegion("button_clear") : atlasRegion;
        if (atlasRegion != null) {
            this.bgImage = new ExtendedImage(atlasRegion);
            this.bgImage.setName("BUTTON_BACKGROUND");
            float size;
            switch (SingletonAbstract.gameVersion) {
                case XMAS:
                    this.bgImage.setColor(0.7f, 0.7f, 0.7f, 1.0f);
                    this.bgImage.setRegion(this.singleton.getAssets().getRegion("button_star"));
                    // The star is drawn smaller and centred, e.g. a button size of 116 gives size
                    // 100 and offset 8.
                    size = buttonSize / 1.16f;
                    break;
                case CLASSIC:
                case FORKIDS:
                case SHUFFLE:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    size = buttonSize;
                    break;
                case MINDSENSUS:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 0.8f);
                    size = buttonSize;
                    break;
                case ANIMALKINGDOM:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    size = buttonSize;
                    break;
                default:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 0.9f);
                    size = buttonSize;
                    break;
            }
            float offset = (buttonSize - size) / 2.0f;
            this.bgImage.setBounds(offset, offset, size, size);
            // Centred, so scaling and rotation pivot on the middle.
            this.bgImage.setOrigin(Align.center);
            // The check mark is also centred, e.g. a button size of 154 gives side 100 and
            // offset 27.
            float checkSize = buttonSize / 1.54f;
            this.checkImage = new ExtendedImage(this.singleton.getAssets().getRegion("nothing"));
            float checkOffset = (buttonSize / 2.0f) - (checkSize / 2.0f);
            this.checkImage.setBounds(checkOffset, checkOffset, checkSize, checkSize);
            this.checkImage.setOrigin(Align.center);
        }
        // A wanted width of 0 means 1.25 times the button size, e.g. a button size of 80 gives
        // 100. Without a background, the wanted width is used as given, even 0.
        this.labelWidth = wantedLabelWidth == 0.0f ? 1.25f * buttonSize : wantedLabelWidth;
        if (this.bgImage == null) {
            this.labelWidth = wantedLabelWidth;
        }
        // A label height of 0 fits the text into labelWidth by buttonSize/1.25. Otherwise the label
        // height is fixed at labelHeight.
        if (labelHeight == 0.0f) {
            this.label = ExtendedLabel.fitSize(this.singleton.getStringVersion(text, standardTextStyle), standardTextStyle, this.labelWidth, buttonSize / 1.25f, false);
            if (atlasRegion != null) {
                this.label.shrinkSize();
            }
        } else {
            this.label = new ExtendedLabel(this.singleton.getStringVersion(text, standardTextStyle), standardTextStyle, this.labelWidth, labelHeight, false, Align.center);
            this.label.shrinkSize();
        }
        this.label.setPosition(LayoutUtils.labelRightEdge(this.label, 2.0f, buttonSize / 2.0f), (buttonSize / 2.0f) - (this.label.getHeight() / 2.0f));
        this.label.setTouchable(Touchable.disabled);
        // with widthOfLabel set, the button is as wide as its label
        float width;
        if (widthOfLabel) {
            width = this.label.getWidth();
            this.label.setX(0.0f);
        } else {
            width = buttonSize;
        }
        setName(text);
        // The background is added before the label so the label draws on top.
        if (this.bgImage != null) {
            addActor(this.bgImage);
        }
        addActor(this.label);
        init(callable, width, buttonSize);
    }
}
