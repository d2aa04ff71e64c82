/*
 * Builds an options entry: a text group from the buttons helper, with an image button placed
 * directly below the group's label. The entry takes its size from the text group. Only the image
 * button gets the callable, since listeners on the entry itself are cleared after init. Checking
 * is passed on to that image button.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.concurrent.Callable;

public class ExtendedButtonOptions extends ExtendedButton {
    public final ExtendedButtonImage image;

    public ExtendedButtonOptions(String text, Callable<Boolean> callable) {
        this(text, ButtonsAbstract.bottomButtonSize, callable);
    }

    @Override
    public void changeChecked(boolean checked) {
        this.image.changeChecked(checked);
    }

    public ExtendedButtonOptions(String text, float buttonSize, Callable<Boolean> callable) {
        Group textGroup = this.singleton.getButtons().createTextForButton(text, buttonSize, true, true, false);
        this.image = this.singleton.getButtons().createImageButton(buttonSize, callable);
        ExtendedLabel label = textGroup.findActor("label");
        float height = textGroup.getHeight();
        textGroup.setPosition(0.0f, 0.0f);
        this.image.setPosition(0.0f, label.getY() - this.image.getHeight());
        addActor(textGroup);
        addActor(this.image);
        init(null, textGroup.getWidth(), height);
        clearListeners();
    }
}
