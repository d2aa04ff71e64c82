/*
 * Starts the first interstitial load only once the Mobile Ads SDK reports that initialization is
 * complete. It uses the handler passed in when this listener was created.
 */
package de.belladex.hasi;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {

    public final AndroidAdHandler handler;

    public AdInitListener(AndroidAdHandler handler) {
        this.handler = handler;
    }

    /**
     * The initialization status is not inspected. The cast assumes that the handler's interstitial
     * is an AndroidAdInterstitial.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        ((AndroidAdInterstitial)this.handler.interstitial).load();
    }
}
