/*
 * Runs the tutorial on top of the Halloween game screen, swapping in the tutorial layer's touch
 * controls and starting with fusion 1.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

class ScreenTutorialHalloween extends ScreenGameHalloween {
	public final LayerTutorial tutorialLayer;

	public ScreenTutorialHalloween(GameAbstract game) {
		super(game);
		tutorialLayer = new LayerTutorial(this);
		
		touchControls = tutorialLayer.new TouchControlsTutorial(tutorialLayer.screen);
		gameState.getPlayfieldDataStd().setFusion(1);
	}

	/**
	 * An orientation change resets the playfield and reopens the tutorial scene.
	 */
	@Override
	public void changeOrientation(ScreenAbstract.SceneType newScene) {
		gameState.changeOrientation(this, game, newScene, false);
		this.gameState.getPlayfieldDataStd().resetPlayfield();
		game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_TUTORIAL);
	}
	
	/**
	 * When the transition ends, the screen is touchable unless it is the game scene, and the game
	 * then starts at the WELCOME step.
	 */
	@Override
	public void screenTransitionFinish() {
		transitionFinished = true;
		setScreenTouchable(sceneType != ScreenAbstract.SceneType.SCENE_GAME);
		
		tutorialLayer.screen.startGame();
		tutorialLayer.step = LayerTutorial.Steps.WELCOME;
		tutorialLayer.playStepAnimation();
	}

	/**
	 * Left empty, so the tutorial never saves game data.
	 */
	@Override
	public final void saveGameData(boolean exit) {
	}
	
}
