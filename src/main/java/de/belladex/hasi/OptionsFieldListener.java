/*
 * One listener class serves two unrelated targets, and each method casts target to the type it
 * needs. As a UMP consent-info listener, target is an AndroidUMP whose consentInfoUpdated flag
 * records success or failure. As a text-field listener, target is a ScreenOptionsAbstract whose
 * code field is submitted on Enter.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class OptionsFieldListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,ConsentInformation.OnConsentInfoUpdateFailureListener, TextField.TextFieldListener {

    public final Object target;

    public OptionsFieldListener(Object target) {
        this.target = target;
    }

    /**
     * The previous value returned by getAndSet is not used, so this acts as a plain set.
     */
    public final void onConsentInfoUpdateSuccess() {
        ((AndroidUMP)this.target).consentInfoUpdated.getAndSet(true);
    }

    public final void onConsentInfoUpdateFailure(FormError f) {
        ((AndroidUMP)this.target).consentInfoUpdated.getAndSet(false);
    }

    @Override
    public void keyTyped(TextField textField, char key) {
        ScreenOptionsAbstract optionsAbstract = (ScreenOptionsAbstract)target;
        // Only a carriage return or a line feed submits; other keys just edit the field.
        if ((key == '\r' || key == '\n')) {
            // The field loses stage focus before its text is checked. Then the black image fades
            // in over 0.5 s and is removed, and the emptied field returns to its saved position
            // inside codeButton.
            optionsAbstract.stage.unfocus(optionsAbstract.codeTextField);
            new UserCode().check(optionsAbstract.codeTextField.getText());
            optionsAbstract.blackFadeImage.addAction(Actions.sequence(Actions.fadeIn(0.5f),
                    Actions.removeActor()));
            optionsAbstract.codeTextField.clearActions();
            optionsAbstract.codeTextField.setText("");
            optionsAbstract.codeTextField.setPosition(optionsAbstract.savedCodeFieldPosition.x,optionsAbstract.savedCodeFieldPosition.y);
            optionsAbstract.codeButton.addActor(optionsAbstract.codeTextField);
        }
    }
}
