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
     * The floats are swapped on the way through: f2 becomes the button size and f becomes the
     * fixed label height, where 0 means fit the text.
     */
    public ExtendedButtonLabel(String str, float f, float f2) {
        this(str, f2, f, 0.0f, null, null, null);
    }

    @Override
    public void changeChecked(boolean z) {
        // Only a button built with a background region has a check image.
        Actor actor = this.checkImage;
        if (actor != null) {
            if (z) {
                actor.setVisible(true);
                // Re-adding the check image right after the background keeps it above the
                // background and below the label.
                addActorAfter(this.bgImage, this.checkImage);
            }
            // Unchecking swaps in the "nothing" region instead of hiding the image.
            this.checkImage.setRegion(this.singleton.getAssets().getRegion(z ? "button_checked" : "nothing"));
        }
    }

    /**
     * Same swap as above: f2 is the button size and f is the label height.
     */
    public ExtendedButtonLabel(String str, float f, float f2, TextureAtlas.AtlasRegion atlasRegion) {
        this(str, f2, f, 0.0f, null, atlasRegion, null);
    }

    public ExtendedButtonLabel(String str, float f, float f2, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion atlasRegion) {
        this(str, f2, f, 0.0f, labelStyle, atlasRegion, null);
    }

    public ExtendedButtonLabel(String str, float f, float f2, float f3, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion atlasRegion, Callable<Boolean> callable) {
        this(str, f, f2, f3, labelStyle, atlasRegion, false, callable);
    }

    public ExtendedButtonLabel(String str, float f, float f2, float f3, Label.LabelStyle labelStyle, TextureAtlas.AtlasRegion atlasRegion, boolean z, Callable<Boolean> callable) {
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
                    // The star is drawn smaller and centred, e.g. f = 116 gives size 100 and
                    // offset 8.
                    size = f / 1.16f;
                    break;
                case CLASSIC:
                case FORKIDS:
                case SHUFFLE:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    size = f;
                    break;
                case MINDSENSUS:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 0.8f);
                    size = f;
                    break;
                case ANIMALKINGDOM:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 0.5f);
                    size = f;
                    break;
                default:
                    this.bgImage.setColor(1.0f, 1.0f, 1.0f, 0.9f);
                    size = f;
                    break;
            }
            float offset = (f - size) / 2.0f;
            this.bgImage.setBounds(offset, offset, size, size);
            // Centred, so scaling and rotation pivot on the middle.
            this.bgImage.setOrigin(Align.center);
            // The check mark is also centred, e.g. f = 154 gives side 100 and offset 27.
            float f4 = f / 1.54f;
            this.checkImage = new ExtendedImage(this.singleton.getAssets().getRegion("nothing"));
            float checkOffset = (f / 2.0f) - (f4 / 2.0f);
            this.checkImage.setBounds(checkOffset, checkOffset, f4, f4);
            this.checkImage.setOrigin(Align.center);
        }
        // f3 = 0 means 1.25 times the button size, e.g. f = 80 gives 100. Without a background, f3
        // is used as given, even 0.
        this.labelWidth = f3 == 0.0f ? 1.25f * f : f3;
        if (this.bgImage == null) {
            this.labelWidth = f3;
        }
        // f2 = 0 fits the text into labelWidth by f/1.25. Otherwise the label height is fixed at
        // f2.
        if (f2 == 0.0f) {
            this.label = ExtendedLabel.fitSize(this.singleton.getStringVersion(str, standardTextStyle), standardTextStyle, this.labelWidth, f / 1.25f, false);
            if (atlasRegion != null) {
                this.label.shrinkSize();
            }
        } else {
            this.label = new ExtendedLabel(this.singleton.getStringVersion(str, standardTextStyle), standardTextStyle, this.labelWidth, f2, false, 1);
            this.label.shrinkSize();
        }
        this.label.setPosition(LayoutUtils.labelRightEdge(this.label, 2.0f, f / 2.0f), (f / 2.0f) - (this.label.getHeight() / 2.0f));
        this.label.setTouchable(Touchable.disabled);
        // with z set, the button is as wide as its label
        float width;
        if (z) {
            width = this.label.getWidth();
            this.label.setX(0.0f);
        } else {
            width = f;
        }
        setName(str);
        // The background is added before the label so the label draws on top.
        if (this.bgImage != null) {
            addActor(this.bgImage);
        }
        addActor(this.label);
        init(callable, width, f);
    }
}
