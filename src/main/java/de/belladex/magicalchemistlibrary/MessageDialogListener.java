package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Closes the message dialog. */
public class MessageDialogListener implements DialogInterface.OnClickListener {
	/** The dialog's activity is not needed; its callers hand it in. */
	public MessageDialogListener(MagicAlchemistLibraryActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
