package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * AdMob interstitial. The state moves LOADING -> LOADED (AndroidInterstitialLoadCallback) -> ISHOWING ->
 * HASBEENSHOWN (contentCallback), which ScreenInterstitial polls.
 */
public class AndroidAdInterstitial extends AdInterstitial {
    /**
     * AdMob's sample interstitial unit, which serves test ads; a release build puts its own unit
     * here.
     */
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public final Activity activity;
    public InterstitialAd ad;

    public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            state = AdHandler.InterstitialStates.ISHOWING;
            // counted on the render thread, as the other achievement counts are
            Gdx.app.postRunnable(() -> ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAchievements().add("ADVIEWINTERSTITIAL"));
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            state = AdHandler.InterstitialStates.HASBEENSHOWN;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError error) {
            state = AdHandler.InterstitialStates.FORCENEXTSCREEN;
        }
    };

    public AndroidAdInterstitial(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        state = AdHandler.InterstitialStates.LOADING;
        activity.runOnUiThread(new DispatchRunnable(1, this, AD_UNIT_ID));
    }

    /**
     * An interstitial shows once, so the next one is loaded for the next break. Nothing loads
     * while ads were never started (NOT_SET).
     */
    @Override
    public void close() {
        ad = null;
        if (state != AdHandler.InterstitialStates.NOT_SET) {
            load();
        }
    }
}
