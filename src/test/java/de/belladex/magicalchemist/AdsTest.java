/*
 * Checks the ads in three set-ups. Online, the loaded banner replaces the in-house banner at the
 * bottom, and the interstitial screen shows a loaded ad before the game. Offline, the in-house
 * banner rotates through its images and opens a store page when tapped, while the interstitial
 * screen counts down instead. With ad-free, neither kind of banner nor the interstitial appears.
 * PrefsAbstract.adCount is static and is set straight to the SHOW_INTERSTIAL threshold, so the
 * interstitial comes without playing that many games.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import de.belladex.hasi.AdBanner;
import de.belladex.hasi.AdHandler;
import de.belladex.hasi.AdInterstitial;
import de.belladex.hasi.AndroidAdBanner;
import de.belladex.hasi.LayerAds;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.ScreenInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AdMob banner and interstitial, the in-house banner in their place, and ad-free. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Goes from the game back to the menu through the top bar's home button. It waits until the
     * menu's transition has finished, so the next tap lands on a settled menu.
     */
    static void home(HalloweenGame run) throws IllegalAccessException {
        run.tap(((ScreenGameHalloween) run.screen()).getTopbar().homeButton);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween && run.screen().transitionFinished, 300);
    }

    @Test
    public void theBannerShowsAtTheBottomAndTheInterstitialComesOnceTheCountAllows() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        // loading started the consent request and the ads, whose first interstitial is ready
        assertTrue(run.game.singleton.getAdHandler().ump.consentInfoUpdated.get());
        assertEquals(AdHandler.InterstitialStates.LOADED, AdInterstitial.state);
        LayerAds inHouse = MenuTest.newGame(run).getLayerAds();
        // Starting one new game raises the ad count to 1.
        assertEquals(1, PrefsAbstract.adCount);
        AndroidAdBanner banner = (AndroidAdBanner) run.game.singleton.getAdHandler().banner;
        // until the banner's next turn the in-house banner holds its place; then the loaded banner replaces it
        assertSame(run.screen().stage, inHouse.adGroup.getStage());
        // 300 frames, 4800 ms of looper time at 16 ms each, let the banner's next turn come.
        run.frames(300);
        assertEquals(AdHandler.BannerStates.LOADED, AdBanner.bannerState);
        assertEquals(View.VISIBLE, banner.adView.getVisibility());
        assertSame(banner.layout, banner.adView.getParent());
        // The ad view is a child of the banner's layout, pinned to its bottom edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.adView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Once the loaded banner shows, the in-house group is taken off the stage.
        assertNull(inHouse.adGroup.getStage());
        home(run);
        // Back in the menu, the banner view is hidden with GONE, so it takes no room.
        assertEquals(View.GONE, banner.adView.getVisibility());

        // after the game starts that the count stands for, the ad screen shows the loaded interstitial and leads on to the game
        PrefsAbstract.adCount = PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold;
        // Starting from the standard save passes through ScreenInterstitial before
        // ScreenGameHalloween. After that the count stands one below the threshold.
        run.tap(((ScreenMenuHalloween) run.screen()).standardSaveButton);
        run.until(() -> run.screen() instanceof ScreenInterstitial, 100);
        run.until(() -> run.screen() instanceof ScreenGameHalloween, 100);
        assertEquals(PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold - 1, PrefsAbstract.adCount);
        // shown and closed, the next one is loaded
        run.frames(2);
        assertEquals(AdHandler.InterstitialStates.LOADED, AdInterstitial.state);
    }

    @Test
    public void offlineTheInHouseBannerRotatesAndOpensItsStorePageAndTheAdScreenTimesOut() throws Exception {
        // With no active network, the loads fail: the interstitial and then the banner end in
        // LOADING_ERROR.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        HalloweenGame run = HalloweenGame.startToMenu();
        assertEquals(AdHandler.InterstitialStates.LOADING_ERROR, AdInterstitial.state);
        LayerAds inHouse = MenuTest.newGame(run).getLayerAds();
        run.frames(300);
        assertEquals(AdHandler.BannerStates.LOADING_ERROR, AdBanner.bannerState);
        assertSame(run.screen().stage, inHouse.adGroup.getStage());
        // adIndex picks the current in-house ad from adNames, and the shown image uses that name's
        // region from the game's assets.
        String first = inHouse.adNames.get(inHouse.adIndex);
        assertEquals(run.game.singleton.getAssets().getRegion(first), inHouse.adImage.region);
        // 1200 frames, 19200 ms of looper time, are enough for the in-house banner to move to
        // another ad.
        run.frames(20 * 60);
        String next = inHouse.adNames.get(inHouse.adIndex);
        assertNotEquals(first, next);
        assertEquals(run.game.singleton.getAssets().getRegion(next), inHouse.adImage.region);

        // Tapping the image starts an activity whose data is a store URL. That URL is built from
        // the ad name without its first three characters.
        run.tap(inHouse.adImage);
        assertEquals("https://play.google.com/store/apps/details?id=com.example." + next.substring(3),
                shadowOf(run.controller.get()).getNextStartedActivity().getDataString());

        // no interstitial: the ad screen counts down, then goes on to the game
        home(run);
        PrefsAbstract.adCount = PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold;
        run.tap(((ScreenMenuHalloween) run.screen()).standardSaveButton);
        run.until(() -> run.screen() instanceof ScreenInterstitial, 100);
        ScreenInterstitial adScreen = (ScreenInterstitial) run.screen();
        // With no loaded interstitial, the ad screen stays for at least 120 frames with its label
        // visible. It moves on to the game within another 300, and the state then reads
        // FORCENEXTSCREEN.
        run.frames(120);
        assertSame(adScreen, run.screen());
        assertTrue(adScreen.label.isVisible());
        run.until(() -> run.screen() instanceof ScreenGameHalloween, 300);
        assertEquals(AdHandler.InterstitialStates.FORCENEXTSCREEN, AdInterstitial.state);
    }

    @Test
    public void adFreeShowsNoBannerAndNoInterstitial() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        // With ad-free, adCount stays at the threshold through a new game and 300 frames. The
        // banner never creates its ad view, and the in-house layer never builds its group.
        run.game.singleton.getPurchases().setPurchase(PurchaseOptions.ADFREE, true);
        PrefsAbstract.adCount = PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold;
        LayerAds inHouse = MenuTest.newGame(run).getLayerAds();
        run.frames(300);
        assertEquals(PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold, PrefsAbstract.adCount);
        assertNull(((AndroidAdBanner) run.game.singleton.getAdHandler().banner).adView);
        assertNull(inHouse.adGroup);
    }
}
