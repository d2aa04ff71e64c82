/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump, consent forms; not served),
 * written from the project's calls. It answers as for a user whom no consent law covers: the
 * consent info update succeeds, privacy options are not required, and no form is shown.
 */
package com.google.android.ump;

import android.content.Context;

/**
 * Debug settings only affect real consent forms, which are never shown here.
 */
public class ConsentDebugSettings {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
