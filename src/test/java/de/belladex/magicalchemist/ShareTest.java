/*
 * Checks the screenshot share. The tap pauses the game, and after some frames the picture is
 * written under the files directory and a chooser wrapping an ACTION_SEND intent is started.
 * Robolectric's record of started activities lets the test inspect both intents. Later frames show
 * the game resumes with no message left.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/** The screenshot button shares the game's picture through the share chooser (SHARE APP: CreditsTest). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void theScreenshotButtonWritesThePictureAndSharesItsContentUri() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenGameHalloween game = MenuTest.newGame(run);
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        run.tap(game.getTopbar().screenshotButton);
        assertTrue(game.paused);
        // Nothing is started at the tap itself; the picture and the share come only after the
        // following frames.
        assertNull(device.getNextStartedActivity());

        run.frames(65);
        File screenshot = new File(run.controller.get().getFilesDir(), "screenshots/screenshot.png");
        assertTrue(screenshot.length() > 0);
        Intent chooser = device.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The stream is a content URI from the app's file provider for the same relative path. The
        // read-grant flag lets the receiving app open it.
        assertEquals(Uri.parse("content://de.belladex.magicalchemist.fileprovider/screenshots/screenshot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Magic Alchemist Halloween", share.getStringExtra(Intent.EXTRA_TEXT));
        // One share counts once toward the screenshot achievement.
        assertEquals(1, Singleton.getInstance().getAchievements().achievementMap.get(Achievements.REQUIREMENTLOCAL.SHARESCREENSHOT).counter);

        run.frames(65);
        assertFalse(game.paused);
        // The game resumes with no message box left open.
        assertEquals("", run.message());
    }
}
