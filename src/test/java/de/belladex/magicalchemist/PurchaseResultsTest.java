/*
 * Drives the purchase observers by hand, as the billing library would call them, and checks what
 * the shop's result polling makes of each answer. Each observer call leaves a result that
 * handleResult(boolean) turns into a message, which run.message() returns as title and text joined
 * by #. The second test feeds a restore straight to the observer and checks which items it applies
 * and which it leaves alone.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Transaction;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.PurchasesAbstract.PurchaseResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the store's answers (through the purchase observers) turn into, as the shop's result polling shows them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseResultsTest {

    /**
     * Only the product identifier is set, which is what processTransaction matches against items
     * such as adfree or skulls.
     */
    static Transaction bought(String shopId) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(shopId);
        return transaction;
    }

    @Test
    public void storeAnswersBecomeTheShopsMessages() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ShopTest.openShop(run);
        PurchasesAbstract purchases = run.game.singleton.getPurchases();

        purchases.singlePurchases.observer.handlePurchaseCanceled();
        purchases.handleResult(false);
        assertEquals("SHOP#THE PURCHASE WAS CANCELLED.", run.message());

        purchases.aboPurchases.observer.handleRestoreError(new GdxPayException("offline"));
        purchases.handleResult(true);
        assertEquals("RESTORE#THE PURCHASES COULD NOT BE RESTORED.", run.message());

        // an item the store says is owned is restored
        purchases.singlePurchases.observer.handlePurchaseError(new GdxPayException("Item is already owned"));
        purchases.handleResult(false);
        // The restore's answer arrives in real time, so the wait uses untilRealTime with a 15000
        // ms limit. With nothing owned on this device, it ends in the no-purchases message.
        run.untilRealTime(() -> run.message().equals("RESTORE#NO PURCHASES FOUND."), 15000);

        // no answer within 50 polls
        PurchasesAbstract.setPurchaseResult(PurchaseResults.NONE);
        // With the result at NONE and attempts already at 50, this single handleResult call takes
        // the give-up branch at once instead of polling 50 more times.
        purchases.attempts = 50;
        purchases.handleResult(false);
        assertEquals("SHOP#THE STORE ANSWERS TOO SLOWLY. PLEASE TRY AGAIN.", run.message());
    }

    @Test
    public void aRestoreAppliesTheRestoredItemsButNoUndosAgain() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PurchasesAbstract purchases = run.game.singleton.getPurchases();
        int undos = Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter;

        // An identifier that matches no item gives NONE.
        assertEquals(PurchaseResults.NONE, purchases.processTransaction(bought("unknownitem"), false));
        purchases.singlePurchases.observer.handleRestore(new Transaction[] {bought("adfree"), bought("undohalloween"), bought("skulls")});

        // handleRestore records OK_RESTORE as the current result.
        assertEquals(PurchaseResults.OK_RESTORE, PurchasesAbstract.currentResult);
        assertTrue(purchases.isAdfree() && purchases.getPurchaseStyle(5));
        // Style 4 was not in the restored list, so it stays locked.
        assertFalse(purchases.getPurchaseStyle(4));
        // Restored undo purchases leave the undo counter where it was, so undos already granted
        // are not added a second time.
        assertEquals(undos, Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter);
        // The restored style is also written into the "nice" settings entry, so it is kept for the
        // next start.
        assertTrue(run.game.singleton.getPrefs().readSettings("nice").contains("STYLE5§"));
    }
}
