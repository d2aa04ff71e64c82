/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump, consent forms; not served),
 * written from the project's calls. It answers as for a user whom no consent law covers: the
 * consent info update succeeds, privacy options are not required, and no form is shown.
 */
package com.google.android.ump;

import android.app.Activity;

/**
 * Ads may be requested once the consent info has been updated.
 */
public final class ConsentInformation {

    public enum PrivacyOptionsRequirementStatus {NOT_REQUIRED}

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private volatile boolean updated;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        updated = true;
        successListener.onConsentInfoUpdateSuccess();
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public boolean canRequestAds() {
        return updated;
    }
}
