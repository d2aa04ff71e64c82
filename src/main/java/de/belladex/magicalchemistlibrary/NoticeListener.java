package de.belladex.magicalchemistlibrary;

import android.content.DialogInterface;

/** Closes the device notice. */
public class NoticeListener implements DialogInterface.OnClickListener {
	private final MagicAlchemistLibraryActivity activity;

	public NoticeListener(MagicAlchemistLibraryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
