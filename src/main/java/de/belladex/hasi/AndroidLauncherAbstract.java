package de.belladex.hasi;

import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Base activity of the games. A subclass builds the layout and sets gameView; this class keeps the
 * AdMob banner in step with the activity's lifecycle.
 */
public abstract class AndroidLauncherAbstract extends AndroidApplication {
    public View gameView;

    public AndroidAdBanner getBanner() {
        return (AndroidAdBanner) ((GameAbstract) getApplicationListener()).getSingleton().getAdHandler().banner;
    }

    @Override
    protected void onPause() {
        runOnUiThread(new AdBannerTask(getBanner(), 3));
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new AdBannerTask(getBanner(), 2));
    }

    @Override
    protected void onDestroy() {
        AndroidAdBanner banner = getBanner();
        // destroyed keeps LayerAds from building a new view afterwards.
        banner.destroyed = true;
        runOnUiThread(new AdBannerTask(banner, 1));
        super.onDestroy();
    }
}
