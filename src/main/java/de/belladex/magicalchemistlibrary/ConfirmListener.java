package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Restart button of the restart dialog (theme 1): starts a new game. */
public class ConfirmListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public ConfirmListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MagicAlchemistLibraryActivity.app.restartGame();
		activity.showGame();
	}
}
