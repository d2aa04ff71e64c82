/*
 * Opens the credits screen through the menu's tips button, checks some of its texts, and taps its
 * buttons, catching each started activity with Robolectric's ShadowApplication. RATE must start
 * ACTION_VIEW on the store page, and SHARE APP a chooser around a plain-text ACTION_SEND with the
 * game's name and link. MORE GAMES and the icon drawn with the ad-button-xmas region must both
 * open the developer page. The achievement counters for sharing and for visiting the developer
 * page are checked along the way.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The credits texts; RATE, SHARE APP, MORE GAMES and the icon row open the store page, the share chooser and the developer page. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    /**
     * MORE GAMES and the icon must both open this same page.
     */
    static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/dev?id=0000000000000000000";

    @Test
    public void theCreditsButtonsOpenTheirPagesThroughIntents() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        run.tap(((ScreenMenuHalloween) run.screen()).tipsButton);
        run.until(() -> run.screen() instanceof ScreenCredits, 200);
        run.frames(60);
        ScreenCredits credits = (ScreenCredits) run.screen();
        // getNextStartedActivity returns started activities in order and removes each one, so
        // every tap is followed by exactly one read.
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        Achievements achievements = Singleton.getInstance().getAchievements();

        assertEquals("VERSION 1.0", credits.versionLabel.getText());
        assertNotNull(run.find(ExtendedLabel.class, label -> label.getText().equals("GAME DESIGN")));
        assertNotNull(run.find(ExtendedLabel.class, label -> label.getText().equals("MUSIC")));

        run.tapInList(button(run, "RATE"));
        Intent rate = device.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.halloween", rate.getDataString());

        run.tapInList(button(run, "SHARE APP"));
        Intent chooser = device.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Magic Alchemist Halloween https://play.google.com/store/apps/details?id=com.example.halloween", share.getStringExtra(Intent.EXTRA_TEXT));
        // One share raises the SHAREAPP counter to 1.
        assertEquals(1, achievements.achievementMap.get(Achievements.REQUIREMENTLOCAL.SHAREAPP).counter);

        run.tapInList(button(run, "MORE GAMES"));
        assertEquals(DEVELOPER_PAGE, device.getNextStartedActivity().getDataString());
        // The icon is found by comparing its drawable's region, by identity, with the region taken
        // from the assets.
        run.tapInList(run.find(Image.class, icon -> icon.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) icon.getDrawable()).getRegion() == run.game.singleton.getAssets().getRegion("ad-button-xmas")));
        assertEquals(DEVELOPER_PAGE, device.getNextStartedActivity().getDataString());
        // Both visits to the developer page count toward CLICKEDALLMYGAMES, giving 2.
        assertEquals(2, achievements.achievementMap.get(Achievements.REQUIREMENTLOCAL.CLICKEDALLMYGAMES).counter);
    }

    static ExtendedButtonLabel button(HalloweenGame run, String text) {
        return run.find(ExtendedButtonLabel.class, button -> button.label.getText().equals(text));
    }
}
