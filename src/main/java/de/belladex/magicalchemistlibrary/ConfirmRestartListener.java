package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Confirm button of the restart dialog (themes 2 to 4): starts a new game. */
public class ConfirmRestartListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public ConfirmRestartListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MagicAlchemistLibraryActivity.app.restartGame();
		activity.showGame();
	}
}
