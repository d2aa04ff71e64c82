/*
 * Listener for the banner's hide animation. Only its end does anything, taking the AdMob view out
 * of the layout; start and repeat are left empty.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

class AdBannerHideListener implements Animation.AnimationListener {
    /**
     * Its adView is read only when the animation ends, so it must still be set then.
     */
    public final AndroidAdBanner banner;

    public AdBannerHideListener(AndroidAdBanner banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE once slid out, so the hidden banner takes no layout space.
        this.banner.adView.setVisibility(View.GONE);
    }
}
