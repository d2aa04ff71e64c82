/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump, consent forms; not served),
 * written from the project's calls. It answers as for a user whom no consent law covers: the
 * consent info update succeeds, privacy options are not required, and no form is shown.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
