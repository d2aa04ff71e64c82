package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Cancel button of the restart dialog (theme 1): closes it and frees the input. */
public class CancelListener implements DialogInterface.OnClickListener {
	/** The dialog's activity is not needed; its callers hand it in. */
	public CancelListener(MagicAlchemistLibraryActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MagicAlchemistLibraryActivity.app.running = false;
	}
}
