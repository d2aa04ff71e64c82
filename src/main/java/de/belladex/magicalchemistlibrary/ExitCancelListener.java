package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Cancel button of the exit dialog: stays and frees the input. */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public ExitCancelListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MagicAlchemistLibraryActivity.app.running = false;
	}
}
