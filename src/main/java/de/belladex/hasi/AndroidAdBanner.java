package de.belladex.hasi;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdMob banner at the bottom of the activity's layout. The view itself is built and changed on the
 * UI thread by DispatchRunnable and AdBannerTask.
 */
public class AndroidAdBanner extends AdBanner {
    /**
     * AdMob's sample banner unit, which serves test ads; a release build puts its own unit here.
     */
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    public final Activity activity;
    public final Context context;
    public final RelativeLayout layout;
    /**
     * The game's banner rectangle the view was built for, in pixels.
     */
    public final Rectangle position = new Rectangle();
    public AdView adView;
    public boolean shown;
    public boolean destroyed;

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            bannerState = AdHandler.BannerStates.LOADED;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            bannerState = AdHandler.BannerStates.LOADING_ERROR;
        }
    };

    public AndroidAdBanner(Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.context = activity;
        this.layout = layout;
    }

    /**
     * Anchored adaptive size for a banner width in pixels. A width of 0 (getBannerAdHeight())
     * asks for the full screen width.
     */
    public AdSize getAdSize(float width) {
        if (width <= 0) {
            width = SingletonAbstract.screenWidth;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (width / density));
    }

    public void createView() {
        // A new view is not loaded yet, whatever an earlier activity's view reached.
        bannerState = AdHandler.BannerStates.NOT_SET;
        position.set(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPositions().getBannerAdPosition());
        activity.runOnUiThread(new DispatchRunnable(0, this, AD_UNIT_ID));
    }

    /**
     * Takes the current banner position; a view built for another one is replaced by a new view
     * that loads again.
     */
    public void updatePosition() {
        if (adView != null) {
            activity.runOnUiThread(new AdBannerTask(this, 1));
            createView();
        }
    }
}
