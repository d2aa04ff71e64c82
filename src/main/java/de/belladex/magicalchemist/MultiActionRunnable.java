/*
 * Runs one deferred UI action chosen by mode, casting target and item to the types that mode
 * expects. Mode 0 shows a tutorial step text, mode 1 acts on a main-menu choice, and mode 2
 * updates a trial countdown button. Any other mode switches the game's scene and decrements the
 * rewarded-ad counter. A target or item of the wrong type raises ClassCastException when the
 * action runs.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;

public final class MultiActionRunnable implements Runnable {
	public final int mode;
	public final Object target;
	public final Object item;

	public MultiActionRunnable(int mode, Object target, Object item) {
		this.mode = mode;
		this.target = target;
		this.item = item;
	}

	@Override
	public void run() {
		switch (mode) {
			default:
				// In this branch, target must be the MagicAlchemistHalloween game and item a
				// SceneType.
				GameAbstract game = (MagicAlchemistHalloween) target;
				PrefsAbstract.rewardedAdCount--;
				game.setNewScreen((ScreenAbstract.SceneType) item, false);
				break;
			case 0:
				LayerTutorial tutorial = (LayerTutorial) target;
				tutorial.showStepText((LayerTutorial.Steps) item, false);
				break;
			case 1:
				ScreenMenu screen = (ScreenMenu) target;
				ScreenMenu.Choices choice = (ScreenMenu.Choices) item;

				// Most choices just open their screen with a transition. TUTORIAL, NEWGAME,
				// CONTINUE and GRAVITYCONTINUE change shared state first.
				switch (choice) {
					case OPTIONS:
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_OPTIONS);
						break;
					case HIGHSCORES:
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_HIGHSCORE);
						break;
					case CREDITS:
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CREDITS);
						break;
					case TUTORIAL:
						// Before the tutorial starts, the playfield is reset, zoom is turned off,
						// and the points list shows images and points. Image and background styles
						// go back to 0, and the tutorial hint is recorded.
						screen.gameSingleton.getPlayfieldDataStd().resetPlayfield();
						Prefs.zoom = false;
						Prefs.pointsListStatus = Sidebar.PointsListStatus.IMAGES_AND_POINTS;
						screen.gameSingleton.getAssets().changeImagoStyle(0);
						screen.gameSingleton.getAssets().changeBackgroundStyle(0);
						screen.gameSingleton.getPrefs().hints.put(Prefs.HintsEntries.TUTORIAL, true);
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_TUTORIAL);
						break;
					case TIPS:
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_TIPS);
						break;
					case NEWGAME:
						screen.gameSingleton.startNewGame(true);
						// Starting a new game increments rvCount in both modes.
						PrefsAbstract.rvCount++;
						break;
					case CONTINUE:
						Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
						// Normal mode is set even when there is no save, but the achievement and
						// the game screen happen only when one exists.
						if (screen.hasStandardSave) {
							screen.gameSingleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.CONTINUE);
							screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME);
						}
						break;
					case GRAVITYNEWGAME:
						screen.gameSingleton.startGravityGame(true);
						PrefsAbstract.rvCount++;
						break;
					case GRAVITYCONTINUE:
						Singleton.gameMode = Singleton.GAMEMODE.GRAVITY;
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_GRAVITY);
						break;
					case STYLES:
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_STYLES);
						break;
					case PURCHASES:
						screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
						break;
					default:
						break;
				}
				break;
			case 2:
				ScreenTrial screenTrial = ((ScreenTrial) target);
				String text = (String) item;
				// While the countdown is positive, the button shows the number and the countdown
				// restarts with the text. At zero or below, it shows the text itself.
				if (screenTrial.countdown > 0) {
					screenTrial.continueButton.label.setText(screenTrial.countdown + "");
					screenTrial.startCountdown(text);
				} else
					screenTrial.continueButton.label.setText(text);
				break;
		}
	}
}
