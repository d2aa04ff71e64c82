/*
 * Opens the styles screen from the menu's title label and checks its groups and start buttons. The
 * first test sets a NEWSTYLE update marker and checks that opening the screen marks it seen. It
 * then starts the unowned STYLE3, forces maxform to 6 and follows the "TEST PHASE OVER" message to
 * the shop, where the IMAGO count is back to 0. The second test starts the unowned BACKGROUND4,
 * saves, starts again and expects the background count reset to 0. It then opens STYLE0 as a fresh
 * game. Both tests reach the screen and its buttons through openStyles and startButton.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PrefsAbstract.StyleOptions;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.UpdateMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The styles screen lists every style and background; an unowned one is tried until max form 6, then the shop. */
@RunWith(RobolectricTestRunner.class)
public class StylesTest {

    /**
     * Taps the title label and waits, with a bound of 200, until the styles screen is shown. It
     * then runs 60 more frames before returning, so that the screen's groups are in place when the
     * caller looks them up.
     */
    static ScreenStyles openStyles(HalloweenGame run) throws IllegalAccessException {
        run.tap(((ScreenMenuHalloween) run.screen()).titleLabel);
        run.until(() -> run.screen() instanceof ScreenStyles, 200);
        run.frames(60);
        return (ScreenStyles) run.screen();
    }

    /**
     * Each group holds its start button under the actor name "BUTTONSTART". Group.findActor
     * returns null when the group has no actor of that name.
     */
    static ExtendedButtonLabel startButton(ScreenStyles styles, PurchaseOptions option) {
        return styles.styleGroups.get(option).findActor("BUTTONSTART");
    }

    @Test
    public void anUnownedStyleIsTriedUntilMaxFormSixThenTheShopOpens() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        UpdateMessages messages = run.game.singleton.getPrefs().updateMessages;
        // The marker is set before the screen opens, so the check after opening shows that the
        // screen itself marked the sets seen.
        messages.messages.put(UpdateMessages.Mode.NEWSTYLE, "8");
        ScreenStyles styles = openStyles(run);
        // the sets are marked seen, so the menu shows no NEW STYLE badge
        assertTrue(messages.checkStatus(UpdateMessages.Mode.NEWSTYLE, false));

        // The screen has one group per style and background, 9 + 6 in all.
        assertEquals(9 + 6, styles.styleGroups.size);
        assertNotNull(HalloweenGame.find(styles.styleGroups.get(PurchaseOptions.STYLE8), AlchemistObject.class, preview -> true));
        // The owned STYLE0 offers a new game, while the unowned STYLE3 shows only "-" on its start
        // button.
        assertEquals("NEW\nGAME", startButton(styles, PurchaseOptions.STYLE0).label.getText());
        assertEquals("-", startButton(styles, PurchaseOptions.STYLE3).label.getText());

        run.tapInList(startButton(styles, PurchaseOptions.STYLE3));
        run.until(() -> run.screen() instanceof ScreenGameHalloween, 200);
        // Starting STYLE3 sets the IMAGO count to 3, the number of the chosen style.
        assertEquals(3, (int) PrefsAbstract.styleCounts.get(StyleOptions.IMAGO));
        assertTrue(SingletonAbstract.initialized);

        // Raising maxform to 6, the limit for a trial style, lets the next drop end the trial.
        Singleton.getInstance().getPlayfieldDataStd().maxform = 6;
        run.frames(100);
        run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.until(() -> run.message().startsWith("TEST PHASE OVER#"), 400);
        run.frames(60);
        run.tapMessageButton("OK");
        run.until(() -> run.screen() instanceof ScreenPurchase, 200);
        // After the shop opens, the tried style is undone: the IMAGO count is 0 and the game is no
        // longer initialized.
        assertEquals(0, (int) PrefsAbstract.styleCounts.get(StyleOptions.IMAGO));
        assertFalse(SingletonAbstract.initialized);
    }

    @Test
    public void anUnownedBackgroundIsResetOnTheNextStartAnOwnedStyleStartsAGame() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenStyles styles = openStyles(run);
        run.tapInList(startButton(styles, PurchaseOptions.BACKGROUND4));
        run.until(() -> run.screen() instanceof ScreenGameHalloween, 200);
        assertEquals(4, (int) PrefsAbstract.styleCounts.get(StyleOptions.BACKGROUND));
        // The prefs are saved so that the second start reads BACKGROUND at 4 from storage, which
        // makes the reset to 0 a result of the new start.
        run.game.singleton.getPrefs().saveData();

        HalloweenGame again = HalloweenGame.startToMenu();
        assertEquals(0, (int) PrefsAbstract.styleCounts.get(StyleOptions.BACKGROUND));
        assertFalse(SingletonAbstract.initialized);

        again.tapInList(startButton(openStyles(again), PurchaseOptions.STYLE0));
        again.until(() -> again.screen() instanceof ScreenGameHalloween, 200);
        // A score of 0 shows that STYLE0 began a new game rather than going on with an earlier
        // one.
        assertEquals(0, Singleton.getInstance().getPlayfieldDataStd().getScore());
        assertFalse(SingletonAbstract.initialized);
    }
}
