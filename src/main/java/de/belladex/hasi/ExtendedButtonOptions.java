package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.concurrent.Callable;

/**
 * Text with an image button below it. The checked state lives on the image.
 */
public class ExtendedButtonOptions extends ExtendedButton {
    public final ExtendedButtonImage image;

    public ExtendedButtonOptions(String str, Callable<Boolean> callable) {
        this(str, ButtonsAbstract.bottomButtonSize, callable);
    }

    @Override
    public void changeChecked(boolean z) {
        this.image.changeChecked(z);
    }

    public ExtendedButtonOptions(String str, float f, Callable<Boolean> callable) {
        Group createTextForButton = this.singleton.getButtons().createTextForButton(str, f, true, true, false);
        this.image = this.singleton.getButtons().createImageButton(f, callable);
        // The text group must hold an actor named "label", or the getY call below throws.
        ExtendedLabel extendedLabel = (ExtendedLabel) createTextForButton.findActor("label");
        float height = createTextForButton.getHeight();
        createTextForButton.setPosition(0.0f, 0.0f);
        // The image hangs just below the label and may sit at negative y, outside the bounds given
        // to init.
        this.image.setPosition(0.0f, extendedLabel.getY() - this.image.getHeight());
        addActor(createTextForButton);
        addActor(this.image);
        init(null, createTextForButton.getWidth(), height);
        // Listeners are removed from this wrapper, so input reaches only the image button and its
        // callable.
        clearListeners();
    }
}
