/*
 * Connects the game's ad layer to Android for one activity. The constructor builds the consent
 * helper, the banner and the interstitial. initAds starts the consent info update and then hands a
 * request configuration to a DispatchRunnable on a background thread. canShowAds reads the IAB TCF
 * strings kept in the default shared preferences and decides from their vendor and purpose bits.
 * The other overrides post work to the UI thread through small runnable classes or start share
 * intents through the activity.
 */
package de.belladex.hasi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AndroidAdHandler extends AdHandler<AndroidAdBanner, AndroidAdInterstitial, AndroidUMP> {
    public final static int DEFAULT_VALUE = 0;
    public final Activity activity;

    /**
     * The activity is stored before the helpers are built, and all three helpers get that same
     * activity; only the banner receives bannerLayout.
     */
    public AndroidAdHandler(Activity activity, RelativeLayout bannerLayout) {
        this.activity = activity;
        ump = new AndroidUMP(activity);
        banner = new AndroidAdBanner(activity, bannerLayout);
        interstitial = new AndroidAdInterstitial(activity);
    }

    @Override
    public final void initAds() {
        // The consent info update is requested first. The ad setup then runs on its own thread, so
        // initAds returns without waiting for either of them.
        ump.init(activity);

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        new Thread(new DispatchRunnable(5, this, requestConfiguration)).start();
    }

    /**
     * Returns true at once when the SDK reports that privacy options are not required. Otherwise
     * consent must be proven from the stored strings, where a missing key reads as the empty
     * string.
     */
    @Override
    public boolean canShowAds() {
        // test consent state
        if (ump.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED)
            return true;


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String purposeConsent = sharedPref.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = sharedPref.getString("IABTCF_VendorConsents", "");
        String vendorLI = sharedPref.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = sharedPref.getString("IABTCF_PurposeLegitimateInterests", "");

        // Vendor 755 is checked twice: once in the vendor consent string and once in the vendor
        // legitimate interest string. Each check is made by AdUMP.hasAttribute with one id and one
        // string.
        boolean hasGoogleConsent = AdUMP.hasAttribute(755, vendorConsent);
        boolean hasGoogleLI = AdUMP.hasAttribute(755, vendorLI);

        List<Integer> googlePurposes = new ArrayList<>();
        googlePurposes.add(1);

        List<Integer> googleVendorConsents = new ArrayList<>();
        googleVendorConsents.add(2);
        googleVendorConsents.add(7);
        googleVendorConsents.add(9);
        googleVendorConsents.add(10);

        // Step one starts from vendor 755's consent bit. It turns false if purpose 1 lacks its
        // consent bit, because a legitimate interest bit is not accepted for purpose 1.
        boolean todoOk = hasGoogleConsent;
        for (Integer purposeOne : googlePurposes) {
            if(!AdUMP.hasAttribute(purposeOne,purposeConsent))
                todoOk=false;
        }

        if(todoOk) {
            //must have all purposes
            for (Integer purposeTwo : googleVendorConsents) {
                // Step two runs only if step one passed. Each of purposes 2, 7, 9 and 10 passes
                // either when its legitimate interest bit and the vendor's legitimate interest bit
                // are both set, or when its consent bit and the vendor's consent bit are both set.
                // For example, purpose 7 with only its legitimate interest bit, and vendor 755
                // with only consent, fails because neither pair is complete.
                boolean hasConsent = AdUMP.hasAttribute(purposeTwo,purposeLI) && hasGoogleLI;
                boolean hasLI = AdUMP.hasAttribute(purposeTwo,purposeConsent) && hasGoogleConsent;
                if(!(hasConsent || hasLI)) todoOk=false;
            }
        }

        return todoOk;
    }

    @Override
    public void getReview() {
        // The action is posted to the UI thread, so getReview returns before the
        // ScreenActionRunnable runs.
        activity.runOnUiThread(new ScreenActionRunnable(activity, 2));
    }

    @Override
    public boolean isConsentQueried() {
        return ump.isConsentQueried(activity);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setToPortrait() {
        // The orientation is locked to sensor-driven portrait only once PrefsAbstract.aboCheckDone
        // is set; before that, the system chooses the orientation.
        if (PrefsAbstract.aboCheckDone)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void shareApp(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        // Wrapping the intent in a chooser shows the app picker on every share, even if the user
        // has set a default handler for plain text.
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");

        activity.startActivity(shareIntent);
    }

    @Override
    public void shareImage(String message, boolean isEnglish) {
        File screenShotDir = new File(activity.getFilesDir(), "screenshots");
        File screenshot = new File(screenShotDir, "screenshot.png");
        // ScreenShotFactory.getScreenShot is given the fixed path screenshots/screenshot.png
        // inside the app's private files directory, and the content URI below points at that same
        // file.
        ScreenShotFactory.getScreenShot(Gdx.files.getFileHandle(screenshot.getAbsolutePath(), Files.FileType.Absolute), isEnglish);

        // FileProvider turns the private path into a content URI. The authority must match a
        // provider declared with that name, and the screenshots directory must be among its paths,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", screenshot);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI, because the file
        // stays private to this app.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");

        activity.startActivity(shareIntent);
    }

    @Override
    public void showUMP() {
        // Does nothing when no consent information exists. Setting NOTSET before posting means an
        // earlier ERROR or GREAT result no longer stands while the form is shown.
        if(ump.consentInformation!=null){
            ump.umpStatus = UMPStatus.NOTSET;
            activity.runOnUiThread(new UmpFormRunnable(ump, activity, this, 1));
        }
    }

    @Override
    public void showATT() {
    }
}
