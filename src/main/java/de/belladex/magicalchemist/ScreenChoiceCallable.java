/*
 * Callable that applies a choice on a menu or promotion screen, where the raw Enum option is cast
 * according to mode. Mode 0 expects a ScreenMenu and a ScreenMenu.Choices value. Any other mode
 * expects a ScreenPromotion and a purchase option.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

public final class ScreenChoiceCallable implements Callable<Boolean> {

    public final int mode;
    public final ScreenAbstract screen;
    public final Enum option;

    public ScreenChoiceCallable(ScreenAbstract screen, Enum option, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.option = option;
    }

    @Override
    public final Boolean call() {

        switch (mode) {
            case 0:
                // A screen or option of any other type throws ClassCastException at these casts.
                ScreenMenu screenMenu = (ScreenMenu) screen;
                // Both continue choices skip the button sound; every other choice plays it before
                // selectChoice.
                if ((ScreenMenu.Choices) option != ScreenMenu.Choices.CONTINUE
                        && (ScreenMenu.Choices) option != ScreenMenu.Choices.GRAVITYCONTINUE) {
                    screenMenu.singleton.getSounds().playButtonSound();
                }
                screenMenu.selectChoice((ScreenMenu.Choices) option);
                break;

            default:
                ScreenPromotion screenp = (ScreenPromotion) screen;
                // A purchase request starts only after the question has been answered; otherwise
                // an info box is shown. This branch returns true, while mode 0 returns false.
                if (!screenp.answered) {
                    screenp.singleton.getMessageBox().showInfoOk("promotion_not_answered");
                } else {
                    screenp.singleton.getPurchases().startRequestPurchase((PurchasesAbstract.PurchaseOptions) option);
                }
                return true;
        }
        return false;

    }
}
