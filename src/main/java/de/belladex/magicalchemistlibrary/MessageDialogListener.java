package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Closes the message dialog. */
public class MessageDialogListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public MessageDialogListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
