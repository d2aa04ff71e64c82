/*
 * Receives the dismissal of a UMP consent form and passes the ad handler and the form error to
 * AndroidUMP.handleConsentResult, which decides what follows.
 */
package de.belladex.hasi;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final AndroidUMP ump;
    public final AndroidAdHandler handler;
    public final int type;

    public ConsentDismissListener(AndroidUMP ump, AndroidAdHandler handler, int type) {
        this.type = type;
        this.ump = ump;
        this.handler = handler;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // Every type value, 0 or otherwise, leads to the same call with the same arguments.
        switch (this.type) {
            case 0:
                this.ump.handleConsentResult(this.handler, formError);
                return;

            default:
                this.ump.handleConsentResult(this.handler, formError);
                return;
        }
    }
}
