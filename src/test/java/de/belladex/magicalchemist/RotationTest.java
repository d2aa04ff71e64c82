package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import de.belladex.hasi.AndroidAdBanner;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A size change recomputes the layout and reloads the screen; the portrait lock follows its option. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Test
    public void turningReloadsTheGameInTheNewLayoutWithItsBanner() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenAbstract portrait = MenuTest.newGame(run);
        MessageStageAbstract messageBox = run.game.singleton.getMessageBox();
        AndroidAdBanner banner = (AndroidAdBanner) run.game.singleton.getAdHandler().banner;
        run.frames(300);
        assertEquals(View.VISIBLE, banner.adView.getVisibility());

        run.driver.resize(800, 480);
        assertTrue(SingletonAbstract.landscape);
        assertEquals(800, SingletonAbstract.screenWidth);
        assertEquals(480, SingletonAbstract.layoutWidth);
        assertNotSame(messageBox, run.game.singleton.getMessageBox());
        run.until(() -> run.screen() != portrait && run.screen().transitionFinished, 200);
        assertTrue(run.screen() instanceof ScreenGameHalloween);
        assertEquals(800, run.screen().stage.getViewport().getScreenWidth());
        // the top bar's buttons take taps in landscape, beside the score's touch area
        run.until(() -> run.screen().isTouchable(), 200);
        run.tap(((ScreenGameHalloween) run.screen()).topBar.zoomButton);
        run.frames(80);
        assertTrue(Prefs.zoom);
        // the banner is rebuilt for the landscape place at the right and shown again
        run.frames(300);
        assertEquals(run.game.singleton.getPositions().getBannerAdPosition(), banner.position);
        assertEquals(800 - banner.position.width, banner.position.x, 0.01f);
        assertEquals(View.VISIBLE, banner.adView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, run.controller.get().getRequestedOrientation());

        // turned while the home button's fade runs, the screen changes still come to an end
        run.tap(((ScreenGameHalloween) run.screen()).topBar.homeButton);
        run.frames(5);
        assertTrue(run.game.transition);
        run.driver.resize(480, 800);
        run.until(() -> !run.game.transition && run.screen().transitionFinished, 300);
        run.driver.resize(800, 480);
        run.until(() -> !run.game.transition && run.screen().transitionFinished, 300);

        // with the portrait lock on, the next size change locks the screen in portrait
        PrefsAbstract.aboCheckDone = true;
        ScreenAbstract landscape = run.screen();
        run.driver.resize(480, 800);
        run.until(() -> run.screen() != landscape && run.screen().transitionFinished, 200);
        assertFalse(SingletonAbstract.landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, run.controller.get().getRequestedOrientation());
    }
}
