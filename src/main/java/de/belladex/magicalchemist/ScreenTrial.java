/*
 * Shows the trial notice: how many trial games are left, a button to buy the game and, while
 * attempts remain, a continue button. With 21 - trCount attempts left, the %COUNTER% placeholder
 * is filled in; at zero or below the end message is used and only the buy button is shown,
 * centered. Both buttons report through TrialEndCallable, with 0 for buy and 1 for continue. After
 * more than two trial games, the continue button first shows a countdown that startCountdown
 * begins.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenTrialAbstract;
import de.belladex.hasi.SingletonAbstract;

class ScreenTrial extends ScreenTrialAbstract {
    public int countdown;
    public final ExtendedButtonLabel continueButton;

	public ScreenTrial(GameAbstract game) {
		super(game);
        final Singleton instance = Singleton.getInstance();
		final Group menuGroup = instance.getHelper().createCompactHeadline();
		stage.addActor(instance.getHelper().createDimmedBackground());
		stage.addActor(menuGroup);
		
		int attempts = 21 - PrefsAbstract.trCount;
		
		String text = attempts > 0 ? instance.getLocalString("purchase_trial_message").replace("%COUNTER%", "" + attempts) : instance.getLocalString("purchase_trial_message_end");
		final ExtendedLabel info = new ExtendedLabel( text, instance.getFonts().getClearTextStyle(), SingletonAbstract.screenWidth - (SingletonAbstract.unit * 2f), instance.getFonts().getClearFontScale());
		
		final Actor gameBuyButton = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_purchase_buygame"), new TrialEndCallable(this, 0 ));
		continueButton = singleton.getButtons().createLabelButton(singleton.getLocalString("continue"), new TrialEndCallable(this, 1));
		
		// the more trial games were played, the longer the continue button stays locked
		countdown = 0;
		// The lock length depends on trCount: 3-4 gives 5, 5-6 gives 10, 7-10 gives 15, and above
		// 10 gives 20. For example, trCount 5 leaves 16 attempts and starts at 10.
		if (PrefsAbstract.trCount > 2) {
			countdown = 5;
			if (PrefsAbstract.trCount > 4) countdown = 10;
			if (PrefsAbstract.trCount > 6) countdown = 15;
			if (PrefsAbstract.trCount > 10) countdown = 20;
			
			continueButton.label.setText(countdown + "");
			startCountdown(singleton.getLocalString("continue"));
		}
		
		info.setPosition(LayoutUtils.labelRightEdge(info, 2f, SingletonAbstract.screenWidth / 2f),  SingletonAbstract.screenHeight / 2f);
		stage.addActor(info);
		
		if (attempts > 0) {
			// The buy button sits left of the centre line and the continue button to its right, on
			// one row below the info label.
			gameBuyButton.setPosition(SingletonAbstract.screenWidth / 2f - SingletonAbstract.unit - gameBuyButton.getWidth(), info.getY() - SingletonAbstract.unit - gameBuyButton.getWidth());
			continueButton.setPosition(SingletonAbstract.screenWidth / 2f + gameBuyButton.getWidth() / 2f, info.getY() - SingletonAbstract.unit - gameBuyButton.getWidth());
			
			stage.addActor(gameBuyButton);
			stage.addActor(continueButton);
		} else {
			gameBuyButton.setPosition(SingletonAbstract.screenWidth / 2f - gameBuyButton.getWidth() / 2f, info.getY() - SingletonAbstract.unit - gameBuyButton.getWidth());
			stage.addActor(info);
			stage.addActor(gameBuyButton);
		}

	}
	
	public final void startCountdown(String text) {
		// The value is decremented before scheduling, so a label showing 10 is followed one second
		// later by a step that holds 9; the continue text is passed on to the runnable.
		countdown--;
		final SequenceAction sequence = Actions.sequence(Actions.delay(1f), Actions.run(new MultiActionRunnable(2, this, text )));
		stage.addAction(sequence);
	}
	
}
