/*
 * Runs one banner-ad operation on an AndroidAdBanner, picked by an integer action code: 0 hides, 1
 * destroys, 2 resumes, 3 pauses, 4 shows, and any other value requests a new ad. Every case reads
 * or writes the banner's shared fields (adView, shown, position, layout), so the task sees
 * whatever state earlier tasks left behind. Hiding and showing slide the view vertically by its
 * own height, and the end of the hide animation is handled by AdBannerHideListener.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;

public final class AdBannerTask implements Runnable {
    public final AndroidAdBanner banner;
    public final int action;

    public AdBannerTask(AndroidAdBanner banner, int arg) {
        this.action = arg;
        this.banner = banner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0://Hide
                // The flag is cleared before any view check, so it records the request even when
                // there is no view or the view is already gone.
                this.banner.shown = false;
                if (this.banner.adView != null && this.banner.adView.getVisibility() != View.GONE) {
                    this.banner.adView.clearAnimation();
                    // The Y offset goes from 0 to the view's height, so the banner slides down by
                    // exactly its own height over 600 ms.
                    Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) this.banner.adView.getHeight());
                    animation.setDuration(600L);
                    animation.setAnimationListener(new AdBannerHideListener(this.banner));
                    this.banner.adView.startAnimation(animation);
                    return;
                }
                return;
            case 1://Destroy
                if (this.banner.adView != null) {
                    // Hidden first, then detached from the layout, then destroyed.
                    this.banner.adView.setVisibility(View.GONE);
                    this.banner.layout.removeView(this.banner.adView);
                    this.banner.adView.destroy();
                    // Once the view is null, the hide, resume, pause and show cases do nothing.
                    this.banner.adView = null;
                    return;
                }
                return;
            case 2://Resume
                if (this.banner.adView != null) {
                    this.banner.adView.resume();
                    return;
                }
                return;
            case 3://Pause
                if (this.banner.adView != null) {
                    this.banner.adView.pause();
                    return;
                }
                return;
            case 4://Show
                // A view that is still loading is not shown, and nothing else happens in that
                // case.
                if (this.banner.adView != null && !this.banner.adView.isLoading()) {
                    Rectangle rect1 = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPositions().getBannerAdPosition();
                    Rectangle rect2 = this.banner.position;
                    // The banner is shown only when its stored rectangle matches the current
                    // layout's banner rectangle field by field; otherwise updatePosition runs
                    // instead and nothing is shown in this run.
                    if (rect2.x == rect1.x && rect2.y == rect1.y && rect2.width == rect1.width && rect2.height == rect1.height) {
                        this.banner.shown = true;
                        this.banner.adView.clearAnimation();
                        this.banner.adView.setVisibility(View.VISIBLE);
                        // The reverse of the hide slide: the view starts one height below its
                        // place and moves up over 1000 ms.
                        Animation animation = new TranslateAnimation(0.0f, 0.0f, (float) this.banner.adView.getHeight(), 0.0f);
                        animation.setDuration(1000L);
                        this.banner.adView.startAnimation(animation);
                        return;
                    }
                    this.banner.updatePosition();
                    return;
                }
                return;
            default:
                this.banner.adView.loadAd(new AdRequest.Builder().build());
                return;
        }
    }
}
