/*
 * Listener shared by two flows, where the meaning of both fields depends on which callback fires.
 * On completion of a review request, first1 is a ReviewManager and second is the Activity. On a
 * consent-info update failure, first1 is an AndroidUMP and second is the AndroidAdHandler.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ReviewConsentListener implements OnCompleteListener, ConsentInformation.OnConsentInfoUpdateFailureListener {


    public final Object first1;
    public final Object second;

    public ReviewConsentListener(Object first1, Object second) {
        this.first1 = first1;
        this.second = second;
    }

    @Override
    public void onComplete(Task task) {
        // The review flow is launched only for a successful request; a failed request ends here
        // with nothing shown.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo)task.getResult();
            ((ReviewManager)this.first1).launchReviewFlow((Activity)this.second, reviewInfo);
        }
    }


    /**
     * The failure is passed on the same way as a dismissed consent form, through
     * handleConsentResult with the error.
     */
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        ((AndroidUMP)this.first1).handleConsentResult((AndroidAdHandler)this.second,error);
    }

}
