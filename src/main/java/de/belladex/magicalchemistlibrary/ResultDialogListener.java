package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Closes the purchase result dialog. */
public class ResultDialogListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public ResultDialogListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
