/*
 * Starts the game on Android by building the game object with Android helpers for locale, ads,
 * native text and billing, then placing the libGDX view inside a layout and showing it. The layout
 * is created first because the ad handler receives it and the game view is added to it later, so
 * ads and game share one container. On API level 19 and below the Google Play security provider is
 * updated before the view is set up.
 */
package de.belladex.magicalchemist.android;

import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.security.ProviderInstaller;

import de.belladex.hasi.AndroidAdHandler;
import de.belladex.hasi.AndroidGetLocale;
import de.belladex.hasi.AndroidLauncherAbstract;
import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.magicalchemist.MagicAlchemistHalloween;

public class AndroidLauncher extends AndroidLauncherAbstract {

    /**
     * Initialisation after start
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One container is shared by the ad handler, which gets it in the next statement, and by
        // the game view added at the end of this method.
        RelativeLayout relativeLayout = new RelativeLayout(this);

        // Two separate Google billing purchase manager instances are passed, each bound to this
        // activity.
        MagicAlchemistHalloween magicAlchemist = new MagicAlchemistHalloween(new AndroidGetLocale(), new AndroidAdHandler(this, relativeLayout), new AndroidNativeTextView(this), new PurchaseManagerGoogleBilling(this), new PurchaseManagerGoogleBilling(this),"YOUR_GOOGLE_PLAY_PUBLIC_KEY"
                .replace("BJ81", "L9F9"));

        // update the security provider on old devices
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception e) {
            }
        }

        // initialize the application
        AndroidApplicationConfiguration androidApplicationConfiguration = new AndroidApplicationConfiguration();
        // The game reads no motion sensors, so the accelerometer and compass stay off, and
        // immersive mode hides the system bars.
        androidApplicationConfiguration.useAccelerometer = false;
        androidApplicationConfiguration.useCompass = false;
        androidApplicationConfiguration.useImmersiveMode = true;

        // The returned view is also kept in the inherited gameView field.
        relativeLayout.addView(gameView = initializeForView(magicAlchemist, androidApplicationConfiguration));

        setContentView(relativeLayout);
    }

}
