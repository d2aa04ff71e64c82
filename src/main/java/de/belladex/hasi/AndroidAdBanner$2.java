package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

class AndroidAdBanner$2 implements Animation.AnimationListener {
    public final AndroidAdBanner banner;

    public AndroidAdBanner$2(AndroidAdBanner banner) {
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
