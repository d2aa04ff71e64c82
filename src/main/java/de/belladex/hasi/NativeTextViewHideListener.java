/*
 * Hides the text view's scroll view once a hide animation ends. onAnimationEnd sets it to GONE, so
 * it stops taking layout space, while start and repeat do nothing.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

class NativeTextViewHideListener implements Animation.AnimationListener {
    public final AndroidNativeTextView view;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public NativeTextViewHideListener(AndroidNativeTextView view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.scrollView.setVisibility(View.GONE);
    }
}
