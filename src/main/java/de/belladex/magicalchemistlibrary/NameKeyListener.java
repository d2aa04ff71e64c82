/*
 * Acts only on Enter, taking the name once per press, on release.
 */
package de.belladex.magicalchemistlibrary;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the name field takes the name and hides the field. */
public class NameKeyListener implements View.OnKeyListener {
	private final MagicAlchemistLibraryActivity activity;

	public NameKeyListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Other keys return false, so the field still handles typing.
		if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
		if (event.getAction() == KeyEvent.ACTION_UP) {
			MagicAlchemistLibraryActivity.app.playerName = activity.nameInput.getText().toString();
			activity.hideNameInput();
		}
		// The down and up events of Enter are both consumed, keeping them from the field.
		return true;
	}
}
