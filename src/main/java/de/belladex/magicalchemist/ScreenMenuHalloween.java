/*
 * Builds the Halloween main menu in one constructor: a headline group with an added skull image, a
 * background, two particle emitters, a pair of save buttons in their own group, a vertical column
 * of choice buttons and a bottom row of three buttons. After layout it picks at most one pending
 * hint from the preferences and shows it with a bobbing tutorial hand, then attaches slide-in,
 * bounce, fade, rotation and flicker actions. The debugMode value on entry decides the path: if
 * set, the headline starts centred and slides up while the background fades in; otherwise the
 * background is opaque at once and the right emitter starts. Button listeners and delayed tasks
 * receive the screen itself, and createLabelButton2 supplies menu label buttons with a tilted
 * background image and a pulse animation.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.show;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionToFront;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenStandard;

class ScreenMenuHalloween extends ScreenMenu {

	/**
	 * Field initialisers run after the ScreenMenu constructor returns and before the rest of this
	 * constructor, so the background already exists when it is added to the stage below.
	 */
	public final GameBackgroundHalloweenStandard background = gameSingleton.getHelper().createBackground();

	public ScreenMenuHalloween(GameAbstract game6) {
		super(game6);

		ExtendedImage buttonImage;
		Group headLine = gameSingleton.getHelper().createScaledHeadline(0);
		buttonGroup = headLine;

		// skull
		Actor buttonPlay = buttonGroup.findActor("headline");
		// The skull's centre is a fixed fraction of the way across the headline image and halfway
		// up it.
		float skullX = buttonPlay.getX() + buttonPlay.getWidth() / 2.74f;
		float skullY = buttonPlay.getY() + buttonPlay.getHeight() / 2.0f;
		buttonImage = new ExtendedImage(singleton.getAssets().getRegion("skull_face"));
		// The width is fixed at a ninth of the layout width, and the height is divided by the same
		// factor to keep the aspect ratio: a 200x100 region with a target width of 80 gets a
		// height of 100 / (200 / 80) = 40.
		buttonImage.setSize(SingletonAbstract.layoutWidth / 9.0f, buttonImage.getHeight() / (buttonImage.getWidth() / (SingletonAbstract.layoutWidth / 9.0f)));
		buttonImage.setOrigin(Align.center);
		// The skull starts fully transparent; the flicker action attached at the end of the
		// constructor is what makes it visible.
		buttonImage.setColor(1f, 1f, 1f, 0f);
		buttonImage.values.setBlend(false);
		// Subtracting half the size puts the image's centre, not its corner, on the anchor point.
		buttonImage.setPosition(skullX - buttonImage.getWidth() / 2f, skullY - buttonImage.getHeight() / 2f);
		buttonImage.setName("headlineSkull");
		headLine.addActor(buttonImage);

		// center the headline vertically
		if (debugMode) {
			// Centring takes two passes: set the group to mid-screen, measure where the headline
			// image lands on the stage, then shift by the difference. With a mid-screen value of
			// 500 and the headline at stage y 560, the group's Y becomes 500 + 500 - 560 = 440.
			stage.addActor(buttonGroup);
			buttonImage = (ExtendedImage) buttonGroup.findActor("headline");
			buttonGroup.setY(SingletonAbstract.screenHeight / 2f);
			Vector2 buttonPlayPos = buttonImage.localToStageCoordinates(new Vector2());
			buttonGroup.setY(SingletonAbstract.screenHeight / 2f + buttonGroup.getY() - buttonPlayPos.y);
		}

		rightEmitter = new Emitter("menubackground");
		rightEmitter.setBounds(SingletonAbstract.screenWidth / 2.0f, SingletonAbstract.screenHeight / 2.0f, SingletonAbstract.layoutWidth / 1.1f, SingletonAbstract.screenHeight / 1.1f);

		leftEmitter = new Emitter("menuheadline");

		stage.addActor(background);
		stage.addActor(rightEmitter);
		stage.addActor(leftEmitter);
		stage.addActor(buttonGroup);
		buttonGroup.toFront();

		// The entry value is kept before debugMode is cleared, so the achievement and
		// headline-slide branches below still see it.
		boolean disableMenuAnimation = debugMode;
		debugMode = false;

		// From here on, singleton is this local copy of gameSingleton, while this.singleton names the
		// other field.
		Singleton singleton = this.gameSingleton;

		if (!disableMenuAnimation) {
			singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.GOHOME);
		}

		// The save buttons offer continue or new game depending on which saves exist; each field
		// gets the button for the Choices value passed to it.
		standardSaveButton = createChoiceButton(hasStandardSave ? Choices.CONTINUE : Choices.NEWGAME);
		gravitySaveButton = createChoiceButton(hasGravitySave ? Choices.GRAVITYCONTINUE : Choices.GRAVITYNEWGAME);
		settingsButton = createChoiceButton(Choices.HIGHSCORES);
		shopButton = createChoiceButton(Choices.TUTORIAL);
		highscoreButton = createChoiceButton(Choices.TIPS);
		titleLabel = createChoiceButton(Choices.STYLES);

		// standard save game
		float availableWidth = standardSaveButton.getMaxWidth() + gravitySaveButton.getMaxWidth() + SingletonAbstract.unitScaled * 2;
		menuGroup = new Group();
		menuGroup.setSize(availableWidth, gravitySaveButton.getHeight());
		menuGroup.setOrigin(Align.center);
		// Each save button is centred in its max-width slot. With a max width of 300 and a width
		// of 260, the standard button sits at x = 20, and the gravity button's right edge ends 20
		// from the group's right edge.
		float padding = standardSaveButton.getMaxWidth() - standardSaveButton.getWidth();
		float standardSaveButtonX = padding;
		float gravitySaveButtonX = gravitySaveButton.getWidth() + (gravitySaveButton.getMaxWidth() - gravitySaveButton.getWidth()) / 2.0f;
		standardSaveButton.setPosition(standardSaveButtonX / 2.0f, 0);
		gravitySaveButton.setPosition(menuGroup.getWidth() - gravitySaveButtonX, 0);
		// The group is shrunk only when it is wider than the layout. For example, width 1200,
		// layout 1000 and unitScaled 20 give 980 / 1200 ≈ 0.82. The centre origin makes it scale
		// about its middle.
		float scale = menuGroup.getWidth() <= SingletonAbstract.layoutWidth ? 1 : (SingletonAbstract.layoutWidth - SingletonAbstract.unitScaled) / menuGroup.getWidth();
		menuGroup.setScale(scale);
		menuGroup.setX(0);

		menuGroup.addActor(standardSaveButton);
		menuGroup.addActor(gravitySaveButton);

		// order of buttons, left, middle, right
		if (tipsButton == null) {
			// The listed versions use image buttons; any other version gets label buttons with
			// localised text. The third button comes from the purchases button in both cases.
			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC
					|| SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN
					|| SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME
					|| SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
				tipsButton = this.singleton.getButtons().createImageButton("button_credits");
				homeButton = this.singleton.getButtons().createImageButton("button_options");
			} else { // standard
				tipsButton = this.singleton.getButtons().createLabelButton(this.singleton.getLocalString("menu_credits"), ButtonsAbstract.getBottomButtonSize(), null);
				homeButton = this.singleton.getButtons().createLabelButton(this.singleton.getLocalString("menu_options"), ButtonsAbstract.getBottomButtonSize(), null);
			}
			creditsButton = this.singleton.getButtons().getInAppPurchasesButton();
		}

		// The order in these arrays sets both the vertical layout order and the staggered slide-in
		// order below.
		disabledOnExit = new Array<Actor>(5);
		disabledOnExit.add(highscoreButton, shopButton, titleLabel);
		disabledOnExit.add(settingsButton, menuGroup);

		disabledOnStart = new Array<Actor>(3);
		disabledOnStart.add(tipsButton, creditsButton, homeButton);

		// This is the bottom row's final Y: the safe bottom inset plus a twelfth of the button
		// height.
		buttonSpacing = SingletonAbstract.safeInsetBottom + tipsButton.getHeight() / 12f;
		// Passing minus the button height puts the row just below the screen; it slides up to
		// buttonSpacing later.
		ButtonsAbstract.distributeButtons((SingletonAbstract.screenWidth - SingletonAbstract.layoutWidth) / 2f, SingletonAbstract.layoutWidth, -tipsButton.getHeight(), new ExtendedButton[]{tipsButton, creditsButton, homeButton});

		//vertical
		float spaceTop = (float) buttonGroup.getUserObject();
		float spaceTopNoButtons = spaceTop - (buttonSpacing + tipsButton.getHeight() + SingletonAbstract.unit);
		// The spacing is a tenth of the free height, capped at four units. With 600 free and a
		// unit of 10, min(60, 40) = 40.
		float spacing = Math.min(spaceTopNoButtons / 10f, SingletonAbstract.unit * 4);

		if (SingletonAbstract.landscape) {
			// In landscape the FORKIDS version uses three units instead, but never more than the
			// free height minus three units. For example, with 100 free and a unit of 10, min(70,
			// 30) = 30.
			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
				spacing = SingletonAbstract.unit * 3f;
				spacing = Math.min(spaceTopNoButtons - spacing, spacing);
			}
		}

		// The column starts just above the bottom row plus half the spacing, and the vertical
		// distribution fills up to spaceTop minus spacing.
		float startPosY = buttonSpacing + tipsButton.getHeight() + SingletonAbstract.unit + spacing / 2.0f;
		ButtonsAbstract.distributeButtonsVertical(SingletonAbstract.screenWidth, spaceTop - spacing, startPosY, true, disabledOnExit.toArray(Actor.class));

		// These actors are added after the background and the emitters so they draw above them.
		for (Actor actor : disabledOnExit) {
			stage.addActor(actor);
		}
		for (Actor actor : disabledOnStart) {
			stage.addActor(actor);
		}

		//hint arrow
		float hintY = buttonSpacing + tipsButton.getHeight() + tipsButton.getHeight() / 12f;
		Prefs.HintsEntries hintArrowPosition = null;
		float arrowX = 0;
		float arrowY = 0;
		Vector2 infoPosition = new Vector2(SingletonAbstract.screenWidth / 2.0f, 0);
		float hintWaitTime = 1.5f;
		// The first unseen hint in this fixed order wins, so at most one hint shows per screen
		// creation. NEWGAME also needs an existing standard save. Hints anchored on the vertical
		// column keep the default x of screen centre.
		if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.TUTORIAL)) {
			hintArrowPosition = Prefs.HintsEntries.TUTORIAL;
			infoPosition.y = shopButton.getY() + shopButton.getHeight() / 10f;
		} else if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.ROTATION)) {
			hintArrowPosition = Prefs.HintsEntries.ROTATION;
			infoPosition.set(homeButton.getX() + (homeButton.getWidth() / 2f), hintY + (ButtonsAbstract.bottomButtonSize / 1.5f));
		} else if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.NEWGAME) && hasStandardSave) {
			hintArrowPosition = Prefs.HintsEntries.NEWGAME;
			infoPosition.y = standardSaveButton.getParent().getY() + standardSaveButton.getParent().getHeight() / 10f;
		} else if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.CREDITS)) {
			hintArrowPosition = Prefs.HintsEntries.CREDITS;
			infoPosition.set(tipsButton.getX() + tipsButton.getWidth(), hintY + (ButtonsAbstract.bottomButtonSize / 1.5f));
		} else if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.STYLES)) {
			hintArrowPosition = Prefs.HintsEntries.STYLES;
			infoPosition.y = titleLabel.getY() + standardSaveButton.getHeight() / 10f;
		} else if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.OPTIONS)) {
			hintArrowPosition = Prefs.HintsEntries.OPTIONS;
			infoPosition.set(homeButton.getX() + homeButton.getWidth() / 2f, hintY + (ButtonsAbstract.bottomButtonSize / 1.5f));
		} else if (!singleton.getPrefs().hints.get(Prefs.HintsEntries.ADS)) {
			hintArrowPosition = Prefs.HintsEntries.ADS;
			infoPosition.set(creditsButton.getX() + creditsButton.getWidth() / 2f, hintY + (ButtonsAbstract.bottomButtonSize / 1.5f));
		}
		// no hint left to show
		if (hintArrowPosition != null && !transitioning) {
			MessageStage msgStage = singleton.getMessageBox();
			msgStage.placeTutorialHand(infoPosition.x, infoPosition.y);
			// Each hint's rotation points the hand at its target. Only CREDITS sets arrowX, which
			// makes its bob diagonal instead of vertical.
			switch (hintArrowPosition) {
				case ROTATION:
				case OPTIONS:
					// 180 degree
					msgStage.tutorialHand.setRotation(180);
					arrowY = msgStage.tutorialHand.getY() + msgStage.tutorialHand.getHeight();
					break;
				case ADS:
					// 180 degree
					msgStage.tutorialHand.setRotation(180);
					arrowY = msgStage.tutorialHand.getY() + msgStage.tutorialHand.getHeight() * 1.5f;
					break;
				case CREDITS:
					// 135 degree
					msgStage.tutorialHand.setRotation(135);
					arrowX = SingletonAbstract.unit;
					arrowY = msgStage.tutorialHand.getY() + msgStage.tutorialHand.getHeight();
					break;
				case TUTORIAL:
				case NEWGAME:
				case STYLES:
					// 0 degree
					msgStage.tutorialHand.setRotation(0);
					arrowY = -msgStage.tutorialHand.getY();
					break;
				default:
					break;
			}
			// Only the TUTORIAL hint is marked seen here, and it waits 2 s instead of 1.5 s before
			// the hand appears. The other hints go through the blocking info box.
			if (hintArrowPosition == Prefs.HintsEntries.TUTORIAL) {
				msgStage.createAndShowMessage("hint_" + hintArrowPosition, 2f, -1, arrowY,
						MessageStageAbstract.ButtonStatus.NONE, null, true, true, "", 1f, null, null);
				Singleton.getInstance().getPrefs().hints.put(Prefs.HintsEntries.TUTORIAL, true);
				hintWaitTime = 2;
			} else {
				msgStage.showInfoOkBlockTouch("hint_" + hintArrowPosition, "hint_message_" + hintArrowPosition, arrowY, 1.5f);
			}
			msgStage.addActor(msgStage.tutorialHand);
			// The bob targets are computed once from the hand's position at this moment, so the
			// hand moves between two fixed points: up one unit (plus arrowX) and back, 0.6 s each
			// way, forever.
			msgStage.tutorialHand.addAction(sequence(delay(hintWaitTime), actionToFront(), Actions.show(), forever(sequence(
					moveTo(msgStage.tutorialHand.getX() + arrowX, msgStage.tutorialHand.getY() + SingletonAbstract.unit, 0.6f, Interpolation.sine),
					moveTo(msgStage.tutorialHand.getX(), msgStage.tutorialHand.getY(), 0.6f, Interpolation.sine)))));
		}

		//animate enter buttons
		float posY = buttonSpacing;
		float targetX = SingletonAbstract.screenWidth / 2.0f;
		float actionDuration = 0.9f;
		float stepDelay = 0.1f;
		// Each menu actor jumps just past the right screen edge, then slides to centre. The
		// stagger comes from longer durations, not delays: 1.0, 1.1, 1.2, 1.3 and 1.4 s for the
		// five actors.
		for (Actor actor : disabledOnExit) {
			actor.setX(SingletonAbstract.screenWidth + SingletonAbstract.unit);
			float actorTargetX = targetX - actor.getWidth() / 2.0f;
			actor.addAction(moveTo(actorTargetX, actor.getY(), actionDuration + stepDelay, Interpolation.swingOut));
			stepDelay += 0.1f;
		}
		// bottom buttons
		actionDuration = 0.8f;
		stepDelay = 0.4f;
		// The bottom buttons rise to their final row with durations of 1.2, 1.6 and 2.0 s.
		for (Actor actor : disabledOnStart) {
			actor.addAction(moveTo(actor.getX(), posY, actionDuration + stepDelay, Interpolation.swingOut));
			stepDelay += 0.4f;
		}

		float delay = 2.0f;
		// Two seconds in, when the slide-ins are roughly done, HalloweenMenuTask runs with mode 0.
		stage.addAction(sequence(delay(delay), Actions.run(new HalloweenMenuTask(this, 0))));

		standardSaveButton.addListener(new StandardSaveButtonListener(this));

		gravitySaveButton.addListener(new GravitySaveButtonListener(this));

		// The indices 0, 1 and 2 tell the shared callable which bottom button fired.
		tipsButton.setSecondCall(new MenuNavigationCallable(this, 0));
		homeButton.setSecondCall(new MenuNavigationCallable(this, 1));
		creditsButton.setSecondCall(new MenuNavigationCallable(this, 2));

		// ads free
		if (this.singleton.getPurchases().isAdfree() || Gdx.app.getType() == Application.ApplicationType.WebGL) {
			singleton.getPrefs().hints.put(Prefs.HintsEntries.ADS, true);
		}

		Actor headlineGroup = buttonGroup.findActor("headline");
		// The headline image has to be touchable for its listener to receive input.
		headlineGroup.setTouchable(Touchable.enabled);
		headlineGroup.addListener(new HeadlineTouchListener(this));

		// headline
		Group headlineC = (Group) buttonGroup.findActor("headlineSubGroup");
		// Each headline letter is lifted to the group's top and, after a delay of 2 s plus a tenth
		// of its z-index, fades in while bouncing back to its stored y. For example, z-index 3
		// starts at 2.3 s.
		for (Actor elem : headlineC.getChildren()) {
			float y = elem.getY();
			elem.setPosition(elem.getX(), buttonGroup.getHeight());
			elem.addAction(
					sequence(delay(2 + elem.getZIndex() / 10.0f), parallel(fadeIn(1.0f), moveTo(elem.getX(), y, 1.0f, Interpolation.bounceOut))));
		}

		Actor gameBackground = background;

		// The debug-entry path hides the background, slides the headline from mid-screen to just
		// below the top inset (a 10% height margin) over 0.75 s, then runs HalloweenMenuTask with
		// mode 1. Meanwhile the background fades in over 1 s after a 0.5 s wait.
		if (disableMenuAnimation) {
			gameBackground.setColor(1, 1, 1, 0);
			buttonGroup.addAction(sequence(
					moveTo(buttonGroup.getX(), SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop - buttonGroup.getHeight() * 1.1f, 0.75f, Interpolation.sineIn),
					Actions.run(new HalloweenMenuTask(this, 1))));
			gameBackground.addAction(sequence(delay(0.5f), alpha(1.0f, 1.0f)));
		} else {
			gameBackground.setColor(1, 1, 1, 1);
			rightEmitter.start();
		}

		// The sun turns once every 20 s. Its pulse cycle is 4 s up to 2.5x, 2 s back and a 3 s
		// pause, 9 s in total.
		buttonGroup.findActor("headlineSun").addAction(sequence(delay(0.2f), forever(rotateBy(360f, 20f))));
		buttonGroup.findActor("headlineSun").addAction(sequence(delay(1f), forever(sequence(scaleTo(2.5f, 2.5f, 4f, Interpolation.swing), scaleTo(1.0f, 1.0f, 2f, Interpolation.swing), delay(3)))));
		// Sixteen out-and-in flickers of 0.06 s each (about 0.96 s) bring the transparent skull
		// in, then it holds 1.6 s, fades out over 1.3 s and waits 5 s before repeating.
		buttonGroup.findActor("headlineSkull").addAction(sequence(delay(0.75f), forever(sequence(repeat(16,
				sequence(fadeOut(0.03f), fadeIn(0.03f))
		), delay(1.6f), fadeOut(1.3f, Interpolation.sineIn), delay(5)))));

		this.singleton.getSounds().playMusic();

	}

	/**
	 * Builds a bottom-size menu label button. The text scale makes the menu font's line height
	 * equal size / 1.1, so a size of 110 with a line height of 50 gives a scale of 2.0.
	 */
	@Override
	public final ExtendedButtonLabel createLabelButton2(String textKey) {
		float size = ButtonsAbstract.bottomButtonSize;
		float scaleFactor = size / 1.1f / singleton.getFonts().getMenuTextStyle().font.getLineHeight();
		float imageSize = SingletonAbstract.unit * 25;

		ExtendedButtonLabel button = new ExtendedButtonLabel(textKey, scaleFactor, size,
				singleton.getAssets().getRegion("menu-button"));
		button.bgImage.setColor(DefinedColors.menuButtonImageColor);
		button.label.setColor(DefinedColors.menuButtonTextColor);
		// The background image is 25 units wide. Its height follows the region's aspect ratio,
		// shrunk by 1.12: a 400x200 region at width 250 gets 200 / 1.12 / 1.6 ≈ 111.6.
		button.bgImage.setSize(imageSize, button.bgImage.getPrefHeight() / 1.12f / (button.bgImage.getPrefWidth() / imageSize));
		button.bgImage.setRotation(-16.5f);
		button.bgImage.setOrigin(Align.center);
		// The image is centred on the button, nudged left by a 42nd of its width and up by a 20th
		// of its height, and tilted about its centre.
		button.bgImage.setPosition(button.getWidth() / 2f - button.bgImage.getWidth() / 2f -
						button.bgImage.getWidth() / 42f,
				button.getHeight() / 2f - button.bgImage.getHeight() / 2f + button.bgImage.getHeight() / 20f);

		button.setAnimationCall(new ButtonPulseTask(button, 1));
		return button;
	}

}
