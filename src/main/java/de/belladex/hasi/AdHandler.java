package de.belladex.hasi;

/**
 * Shared ad and consent logic. A platform fills banner, interstitial and ump in its constructor
 * and implements the device calls.
 */
public abstract class AdHandler<B extends AdBanner, I extends AdInterstitial, U extends AdUMP> {

    public enum InterstitialStates {NOT_SET, LOADING, LOADED, LOADING_ERROR, ISHOWING, HASBEENSHOWN, FORCENEXTSCREEN}

    public enum UMPStatus {NOTSET, GREAT, ERROR, ERRORIDFA}

    public enum BannerStates {NOT_SET, LOADED, LOADING_ERROR}

    public B banner;
    public I interstitial;
    public U ump;

    /**
     * Set once initAds has run, so the loading screen starts the ad setup only once.
     */
    public boolean initialized;

    public abstract void initAds();

    public abstract boolean canShowAds();

    public abstract void getReview();

    public abstract boolean isConsentQueried();

    public abstract void setToPortrait();

    public abstract void shareApp(String message);

    public abstract void shareImage(String message, boolean isEnglish);

    public abstract void showUMP();

    public abstract void showATT();

    public void init() {
        if (!initialized) {
            initialized = true;
            initAds();
        }
    }

    /**
     * Runs the ad setup again, so ads are requested under the consent just given.
     */
    public void resetInit() {
        initialized = false;
        init();
    }

    /**
     * Orientation change hook. The Android banner needs nothing here: its next show finds the new
     * position and rebuilds the view (AdBannerTask code 4).
     */
    public void rotateBanner() {
    }

    /**
     * Desktop test hook (X key); a phone turns its screen itself.
     */
    public void rotateScreen() {
    }

    /**
     * Desktop test hook to simulate safe insets; phones read them from the system.
     */
    public void desktopSetSafeArea() {
    }
}
