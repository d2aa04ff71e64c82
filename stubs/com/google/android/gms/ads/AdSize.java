/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service), written from the
 * project's calls: initialisation completes, a banner or interstitial load completes with an empty
 * ad, showing an interstitial runs its shown and dismissed callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp. The anchored banner here is the standard banner height of 50 dp at the
 * given width.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
