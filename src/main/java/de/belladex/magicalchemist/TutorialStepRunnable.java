/*
 * Performs one scripted tutorial action per mode, run from tutorial animations to chain the steps.
 * Each mode either shows the OK button, jumps to a named step, zooms the playfield or drives the
 * falling objects through LayerObjects controls. Modes outside 0 to 28 also show the OK button.
 * Several modes repeat the same action, so each mode number stays tied to one place in the script.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class TutorialStepRunnable implements Runnable {

	public final int mode;
	public final LayerTutorial tutorial;

	public TutorialStepRunnable (LayerTutorial tutorial, int mode) {
		this.mode = mode;
		this.tutorial = tutorial;
	}

	@Override
	public void run () {
		switch (mode) {
		default:
			tutorial.showOkButton(true);
			break;
		case 0:
			tutorial.screen.layerObjects.controlRotateNewObjects();
			break;
		case 1:
			tutorial.goToStep(LayerTutorial.Steps.CONTROLS_UP2, true);
			break;
		case 2:
			tutorial.screen.layerObjects.controlRotateNewObjects();
			break;

		case 3:
			tutorial.showOkButton(true);
			break;
		case 4:
			tutorial.screen.layerObjects.controlDownNewObjects();
			break;

		case 5:
			tutorial.showOkButton(true);
			break;
		case 6:
			tutorial.goToStep(LayerTutorial.Steps.BUTTON_LIST2, true);
			break;

		case 7:
			tutorial.showOkButton(true);
			break;
		case 8:
			tutorial.goToStep(LayerTutorial.Steps.FUSION_EXPLANATION2, true);
			break;

		case 9:
			tutorial.showOkButton(true);
			break;
		case 10:
			// Modes 10 and 13 are the only goToStep calls that pass false as the second argument.
			tutorial.goToStep(LayerTutorial.Steps.NEW_IMAGO, false);
			break;
		case 11:
			tutorial.goToStep(LayerTutorial.Steps.DROP_IMAGO, true);
			break;
		case 12:
			tutorial.screen.layerObjects.controlDownNewObjects();
			break;
		case 13:
			tutorial.goToStep(LayerTutorial.Steps.FUSION_IMAGO, false);
			break;

		case 14:
			tutorial.showOkButton(true);
			break;
		case 15:
			tutorial.goToStep(LayerTutorial.Steps.INTRODUCTION, true);
			break;

		case 16:
			tutorial.goToStep(LayerTutorial.Steps.INTRODUCTION_BUTTON, true);
			break;

		case 17:
			tutorial.showOkButton(true);
			break;
		case 18:
			// Mode 18 only makes the OK button touchable again, without calling showOkButton.
			tutorial.okButton.setTouchable(Touchable.enabled);
			break;

		case 19:
			// Modes 19, 20 and 21 pass -1, 2 and -1, which sum to 1.
			tutorial.screen.layerObjects.controlMoveNewObjects(-1);
			break;

		case 20:
			tutorial.screen.layerObjects.controlMoveNewObjects(2);
			break;

		case 21:
			tutorial.screen.layerObjects.controlMoveNewObjects(-1);
			break;
		case 22:
			tutorial.showOkButton(true);
			break;
		case 23:
			tutorial.goToStep(LayerTutorial.Steps.BUTTONS, true);
			break;

		case 24:
			tutorial.showOkButton(true);
			break;
		case 25:
			tutorial.screen.zoomPlayfield(false);
			break;
		case 26:
			tutorial.goToStep(LayerTutorial.Steps.BUTTON_ZOOM2, true);
			break;
		case 27:
			// Mode 27 also clears the stored zoom preference before zooming out, so the reset
			// lasts beyond this step.
			Prefs.zoom = false;
			tutorial.screen.zoomPlayfield(false);
			tutorial.showOkButton(true);
			break;
		case 28:
			tutorial.showOkButton(true);
			break;
		}
	}
}
