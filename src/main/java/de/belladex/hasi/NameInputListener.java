package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Listener of the name input dialog; the typed name goes to DispatchRunnable type 4 on the render
 * thread, a cancel only rearranges the buttons.
 */
class NameInputListener implements Input.TextInputListener {
	public final ScreenCheckScoresAbstract screen;

	public NameInputListener(ScreenCheckScoresAbstract screen) {
		this.screen = screen;
	}

	@Override
	public void input(String result) {
		Gdx.app.postRunnable(new DispatchRunnable(4, this, result));
	}

	@Override
	public void canceled() {
		String savedName = PrefsAbstract.playerName;
		boolean nameSaved = ScreenCheckScoresAbstract.isNameStored(screen, savedName);

		if (!nameSaved)
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{screen.nameButton, screen.okButton});
		else
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{screen.nameButton, screen.confirmButton, screen.okButton});
	}
}
