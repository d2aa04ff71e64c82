package de.belladex.magicalchemistlibrary;

/** Closes the purchase result dialog. */
public class ResultDialogListener extends MessageDialogListener {
	public ResultDialogListener(MagicAlchemistLibraryActivity activity) {
		super(activity);
	}
}
