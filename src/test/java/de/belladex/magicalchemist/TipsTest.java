/*
 * Opens the tips list from the menu's highscoreButton, which leads to ScreenTips. It checks that
 * the list shows each tip heading and the "turn ads off in the shop" tip, but not the ad-free
 * version tip. It then taps the list's shop button and expects the purchase screen.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tips list (without the kids' no-ads tip) and its shop button. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Test
    public void theTipsListLeadsToTheShop() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        run.tap(((ScreenMenuHalloween) run.screen()).highscoreButton);
        run.until(() -> run.screen() instanceof ScreenTips, 200);
        run.frames(60);

        // Each heading must be a label whose text matches exactly; the tip string is passed as the
        // assertion message, so a failure names the missing heading.
        for (String tip : new String[] {"NEW GAME", "SHOP", "UNDO", "GRAVITY", "ADS", "SUPPORT"}) {
            assertNotNull(tip, run.find(ExtendedLabel.class, label -> label.getText().equals(tip)));
        }
        assertNotNull(run.find(ExtendedLabel.class, label -> label.getText().startsWith("TURN ADS OFF IN THE SHOP.")));
        assertNull(run.find(ExtendedLabel.class, label -> label.getText().startsWith("BUY THE AD-FREE VERSION")));

        // The shop button is found by its callable being the singleton's buttons callback, not by
        // a label text.
        run.tap(run.find(ExtendedButton.class, button -> button.callable == run.game.singleton.getButtons().callback));
        run.until(() -> run.screen() instanceof ScreenPurchase, 200);
    }
}
