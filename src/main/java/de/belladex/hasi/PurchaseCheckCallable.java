/*
 * Checks a purchase state when called and returns a Boolean. A pan in progress or an owned
 * subscription gives true. Types 0 and 1 show a platform-specific hint message and give false when
 * the ABO or ABOYEAR purchase query fails. Any other type gives false and starts an ADFREE
 * purchase request unless the user is already ad-free.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

public final class PurchaseCheckCallable implements Callable {

    /**
     * 0 selects the ABO check, 1 the ABOYEAR check, and any other value the ad-free path.
     */
    public final int purchaseType;
    public final ScreenPurchaseAbstract screen;

    public PurchaseCheckCallable(ScreenPurchaseAbstract screen, int purchaseType) {
        this.purchaseType = purchaseType;
        this.screen = screen;
    }

    @Override
    public Object call() {
        switch (purchaseType) {
            case 0:
                ScreenPurchaseAbstract screenPurchaseAbstractLess1 = this.screen;
                // Tested first, so a drag over the button or an owned subscription returns true
                // with no message and no purchase request.
                if (screenPurchaseAbstractLess1.buttonScrollPane.isPanning() || screenPurchaseAbstractLess1.singleton.getPurchases().isAboBought()) {
                    return true;
                } else if (!screenPurchaseAbstractLess1.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ABO)) {
                    // The message key gets an "ios" suffix on iOS and "android" on every other
                    // application type, plus a per-option receiver name.
                    screenPurchaseAbstractLess1.singleton.getMessageBox().showInfoOkWithReceiver("message_menu_abohint_" + ((Gdx.app.getType() == Application.ApplicationType.iOS) ? "ios" : "android"), "abo6hint");
                    return false;
                } else {
                    return true;
                }
            case 1:
                ScreenPurchaseAbstract screenPurchaseAbstractLess = this.screen;
                if (screenPurchaseAbstractLess.buttonScrollPane.isPanning() || screenPurchaseAbstractLess.singleton.getPurchases().isAboBought()) {
                    return true;
                } else if (!screenPurchaseAbstractLess.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR)) {
                    screenPurchaseAbstractLess.singleton.getMessageBox().showInfoOkWithReceiver("message_menu_abohint_" + ((Gdx.app.getType() == Application.ApplicationType.iOS) ? "ios" : "android"), "abo12hint");
                    return false;
                } else {
                    return true;
                }
            default:
                ScreenPurchaseAbstract screenPurchaseAbstract = this.screen;
                if (screenPurchaseAbstract.buttonScrollPane.isPanning() || screenPurchaseAbstract.singleton.getPurchases().isAboBought()) {
                    return true;
                } else if (screenPurchaseAbstract.singleton.getPurchases().isAdfree()) {
                    return false;
                } else {
                    // ask ads free
                    screenPurchaseAbstract.singleton.getPurchases().startRequestPurchase(PurchasesAbstract.PurchaseOptions.ADFREE);
                    return false;
                }
        }
    }
}
