/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service), written from the
 * project's calls: initialisation completes, a banner or interstitial load completes with an empty
 * ad, showing an interstitial runs its shown and dismissed callbacks.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
