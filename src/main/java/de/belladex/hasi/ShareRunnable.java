/*
 * The two halves of the share action that ButtonPurchaseCallable queues. Type 0 records the
 * SHARESCREENSHOT achievement and shares an image titled with the localized app name. Any other
 * type unpauses the current screen and hides all messages.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

public final class ShareRunnable implements Runnable {
    public final ButtonsAbstract target;
    public final int type;

    public ShareRunnable(ButtonsAbstract target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SingletonAbstract si = target.singleton;
                si.getAchievements().add("SHARESCREENSHOT");
                si.getAdHandler().shareImage(si.getLocalString("app_name"), false);
                return;
            default:
                // This step reverses the pause and the wait message that were set before the share
                // was queued.
                float unit = ButtonsAbstract.bottomButtonSize;
                ((GameAbstract)Gdx.app.getApplicationListener()).currentScreen.setPause(false);
                target.singleton.getMessageBox().hideAll();
        }
    }
}
