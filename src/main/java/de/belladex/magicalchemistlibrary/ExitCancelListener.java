package de.belladex.magicalchemistlibrary;

/** Cancel button of the exit dialog: stays and frees the input, as CancelListener. */
public class ExitCancelListener extends CancelListener {
	public ExitCancelListener(MagicAlchemistLibraryActivity activity) {
		super(activity);
	}
}
