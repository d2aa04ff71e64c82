/*
 * Text field listener for the promotion screen. When Enter is pressed, it hides the question group
 * and reports through an info message box whether the typed answer is accepted.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class PromotionAnswerListener implements TextField.TextFieldListener {

    public final ScreenPromotion screen;

    public PromotionAnswerListener(ScreenPromotion screen) {
        this.screen = screen;
    }

    @Override
    public final void keyTyped(final TextField textField, final char inChar) {
        // Only a carriage return or line feed triggers the check; all other keystrokes are ignored
        // here.
        if ((inChar == '\r') || ((inChar == '\n'))) {

            final TextField field = screen.answerField;
            // Focus is dropped before the question group fades out over 0.5 s and is then hidden.
            screen.stage.unfocus(field);

            AlphaAction fade = Actions.fadeOut(0.5F);
            screen.questionGroup.addAction(Actions.sequence(fade, Actions.hide()));

            // An answer is accepted if it is exactly "9" or contains "neun" or "nine". The check
            // is case-sensitive, so "Nine" fails while "ninety" passes.
            if (field.getText().equals("9") || field.getText().contains("neun") || field.getText().contains("nine")) {
                String info = screen.singleton.getLocalString("promotion_questions_right");
                // %VERSION% in the localized text is replaced by the localized app name.
                info = info.replace("%VERSION%", screen.singleton.getLocalString("app_string"));
                screen.singleton.getMessageBox().showInfoOk(info, "PROMOTIONRIGHT");
            } else {
                screen.singleton.getMessageBox().showInfoOk("promotion_question_wrong", "PROMOTIONWRONG");
            }
        }
    }
}
