package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Cancel button of the restart dialog (themes 2 to 4): closes it and frees the input. */
public class CancelRestartListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public CancelRestartListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MagicAlchemistLibraryActivity.app.running = false;
	}
}
