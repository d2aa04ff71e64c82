/*
 * Abstract base for the main menu. The constructor records whether a standard and a gravity save
 * exist and resets the game mode to NORMAL. Subclasses supply createLabelButton2, which
 * createChoiceButton wraps with optional sub-labels and callbacks. selectChoice disables touch and
 * runs the choice after a short delay. For a first new game it may instead show a difficulty
 * message, whose OK reply reaches messageReceiver, re-enables touch and calls selectChoice again.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

abstract class ScreenMenu extends ScreenAbstract {
	public static boolean debugMode = false;

	public enum Choices { OPTIONS, HIGHSCORES, CREDITS , TUTORIAL, NEWGAME, CONTINUE, STYLES, TIPS, PURCHASES, GRAVITYCONTINUE, GRAVITYNEWGAME; }
	
	public boolean hasStandardSave;
	public ExtendedButtonLabel standardSaveButton;

	public boolean hasGravitySave;
	public ExtendedButtonLabel gravitySaveButton;

	public ExtendedButton homeButton;
	public ExtendedButton tipsButton;
	public ExtendedButton creditsButton;
	
	public Group buttonGroup;

	public Emitter leftEmitter;
	public Emitter rightEmitter;

	public boolean transitioning;

	public ExtendedButtonLabel settingsButton;
	public ExtendedButtonLabel shopButton;
	public ExtendedButtonLabel highscoreButton;

	public Array<Actor> disabledOnExit;
	public Array<Actor> disabledOnStart;

	public ExtendedButtonLabel titleLabel;
	public final Singleton gameSingleton;
	public float buttonSpacing;

	public Group menuGroup;

	public ScreenMenu(GameAbstract g) {
		super(g, SceneType.SCENE_MENU );

		gameSingleton = Singleton.getInstance();

		// A false result from checkPlayfield is taken to mean a standard save exists.
		hasStandardSave = gameSingleton.getPlayfieldDataStd().checkPlayfield() == false;
		hasGravitySave = gameSingleton.getPlayfieldDataGravity().isPlayfieldEmpty() == false;

		Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
	}

	public abstract ExtendedButtonLabel createLabelButton2(String c);

	public final void selectChoice(Choices c) {
		// Taps are ignored while the screen is untouchable, for example during a pending choice.
		if(isTouchable() == false)
			return;
		
		setScreenTouchable(false);
		// On the first new game without a save, the hint is marked shown and the difficulty
		// message appears. The method then returns with the screen still untouchable until the
		// message's OK reply arrives.
		if(c == Choices.NEWGAME && gameSingleton.getPrefs().hints.get(Prefs.HintsEntries.DIFFICULTYMESSAGE) == false) {
			if(!hasStandardSave) {
				gameSingleton.getMessageBox().hideAll();
				gameSingleton.getPrefs().hints.put(Prefs.HintsEntries.DIFFICULTYMESSAGE, true);
				String msg = singleton.getLocalString("menu_difficulty_message").replace("%NAME%", Difficulty.getLevel( gameSingleton.getPrefs().difficulty ).label);
				gameSingleton.getMessageBox().showInfoOkBlockTouch(msg, "FIRSTDIFFICULTYMESSAGE");
				return;
			}
		}

		transitioning = true;

		// Both arrays must be set before any choice is made.
		for(Object a : this.disabledOnExit) {
			((Actor)a).setTouchable(Touchable.disabled);
		}
		for(Object a : this.disabledOnStart) {
			((Actor)a).setTouchable(Touchable.disabled);
		}

		gameSingleton.getMessageBox().hideAll();

		// The choice itself is handled 0.2 s later by MultiActionRunnable with code 1.
		SequenceAction seq = Actions.sequence( Actions.delay(0.2f), Actions.run(new MultiActionRunnable(1, this, c)));
		stage.addAction(seq);
	}

	public final ExtendedButtonLabel createChoiceButton(final Choices c) {

		// Example: NEWGAME gives the key "menu_NEWGAME".
		String key = "menu_" + c;
		String content = singleton.getStringVersion( singleton.getLocalString(key));
		String sub = null;
		
		// For these four choices the localized text must contain a line break. The second line
		// becomes a sub-label at the button's font scale divided by 1.8.
		if(c == Choices.NEWGAME || c == Choices.GRAVITYNEWGAME || c == Choices.CONTINUE || c == Choices.GRAVITYCONTINUE) {
			String[] split = content.split("\n");
			content = split[0];
			sub = split[1];
		}

		ExtendedButtonLabel btn = createLabelButton2(content);

		key = c.toString();

		if(sub != null) {
			ExtendedLabel subLabel = new ExtendedLabel(sub, btn.label.getStyle() , btn.label.getWidth(),  btn.label.getHeight(), btn.label.getFontScale() / 1.8f, false);
			subLabel.shrinkSize();
			subLabel.setPosition(LayoutUtils.labelRightEdge(subLabel, 2f, btn.getWidth() / 2f), btn.label.getY() - subLabel.getHeight());
			subLabel.setName("BUTTONSUBLABEL");
			btn.addActor(subLabel);
		}
			
		// Callbacks are set only when the button has none, so ones set by createLabelButton2 are
		// kept.
		if(!btn.isAnimationCall()) {
			btn.setAnimationCall(new ButtonPulseTask(btn, 0));
		}

		if(!btn.isSecondCall())
			btn.setSecondCall(new ScreenChoiceCallable(this, c, 0));

		return btn;
	}

	@Override
	public void goBack() {
		// The emitters are optional and are stopped before the base class leaves the screen.
		if(leftEmitter != null)
			leftEmitter.stop();
		if(rightEmitter != null)
			rightEmitter.stop();
		super.goBack();
	}

		@Override
	public void messageReceiver(String msg) {
		// Touch is re-enabled first, because selectChoice returns at once on an untouchable
		// screen. Since the hint is now stored, the second call proceeds.
		if(msg.contains("FIRSTDIFFICULTYMESSAGE#OK")) {
			setScreenTouchable(true);
			selectChoice(Choices.NEWGAME);
			return;
		}
		else if(msg.contains("FIRSTGRAVITYGAME")) {
			selectChoice(Choices.GRAVITYNEWGAME);
			return;
		}
		else if(msg.contains("hint_message_")) {
			// Example: "hint_message_TIPS#OK" becomes "TIPS", which is looked up as a hint entry;
			// unknown names are logged.
			msg = msg.replace("hint_message_", "");
			msg = msg.replace("#OK", "");
			try {
				Prefs.HintsEntries option = Prefs.HintsEntries.valueOf(msg);
				gameSingleton.getPrefs().hints.put(option, true);
			}
			catch(Exception e) {
				SingletonAbstract.errorMessage("ERRORHINTS: " + msg);
			}
		}
	}

		@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();

		// A review is requested only when checkAboExpiring returns false.
		if(!singleton.getPrefs().checkAboExpiring())
			singleton.askForReview();

	}

}
