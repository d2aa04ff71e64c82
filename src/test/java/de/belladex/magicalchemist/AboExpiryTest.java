/*
 * Two subscription tests. The first marks a year subscription bought with an expiry a second in
 * the past, walks from the menu to the tips screen and back into the shop, and checks the expiry
 * message and that the subscription no longer counts. The second feeds transactions straight to
 * processTransaction and checks the expiry each one sets and when checkAboExpiring reports it.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** On each menu entry an expired subscription is cleared and the shop says so; the expiry a purchase sets. */
@RunWith(RobolectricTestRunner.class)
public class AboExpiryTest {

    @Test
    public void anExpiredSubscriptionIsClearedOnTheNextMenuEntry() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PurchasesAbstract purchases = run.game.singleton.getPurchases();
        // a subscription bought earlier that ran out a second ago
        purchases.setPurchase(PurchaseOptions.ABOYEAR, true);
        run.game.singleton.getPrefs().aboExpire = TimeUtils.millis() - 1000;

        // The highscore button leads to ScreenTips, and the back key from there arrives at
        // ScreenPurchase, where the message is checked.
        run.tap(((ScreenMenuHalloween) run.screen()).highscoreButton);
        run.until(() -> run.screen() instanceof ScreenTips, 200);
        run.frames(60);
        run.driver.key(KeyEvent.KEYCODE_BACK);
        run.until(() -> run.screen() instanceof ScreenPurchase, 400);
        run.frames(60);
        assertTrue(run.message().contains("YOUR SUBSCRIPTION HAS EXPIRED."));
        assertFalse(purchases.isAboBought());
    }

    @Test
    public void aSubscriptionRunsItsPeriodPlusTwoDaysAndIsKeptUntilThen() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PurchasesAbstract purchases = run.game.singleton.getPurchases();
        PrefsAbstract prefs = run.game.singleton.getPrefs();
        // A year purchase timed long ago is still accepted as OK_ABO. The half-year purchase made
        // now is processed after it.
        Transaction year = new Transaction();
        year.setIdentifier("abo12halloween");
        year.setPurchaseTime(new Date(1700000000000L)); // 2023-11-14 22:13:20 UTC
        assertEquals(PurchasesAbstract.PurchaseResults.OK_ABO, purchases.processTransaction(year, true));
        Transaction half = new Transaction();
        half.setIdentifier("abohalloween");
        half.setPurchaseTime(new Date());
        purchases.processTransaction(half, true);

        // The range of 181 to 184 days covers any six calendar months, with 48 hours added. The
        // expiry comes from the half-year purchase made now, the last one processed.
        assertTrue(prefs.aboExpire > TimeUtils.millis() + 181L * 24 * 3600 * 1000 + 48 * 3600 * 1000);
        assertTrue(prefs.aboExpire < TimeUtils.millis() + 184L * 24 * 3600 * 1000 + 48 * 3600 * 1000);
        // Not yet expiring, and both subscription options stay marked bought.
        assertFalse(prefs.checkAboExpiring());
        assertTrue(purchases.getPurchase(PurchaseOptions.ABO) && purchases.getPurchase(PurchaseOptions.ABOYEAR));

        // the 12 months of the older purchase
        purchases.processTransaction(year, true);
        // Processing the year transaction again sets the expiry from its own purchase time: 12
        // months from then span 366 days, plus 48 hours. That lies in the past, so
        // checkAboExpiring returns true and isAboBought then reads false.
        assertEquals(1700000000000L + (366L * 24 + 48) * 3600 * 1000, prefs.aboExpire);
        assertTrue(prefs.checkAboExpiring());
        assertFalse(purchases.isAboBought());
    }
}
