package de.belladex.hasi;

public abstract class AdInterstitial {
    /**
     * Written by the ad callbacks and polled by ScreenInterstitial.
     */
    public static volatile AdHandler.InterstitialStates state = AdHandler.InterstitialStates.NOT_SET;

    /**
     * Drops the ad that was shown or failed, once the interstitial screen is done with it.
     */
    public abstract void close();
}
