/*
 * Manages the Android ScrollView and TextView behind an AndroidNativeTextView, with four jobs
 * chosen by type. These are a fade-out handed to NativeTextViewHideListener, building the views
 * and adding them to the activity window, and showing or hiding the scroll view. Type 1 must run
 * before the others, because they dereference the scrollView it creates.
 */
package de.belladex.hasi;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

public final class NativeTextViewRunnable implements Runnable {
    public final AndroidNativeTextView view;
    public final int type;

    public NativeTextViewRunnable(AndroidNativeTextView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Any running animation is cleared first, so the 100 ms fade from full to zero
                // alpha starts fresh. The animation's events go to NativeTextViewHideListener.
                view.scrollView.clearAnimation();
                Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                fadeOut.setDuration(100L);
                fadeOut.setAnimationListener(new NativeTextViewHideListener(view));
                view.scrollView.startAnimation(fadeOut);
                break;
            case 1:
                view.textView = new TextView(view.activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.textView.setLayoutParams(layoutParams);
                view.textView.setGravity(Gravity.CENTER_HORIZONTAL);
                view.textView.setTextColor(Color.WHITE);
                // resetFontsize runs once textView exists. The MINDSENSUS version then replaces
                // the white text color with black.
                view.resetFontsize();
                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
                    view.textView.setTextColor(Color.BLACK);
                }

                view.scrollView = new ScrollView(view.activity);
                view.scrollView.setBackgroundColor(Color.TRANSPARENT);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.scrollView.setLayoutParams(layoutParams);
                view.scrollView.addView(view.textView);
                // The scroll view enters the window hidden (GONE), and type 2 makes it visible.
                view.scrollView.setVisibility(View.GONE);
                view.scrollView.setScrollbarFadingEnabled(true);
                view.scrollView.setHorizontalScrollBarEnabled(false);
                // addContentView adds the scroll view over the activity's existing content instead
                // of replacing it.
                view.activity.getWindow().addContentView(view.scrollView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 2:
                view.scrollView.setVisibility(View.VISIBLE);
                break;
            default:
                view.scrollView.setVisibility(View.GONE);
        }

    }


}
