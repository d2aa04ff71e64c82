/*
 * Holds the consent SDK state for one activity. The constructor fixes the request parameters and
 * fetches the ConsentInformation. init asks the SDK for a consent info update with listeners bound
 * to this object, and handleConsentResult records the outcome in umpStatus. The remaining checks
 * read either the SDK's status or the IAB TCF purpose string saved in the default shared
 * preferences.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AndroidUMP extends AdUMP {

    public final ConsentInformation consentInformation;

    public final ConsentRequestParameters requestParameters;

    public AndroidUMP(Activity activity){
        // The hashed device ids are registered as test devices in the debug settings, and users
        // are not tagged as under the age of consent.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("56360B7F067595C24CCAEF96D193137E")
                .addTestDeviceHashedId("9E8F8593381268046C7C9AF9D9354CC1")
                .addTestDeviceHashedId("835FB469E8467550C38B1B9179BB06EF")
                .build();
        requestParameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public final void handleConsentResult(AndroidAdHandler handler, FormError consentError) {
        // A null error means success; otherwise the error code and message are joined for the log.
        String umpGathered = (consentError == null) ? null: consentError.getErrorCode() + ": " + consentError.getMessage();

        if (umpGathered != null){
            umpStatus = AdHandler.UMPStatus.ERROR;
            Gdx.app.log(":::::", ":::umpGathered: " + umpGathered);
        }
        else {
            umpStatus = AdHandler.UMPStatus.GREAT;
            // handler.resetInit is called only on success and only when the SDK allows ad
            // requests; an error leaves the ads untouched.
            if (consentInformation != null && consentInformation.canRequestAds()) {
                // Consent has been gathered or not required and we can show ads.
                handler.resetInit();
            }
        }
    }

    public void init(Activity activity){
        // The two listeners are separate instances, both built on this object, and are passed as
        // the success and the failure callback.
        OptionsFieldListener consentInformationSuccess = new OptionsFieldListener(this);
        OptionsFieldListener consentInformationFailure = new OptionsFieldListener(this);
        consentInformation.requestConsentInfoUpdate(
                activity,
                requestParameters,
                consentInformationSuccess,
                consentInformationFailure);
    }

    public boolean isConsentQueried(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String purposeConsent = sharedPref.getString("IABTCF_PurposeConsents", "");

        // A missing key reads as the empty string, so it counts as not yet queried, just like a
        // stored empty value.
        return !purposeConsent.isEmpty();
    }

    public boolean isPrivacyButtonRequired() {
        // Both REQUIRED and UNKNOWN count as needing the privacy button.
        return consentInformation.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
