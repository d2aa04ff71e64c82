package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Confirm button of the exit dialog: ends the app. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public ExitConfirmListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exitApp();
	}
}
