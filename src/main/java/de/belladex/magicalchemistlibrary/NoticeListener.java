/*
 * Adds nothing to MessageDialogListener; a click only dismisses the dialog.
 */
package de.belladex.magicalchemistlibrary;

/** Closes the device notice. */
public class NoticeListener extends MessageDialogListener {
	public NoticeListener(MagicAlchemistLibraryActivity activity) {
		super(activity);
	}
}
