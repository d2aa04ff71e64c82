package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Listener of the name input dialog; the typed name goes to DispatchRunnable type 4 on the render
 * thread, a cancel only rearranges the buttons.
 */
class ScreenCheckScoresAbstract$3 implements Input.TextInputListener {
	public final ScreenCheckScoresAbstract this$0;

	public ScreenCheckScoresAbstract$3(ScreenCheckScoresAbstract screen) {
		this.this$0 = screen;
	}

	@Override
	public void input(String result) {
		Gdx.app.postRunnable(new DispatchRunnable(4, this, result));
	}

	@Override
	public void canceled() {
		String savedName = PrefsAbstract.playerName;
		boolean nameSaved = ScreenCheckScoresAbstract.isNameStored(this$0, savedName);

		if (!nameSaved)
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{this$0.nameButton, this$0.okButton});
		else
			ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{this$0.nameButton, this$0.confirmButton, this$0.okButton});
	}
}
