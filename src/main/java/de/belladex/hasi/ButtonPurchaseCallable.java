/*
 * Callable run from a button, with the action chosen by type. Type 0 plays the button sound and
 * moves to the purchase scene with a transition. Any other type shows a wait message, pauses the
 * current screen and queues the screenshot share. It returns true only in the purchase case.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.concurrent.Callable;

public final class ButtonPurchaseCallable implements Callable {

    public final int type;
    public final ButtonsAbstract buttonsAbstract;

    public ButtonPurchaseCallable(ButtonsAbstract buttonsAbstract, int type) {
        this.type = type;
        this.buttonsAbstract = buttonsAbstract;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                this.buttonsAbstract.singleton.getSounds().playButtonSound();
                ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                return Boolean.valueOf(true);
            default:
                SingletonAbstract si = this.buttonsAbstract.singleton;
                si.getMessageBox().showInfoNoTouch("please_wait");
                ((GameAbstract) Gdx.app.getApplicationListener()).currentScreen.setPause(true);
                // The message box's action sequence drives the share. After one second
                // ShareRunnable type 0 shares the screenshot. One second later type 1 unpauses the
                // screen and hides the messages, undoing the pause set just above.
                si.getMessageBox().addAction(Actions.sequence(
                        Actions.delay(1.0f), Actions.run(new ShareRunnable(this.buttonsAbstract, 0)),
                        Actions.delay(1.0f), Actions.run(new ShareRunnable(this.buttonsAbstract, 1))));
                break;
        }
        return Boolean.valueOf(false);
    }
}
