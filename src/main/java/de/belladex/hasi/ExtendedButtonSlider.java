/*
 * Wraps a horizontal libGDX Slider in a button-like group, with an optional caption. When no track
 * or knob region is given, the track is a nine-patch chosen by game version and the knob comes
 * from an asset region. When text is given, a text group is added and the group height is
 * recomputed from it. Value changes reach only the passed change listener, and checking is
 * ignored.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class ExtendedButtonSlider extends ExtendedButton {
    public final Slider slider;

    @Override
    public void changeChecked(boolean checked) {
    }

    /**
     * The default slider is three units high and as wide as the text bounds minus one unit, with
     * the asset track and knob.
     */
    public ExtendedButtonSlider(String text, float[] values, ChangeListener changeListener) {
        this(text, SingletonAbstract.unit * 3.0f, ButtonsAbstract.textBounds.width - SingletonAbstract.unit, null, null, values, changeListener);
    }

    /**
     * values needs at least four entries: min, max, step and initial value.
     */
    public ExtendedButtonSlider(String text, float height, float width, TextureRegion trackRegion, TextureRegion knobRegion, float[] values, ChangeListener changeListener) {
        ExtendedImage track;
        Group textGroup;
        if (trackRegion == null) {
            float unit = SingletonAbstract.unit;
            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
                // The nine-patch track is width wide and one unit high. FORKIDS uses the "border"
                // patch.
                track = new ExtendedImage(this.singleton.getAssets().getNinePatch("border", width, unit));
            } else {
                track = new ExtendedImage(this.singleton.getAssets().getNinePatch("slider_background", width, unit));
            }
        } else {
            track = new ExtendedImage(trackRegion);
            // A custom track is drawn a fifth of the slider height tall and across the full width.
            track.getDrawable().setMinHeight(height / 5.0f);
            track.getDrawable().setMinWidth(width);
        }
        if (knobRegion == null) {
            knobRegion = this.singleton.getAssets().getRegion("slider_button");
        }
        ExtendedImage knob = new ExtendedImage(knobRegion);
        // The knob is square, height by height.
        knob.getDrawable().setMinHeight(height);
        knob.getDrawable().setMinWidth(height);
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.knob = knob.getDrawable();
        sliderStyle.background = track.getDrawable();
        // The last argument false makes the slider horizontal, and the values run from values[0]
        // to values[1] in steps of values[2].
        this.slider = new Slider(values[0], values[1], values[2], false, sliderStyle);
        this.slider.setValue(values[3]);
        this.slider.setSize(width, height);
        // The listener is added after the initial setValue, so setting the start value does not
        // fire it.
        this.slider.addListener(changeListener);
        this.slider.setName("slider");
        if (text != null) {
            // The text goes in the title#comment form with 100% as the second part, and the label
            // named "comment" becomes this button's label.
            textGroup = this.singleton.getButtons().createTextForButton(text + "#100%", 0.0f, false, true, true);
            this.label = textGroup.findActor("comment");
            this.label.setAlignment(Align.center);
            this.label.setY(height / 2.0f);
            // From here height is the group height, e.g. knob 60 and text 40 give 50, with the
            // text group at y = 10. The slider keeps its height of 60.
            height = height / 6.0f + textGroup.getHeight();
            this.label.setY(textGroup.getHeight() - this.label.getHeight());
            // The text group is placed so its top edge meets the group's top edge.
            textGroup.setPosition(0.0f, height - textGroup.getHeight());
        } else {
            textGroup = null;
        }
        // Without transform, the group's scale and rotation are not applied when its children are
        // drawn.
        setTransform(false);
        setSize(width, height);
        if (text != null) {
            addActor(textGroup);
        }
        addActor(this.slider);
        init(null, width, height);
        clearListeners();
    }
}
