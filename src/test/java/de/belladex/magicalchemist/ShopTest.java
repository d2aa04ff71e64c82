/*
 * Opens the shop from the menu and drives buy and restore taps through the purchase code, waiting
 * in real time for each answer. openShop and buy are shared helpers used by other tests as well.
 * The test checks the order of the purchase buttons, that a failed buy or subscription unlocks
 * nothing, that restore finds nothing, and that a style entry then opens the styles screen.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ExtendedButtonPurchase;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop lists what the code registers; with the unpaid billing stand-in a buy fails, restore finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    public static ScreenPurchase openShop(HalloweenGame run) throws IllegalAccessException {
        run.tap(((ScreenMenuHalloween) run.screen()).creditsButton);
        // The credits button leads to the purchase screen; the 60 further frames let it settle
        // before the caller uses it.
        run.until(() -> run.screen() instanceof ScreenPurchase, 200);
        run.frames(60);
        return (ScreenPurchase) run.screen();
    }

    /** Taps the entry's buy image and waits (in real time, as the purchase code's Timer does) for the answer. */
    public static void buy(HalloweenGame run, ScreenPurchase shop, PurchaseOptions option, String answer) throws Exception {
        run.tapInList(((ExtendedButtonPurchase) shop.purchaseButtons.get(option)).image);
        // Matches only the start of the message, because the text can continue after it, as with
        // the billing error detail checked below.
        run.untilRealTime(() -> run.message().startsWith(answer), 15000);
        run.frames(40);
    }

    @Test
    public void aPurchaseFailsWithTheUnpaidStandInAndUnlocksNothing() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenPurchase shop = openShop(run);
        PurchasesAbstract purchases = run.game.singleton.getPurchases();

        // orderedKeys keeps insertion order, so this string pins the order in which the buttons
        // were added.
        assertEquals("[ABO, ABOYEAR, ADFREE, UNDO, STYLE0, STYLE1, STYLE2, STYLE3, STYLE4, STYLE5, STYLE6, STYLE7, STYLE8, "
                + "BACKGROUND0, BACKGROUND1, BACKGROUND2, BACKGROUND3, BACKGROUND4, BACKGROUND5]", shop.purchaseButtons.orderedKeys().toString());
        Actor adfreePrice = shop.purchaseButtons.get(PurchaseOptions.ADFREE).findActor("price");
        // With no price from the store, the ADFREE entry shows "-", while STYLE0's price label is
        // hidden.
        assertEquals("-", ((ExtendedLabel) adfreePrice).getText());
        assertTrue(adfreePrice.isVisible());
        assertFalse(shop.purchaseButtons.get(PurchaseOptions.STYLE0).findActor("price").isVisible());

        buy(run, shop, PurchaseOptions.ADFREE, "SHOP#THE PURCHASE FAILED.");
        assertTrue(run.message().contains("Billing is not available"));
        assertFalse(purchases.isAdfree());
        run.tapMessageButton("OK");

        // The subscription first shows a SUBSCRIPTION message; only after its OK does the purchase
        // go on and fail.
        buy(run, shop, PurchaseOptions.ABO, "SUBSCRIPTION#");
        run.tapMessageButton("OK");
        run.untilRealTime(() -> run.message().startsWith("SHOP#THE PURCHASE FAILED."), 15000);
        assertFalse(purchases.isAboBought());
        run.frames(40);
        run.tapMessageButton("OK");

        run.tap(shop.restoreButton);
        run.untilRealTime(() -> run.message().equals("RESTORE#NO PURCHASES FOUND."), 15000);
        assertFalse(purchases.purchaseActive());

        run.frames(40);
        run.tapMessageButton("OK");
        run.frames(40);
        // Even after the failed attempts, tapping STYLE0 opens the styles screen.
        run.tapInList(((ExtendedButtonPurchase) shop.purchaseButtons.get(PurchaseOptions.STYLE0)).image);
        run.until(() -> run.screen() instanceof ScreenStyles, 200);
    }
}
