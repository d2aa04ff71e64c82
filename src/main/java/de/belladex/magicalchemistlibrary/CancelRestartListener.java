package de.belladex.magicalchemistlibrary;

/** Cancel button of the restart dialog (themes 2 to 4): closes it and frees the input, as CancelListener. */
public class CancelRestartListener extends CancelListener {
	public CancelRestartListener(MagicAlchemistLibraryActivity activity) {
		super(activity);
	}
}
