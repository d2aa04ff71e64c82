/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump, consent forms; not served),
 * written from the project's calls. It answers as for a user whom no consent law covers: the
 * consent info update succeeds, privacy options are not required, and no form is shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    /**
     * One consent state for the whole app.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * There are no privacy options to show, so the form counts as closed at once, without error.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
