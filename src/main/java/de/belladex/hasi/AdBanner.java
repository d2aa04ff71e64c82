package de.belladex.hasi;

public abstract class AdBanner {
    /**
     * State of the platform banner; LOADED lets it replace the in-house banner.
     */
    public static volatile AdHandler.BannerStates bannerState = AdHandler.BannerStates.NOT_SET;
}
