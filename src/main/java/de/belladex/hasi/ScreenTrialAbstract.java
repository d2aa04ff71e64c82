package de.belladex.hasi;

/**
 * Screen shown when the trial games run out (SCENE_TRIAL). The version builds its content.
 */
public abstract class ScreenTrialAbstract extends ScreenAbstract {

	public ScreenTrialAbstract(GameAbstract game) {
		super(game, SceneType.SCENE_TRIAL);
	}
}
