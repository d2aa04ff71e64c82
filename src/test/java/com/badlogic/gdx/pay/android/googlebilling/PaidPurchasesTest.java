/*
 * Runs the shop end to end with PurchaseManagerGoogleBilling.paid switched on. It starts the game
 * to the menu and opens the shop through ShopTest. It then buys undos, ad-free, a style, a
 * background and a subscription in turn, and after each buy checks the message and the unlocked
 * state. A second startToMenu reads back what was saved and checks that the purchases and the undo
 * count are still there. The paid flag is static and shared by every test in the JVM, so the
 * @After method turns it off again.
 */
package com.badlogic.gdx.pay.android.googlebilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belladex.hasi.ExtendedButtonPurchase;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.magicalchemist.HalloweenGame;
import de.belladex.magicalchemist.ScreenPurchase;
import de.belladex.magicalchemist.ShopTest;
import de.belladex.magicalchemist.Singleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The shop with the billing stand-in set paid (only tests may): each buy unlocks what the code says and is saved. */
@RunWith(RobolectricTestRunner.class)
public class PaidPurchasesTest {

    /**
     * JUnit runs this even when an assertion fails, so a true paid flag cannot carry over into
     * later tests.
     */
    @After
    public void unpaid() {
        PurchaseManagerGoogleBilling.paid = false;
    }

    @Test
    public void paidPurchasesUnlockAndAreSaved() throws Exception {
        PurchaseManagerGoogleBilling.paid = true;
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenPurchase shop = ShopTest.openShop(run);
        PurchasesAbstract purchases = run.game.singleton.getPurchases();
        // The undo count before any buy. Later checks compare against this base plus 150, so they
        // hold whatever count the fresh start gives.
        int undos = Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter;

        // The undo buy first shows a message starting with UNDO#, which needs its OK. The
        // thank-you message comes only after that, and untilRealTime waits up to 15000 for it.
        ShopTest.buy(run, shop, PurchaseOptions.UNDO, "UNDO#");
        run.tapMessageButton("OK");
        run.untilRealTime(() -> run.message().equals("THANK YOU#THE PURCHASE WAS SUCCESSFUL."), 15000);
        assertEquals(undos + 150, Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter);
        run.frames(40);
        run.tapMessageButton("OK");

        ShopTest.buy(run, shop, PurchaseOptions.ADFREE, "THANK YOU#THE PURCHASE WAS SUCCESSFUL.");
        run.tapMessageButton("OK");
        assertTrue(purchases.isAdfree());
        // A bought ad-free option hides its price label, which is found by the actor name price.
        assertFalse(shop.purchaseButtons.get(PurchaseOptions.ADFREE).findActor("price").isVisible());

        ShopTest.buy(run, shop, PurchaseOptions.STYLE3, "THANK YOU#THE STYLE IS YOURS.");
        run.tapMessageButton("OK");
        ShopTest.buy(run, shop, PurchaseOptions.BACKGROUND4, "THANK YOU#THE BACKGROUND IS YOURS.");
        run.tapMessageButton("OK");
        // Only the bought style 3 and background 4 are unlocked; style 2 and background 3 stay
        // locked, so a purchase does not unlock its neighbours.
        assertTrue(purchases.getPurchaseStyle(3) && purchases.getPurchaseBackground(4));
        assertFalse(purchases.getPurchaseStyle(2) || purchases.getPurchaseBackground(3));

        // Expected expiry is now plus six months plus 48 hours. The check after the buy allows
        // 60000 ms of difference for the time the buy takes.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MONTH, 6);
        expiry.add(Calendar.HOUR, 48);
        ShopTest.buy(run, shop, PurchaseOptions.ABO, "SUBSCRIPTION#");
        run.tapMessageButton("OK");
        run.untilRealTime(() -> run.message().equals("THANK YOU#THE PURCHASE WAS SUCCESSFUL."), 15000);
        assertTrue(Math.abs(run.game.singleton.getPrefs().aboExpire - expiry.getTimeInMillis()) < 60000);
        run.frames(40);
        run.tapMessageButton("OK");
        // With the subscription active, the year subscription button is dimmed to alpha 0.3,
        // within 0.01.
        assertEquals(0.3f, shop.purchaseButtons.get(PurchaseOptions.ABOYEAR).getColor().a, 0.01f);
        // Style 5 was never bought, yet with the subscription a tap on its image must reach
        // ScreenStyles within 200 checks.
        run.tapInList(((ExtendedButtonPurchase) shop.purchaseButtons.get(PurchaseOptions.STYLE5)).image);
        run.until(() -> run.screen().getClass().getSimpleName().equals("ScreenStyles"), 200);

        // A second start reads the prefs written during the buys. These checks therefore show that
        // the purchases and the 150 undos were saved, not just held in memory.
        HalloweenGame again = HalloweenGame.startToMenu();
        purchases = again.game.singleton.getPurchases();
        assertTrue(purchases.isAdfree() && purchases.getPurchaseStyle(3) && purchases.getPurchaseBackground(4));
        assertTrue(purchases.getPurchase(PurchaseOptions.ABO));
        assertEquals(undos + 150, Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter);
    }
}
