/*
 * Takes the result of an interstitial load for AndroidAdInterstitial: it sets or clears the ad and
 * moves the shared static state to LOADED or LOADING_ERROR, which ScreenInterstitial polls.
 */
package de.belladex.hasi;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AndroidInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AndroidAdInterstitial interstitial;

    public AndroidInterstitialLoadCallback(AndroidAdInterstitial interstitial) {
        super();
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The ad is written before the volatile state, so a thread that reads LOADED also sees
        // this ad.
        this.interstitial.ad = ad;
        AdInterstitial.state = AdHandler.InterstitialStates.LOADED;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // After a failure no earlier ad stays behind.
        this.interstitial.ad = null;
        AdInterstitial.state = AdHandler.InterstitialStates.LOADING_ERROR;
    }
}
