/*
 * Runs one of several small deferred scene actions chosen by mode, casting target to the type each
 * mode expects. The second constructor always selects mode 4, the fall sound, and does not store
 * soundLength. Modes 2 and 3 turn a menu save button back into a new-game button. Modes 6 and 7
 * re-enable touch, and any mode above 7 or below 0 performs an undo through a TopBar.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

public final class SceneActionRunnable implements Runnable {

	public final int mode;
	public final Object target;

	public SceneActionRunnable(Object scene, int mode) {
		this.mode = mode;
		this.target = scene;
	}

	public SceneActionRunnable(AssetsSounds assets, float soundLength) {
		mode = 4;
		this.target = assets;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				((FireworkRocketRedRain) target).explosion.addAction(((FireworkRocketRedRain) target).repeatRainAction);
				break;
			case 1:
				ScreenLoadingHalloween screen = ((ScreenLoadingHalloween) target);
				screen.game.setNewScreen(ScreenAbstract.SceneType.SCENE_MENU, false, false);
				break;
			case 2: {
				ScreenMenu menu = ((StandardSaveButtonListener) target).menu;
				SingletonAbstract singleton = menu.singleton;
				// second line of the versioned button text
				String subText = singleton.getStringVersion(singleton.getLocalString("menu_newgame")).split("\n")[1];
				((ExtendedLabel) menu.standardSaveButton.findActor("BUTTONSUBLABEL")).setText(subText);
				// The versioned string must contain a line break, because index 1 of the split is
				// read. Clearing hasStandardSave stops a later CONTINUE choice from opening a
				// game.
				menu.selectChoice(ScreenMenu.Choices.NEWGAME);
				menu.hasStandardSave = false;
				singleton.getSounds().playButtonSound();
				break;
			}
			case 3: {
				ScreenMenu menu = ((GravitySaveButtonListener) target).menu;
				SingletonAbstract singleton = menu.singleton;
				// second line of the versioned button text
				String subText = singleton.getStringVersion(singleton.getLocalString("menu_gravitynewgame")).split("\n")[1];
				((ExtendedLabel) menu.gravitySaveButton.findActor("BUTTONSUBLABEL")).setText(subText);
				// Same steps as mode 2, applied to the gravity save button and flag.
				menu.selectChoice(ScreenMenu.Choices.GRAVITYNEWGAME);
				menu.hasGravitySave = false;
				singleton.getSounds().playButtonSound();
				break;
			}
			case 4:
				((AssetsSounds) target).playFallSound();
				break;
			case 5:
				((MagicAlchemistHalloween) target).transition = false;
				break;
			case 6:
				((ScreenGame) target).setScreenTouchable(true);
				break;
			case 7:
				((ScreenGameBase) target).setScreenTouchable(true);
				break;
			default:
				TopBar topBar = (TopBar) target;
				UndoSystem undoSystem = topBar.singleton.getPlayfieldDataStd().undoSystem;
				// The counter rises at once, while the UndoTask runs 0.5s later on the undo label.
				undoSystem.undoCounter++;
				final UndoTask undoTask = new UndoTask(undoSystem, 2);
				undoSystem.label.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(undoTask)));

				Vector2 point = new Vector2();
				Actor undoButton = topBar.undoButton;
				point = undoButton.localToStageCoordinates(point);
				// The emitter is centred on the undo button: its stage origin plus half its width
				// and height.
				topBar.sceneGame.getLayerEmitter().activateFusionEmitter(12, point.x + undoButton.getWidth() / 2, point.y + undoButton.getHeight() / 2);
				break;
		}
	}
}
