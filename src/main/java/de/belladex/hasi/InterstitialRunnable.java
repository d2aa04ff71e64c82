/*
 * Shows an interstitial in two steps. Type 0 checks the shared interstitial state and either
 * starts a load when no ad is held or posts a type 1 runnable to the UI thread. Type 1 sets the
 * app volume from the game's singleton, attaches the content callback and shows the held ad.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.MobileAds;

public final class InterstitialRunnable implements Runnable {
    public final AndroidAdInterstitial interstitial;
    public final int type;

    public InterstitialRunnable(AndroidAdInterstitial interstitial, int type) {
        this.type = type;
        this.interstitial = interstitial;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                boolean useFix = interstitial.ad == null;
                // While a load is in progress nothing happens, so a show request made during
                // loading is dropped rather than queued.
                if (AdInterstitial.state != AdHandler.InterstitialStates.LOADING) {
                    if (useFix) {
                        interstitial.load();
                    } else {
                        InterstitialRunnable run2 = new InterstitialRunnable(interstitial, 1);
                        interstitial.activity.runOnUiThread(run2);
                    }
                }
                break;
            default:
                // The ad is checked again because this step runs later on the UI thread, after the
                // type 0 check.
                if (interstitial.ad != null) {
                    MobileAds.setAppVolume(((GameAbstract)Gdx.app.getApplicationListener()).getSingleton().getVolume());
                    interstitial.ad.setFullScreenContentCallback(interstitial.contentCallback);
                    interstitial.ad.show(interstitial.activity);
                }
        }
    }
}
