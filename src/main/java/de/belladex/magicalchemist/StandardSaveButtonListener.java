/*
 * Turns a press on the menu's standard save button into a long press. When a standard save exists,
 * touchDown queues a delayed grow animation ending in SceneActionRunnable with code 2. touchUp
 * removes it through the shared pendingAction field and scales the button back.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.extendedactions.ExtendedActions;

class StandardSaveButtonListener extends InputListener {

	public SequenceAction pendingAction;

	public final ScreenMenu menu;

	public StandardSaveButtonListener(ScreenMenu s) {
		super();
		this.menu = s;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if(menu.hasStandardSave) {
			// The runnable fires only after about two seconds of holding (0.5 s delay plus 1.5 s
			// scale); an earlier release cancels it.
			this.pendingAction = Actions.sequence(
				Actions.delay(0.5f), 
				ExtendedActions.actionSetTransform(true),
				Actions.scaleTo(1.1f, 1.1f, 1.5f),
				Actions.run(new SceneActionRunnable(this, 2))
			);
			
			menu.standardSaveButton.addAction(this.pendingAction);

			menu.singleton.getSounds().playButtonSound();
		}
		// Claiming the touch makes scene2d deliver touchUp to this listener.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if(this.pendingAction != null) {
			menu.standardSaveButton.removeAction(this.pendingAction);
			menu.standardSaveButton.addAction(Actions.sequence(
				Actions.scaleTo(1f, 1f),
				ExtendedActions.actionSetTransform(false)
			));
		}
	}
}
