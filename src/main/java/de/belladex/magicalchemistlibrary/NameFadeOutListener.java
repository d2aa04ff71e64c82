/*
 * Listens for the end of a fade animation only; the start and repeat events are ignored.
 */
package de.belladex.magicalchemistlibrary;

import android.view.View;
import android.view.animation.Animation;

/** At the end of the name field's fade-out, hides the field. */
public class NameFadeOutListener implements Animation.AnimationListener {
	private final MagicAlchemistLibraryActivity activity;

	public NameFadeOutListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// Setting GONE after the fade, not before it, lets the animation play out; GONE also frees
		// the field's layout space.
		activity.nameInput.setVisibility(View.GONE);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
