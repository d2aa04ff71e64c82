/*
 * Reuses the Halloween game screen to show only the game background for the stored background
 * style, detaching the bars, playfield, headline and gameplay layers, and raising maxform to 9.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;

public class ScreenTestBackgroundHalloween extends ScreenGameHalloween {


	public ScreenTestBackgroundHalloween(GameAbstract game) {
		super(game);

		Singleton instance = Singleton.getInstance();

		int bgStyle = (int) PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND);

		background = instance.getStyles().getGameBackground(bgStyle, this);
		stage.addActor(background);
		
		topBar.remove();
		sidebar.remove();
		playfield.remove();
		layerScore.remove();
		layerObjects.remove();
		layerEmitter.remove();
		headline.remove();
		
		((PlayfieldData) instance.getPlayfieldData()).maxform = 9;
	}
	
	/**
	 * Left empty so the base transition handling does not run on this background-only screen.
	 */
	@Override
	public void screenTransitionFinish() {
	}
	
}
