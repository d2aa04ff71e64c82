package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class ExtendedButtonSlider extends ExtendedButton {
    public final Slider slider;

    /**
     * A slider has no checked state.
     */
    @Override
    public void changeChecked(boolean z) {
    }

    public ExtendedButtonSlider(String str, float[] fArr, ChangeListener changeListener) {
        // The default knob is 3 units square. The track is the text width minus one unit.
        this(str, SingletonAbstract.unit * 3.0f, ButtonsAbstract.textBounds.width - SingletonAbstract.unit, null, null, fArr, changeListener);
    }

    /**
     * fArr needs at least four entries: min, max, step and initial value.
     */
    public ExtendedButtonSlider(String str, float f, float f2, TextureRegion textureRegion, TextureRegion textureRegion2, float[] fArr, ChangeListener changeListener) {
        ExtendedImage extendedImage;
        Group createTextForButton;
        if (textureRegion == null) {
            float unit = SingletonAbstract.unit;
            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
                // The nine-patch track is f2 wide and one unit high. FORKIDS uses the "border"
                // patch.
                extendedImage = new ExtendedImage(this.singleton.getAssets().getNinePatch("border", f2, unit));
            } else {
                extendedImage = new ExtendedImage(this.singleton.getAssets().getNinePatch("slider_background", f2, unit));
            }
        } else {
            ExtendedImage extendedImage2 = new ExtendedImage(textureRegion);
            // A custom track is a fifth of the knob size high.
            extendedImage2.getDrawable().setMinHeight(f / 5.0f);
            extendedImage2.getDrawable().setMinWidth(f2);
            extendedImage = extendedImage2;
        }
        if (textureRegion2 == null) {
            textureRegion2 = this.singleton.getAssets().getRegion("slider_button");
        }
        ExtendedImage extendedImage3 = new ExtendedImage(textureRegion2);
        // The knob is square, f by f.
        extendedImage3.getDrawable().setMinHeight(f);
        extendedImage3.getDrawable().setMinWidth(f);
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.knob = extendedImage3.getDrawable();
        sliderStyle.background = extendedImage.getDrawable();
        this.slider = new Slider(fArr[0], fArr[1], fArr[2], false, sliderStyle);
        this.slider.setValue(fArr[3]);
        this.slider.setSize(f2, f);
        this.slider.addListener(changeListener);
        this.slider.setName("slider");
        if (str != null) {
            // The "#100%" suffix gives the text group a comment part, which is fetched by name
            // right after.
            createTextForButton = this.singleton.getButtons().createTextForButton(str + "#100%", 0.0f, false, true, true);
            this.label = (ExtendedLabel) createTextForButton.findActor("comment");
            this.label.setAlignment(Align.center);
            this.label.setY(f / 2.0f);
            // From here f is the group height, e.g. knob 60 and text 40 give 50, with the text
            // group at y = 10. The slider keeps its height of 60.
            f = f / 6.0f + createTextForButton.getHeight();
            ExtendedLabel extendedLabel = this.label;
            extendedLabel.setY(createTextForButton.getHeight() - extendedLabel.getHeight());
            createTextForButton.setPosition(0.0f, f - createTextForButton.getHeight());
        } else {
            createTextForButton = null;
        }
        setTransform(false);
        setSize(f2, f);
        if (str != null) {
            addActor(createTextForButton);
        }
        addActor(this.slider);
        init(null, f2, f);
        // Listeners are removed from the wrapper, so only the slider's change listener reacts.
        clearListeners();
    }
}
