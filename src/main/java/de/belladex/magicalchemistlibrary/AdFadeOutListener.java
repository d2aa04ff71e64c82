/*
 * Acts only when the fade ends; the start and repeat callbacks do nothing.
 */
package de.belladex.magicalchemistlibrary;

import android.view.View;
import android.view.animation.Animation;

/** At the end of the ad's fade-out, hides the ad view. */
public class AdFadeOutListener implements Animation.AnimationListener {
	private final MagicAlchemistLibraryActivity activity;

	public AdFadeOutListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// The ad view can be null here, so it is checked first; GONE, unlike INVISIBLE, also gives
		// up the view's layout space.
		if (activity.adView != null) activity.adView.setVisibility(View.GONE);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
