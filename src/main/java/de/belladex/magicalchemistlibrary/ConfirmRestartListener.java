package de.belladex.magicalchemistlibrary;

/** Confirm button of the restart dialog (themes 2 to 4): starts a new game, as ConfirmListener. */
public class ConfirmRestartListener extends ConfirmListener {
	public ConfirmRestartListener(MagicAlchemistLibraryActivity activity) {
		super(activity);
	}
}
