/*
 * Builds a scripted tutorial screen. It draws a themed background, the alchemist, two rotating
 * suns, a column of rule icons with score values from MagicAlchemist.gridSteps, a text label, an
 * OK menu button, a pointing hand and pieces placed on board cells. Once the scene is entered, a
 * one-second scheduled callback starts the script. Each step method stores the name of the
 * following step in nextStep, swaps the label text, animates sprites and usually fades the OK
 * button in. A tap on the fully opaque OK button runs the step named in nextStep and hides the
 * button again, so the script advances one step per tap, from startTutorial through step1, step1b
 * and step1c, then step2 to step16.
 */
package de.belladex.magicalchemistlibrary;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ManualScene extends CCScene {

	/**
	 * Shared by every instance and read when the class is initialised, so the application object
	 * must already be a MagicAlchemist at that point or the cast fails.
	 */
	private static MagicAlchemist game = (MagicAlchemist) CCDirector.theApp
			.getApplication();
	private CCLabel tutorialLabel;
	/**
	 * Holds a method name that CCCallFuncN resolves on this scene, so it must match a method of
	 * this class taking one Object, as the step methods do.
	 */
	public String nextStep;
	public CCSprite tutorialHand;
	public CCMenuItemSprite okButton;
	public CCMenu menu;
	/**
	 * The pieces start on board cells 8 and 9. The ghost pieces start at the same cells but fully
	 * transparent, and both use the objekt_1 image.
	 */
	public CCSprite piece1, piece2, ghostPiece1, ghostPiece2;

	public ManualScene() {
		// background bitmap
		if (game.theme == 1) {
			CCSprite background = CCSprite.sprite(game.quality
					+ "/backgrounds/menu_background.png");
			background.setPosition(game.toScreenPoint(320, 448));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(game.contentScale);
			background.setOpacity(200);
			addChild(background);

			CCSprite border = CCSprite.sprite(game.quality
					+ "/backgrounds/border.png");
			border.setPosition(game.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(game.contentScale);
			addChild(border);
		} else if (game.theme == 2) {
			CCSprite background = CCSprite.sprite(game.quality
					+ "/backgrounds/background-dark.png");
			background.setPosition(game.toScreenPoint(320, 448));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(game.contentScale);
			background.setOpacity(128);
			addChild(background);

			CCSprite border = CCSprite.sprite(game.quality
					+ "/backgrounds/border.png");
			border.setPosition(game.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(game.contentScale);
			addChild(border);
		} else if (game.theme == 3) {
			CCSprite background = CCSprite.sprite(game.quality
					+ "/backgrounds/background-full.png");
			background.setPosition(game.toScreenPoint(320, 480));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(game.contentScale);
			background.setOpacity(200);
			addChild(background);
		} else if (game.theme == 4) {
			CCSprite background = CCSprite.sprite(game.quality
					+ "/backgrounds/menu_background.png");
			background.setPosition(game.toScreenPoint(320, 448));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(game.contentScale);
			background.setOpacity(100);
			addChild(background);

			CCSprite border = CCSprite.sprite(game.quality
					+ "/backgrounds/border.png");
			border.setPosition(game.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(game.contentScale);
			addChild(border);
		}

		// These defaults stay at zero for a theme outside 1 to 4, which makes the alchemist and
		// the help icons scale to nothing. sunScale is not applied to the suns; it scales the help
		// icons in the loop below.
		CGPoint sunPos = CGPoint.zero();
		float sunScale = 0f;
		float alchemistScale = 0f;
		if (game.theme == 1) {
			sunScale = 0.4f * game.contentScale;
			sunPos = game.toScreenPoint(193, 924);
			alchemistScale = 0.78125f;
		} else if (game.theme == 2) {
			sunScale = 0.4f * game.contentScale;
			sunPos = game.toScreenPoint(196, 926);
			alchemistScale = 0.78125f;
		} else if (game.theme == 3) {
			sunScale = 0.4f * game.contentScale;
			sunPos = game.toScreenPoint(176, 924);
			alchemistScale = 0.78125f;
		} else if (game.theme == 4) {
			sunScale = 0.4f * game.contentScale;
			sunPos = game.toScreenPoint(186, 924);
			alchemistScale = 0.78125f;
		}

		CCSprite alchemist = CCSprite.sprite(game.quality
				+ "/backgrounds/magic_alchemist.png");
		alchemist.setScale(alchemistScale * game.contentScale);
		alchemist.setPosition(game.toScreenPoint(252, 923));
		alchemist.getTexture().setAntiAliasTexParameters();
		addChild(alchemist);

		CCSprite sun1 = CCSprite.sprite(game.quality
				+ "/backgrounds/background_sonne.png");
		sun1.setPosition(sunPos);
		sun1.getTexture().setAntiAliasTexParameters();
		sun1.setScale(0.6f * game.contentScale);
		addChild(sun1);
		CCSprite sun2 = CCSprite.sprite(game.quality
				+ "/backgrounds/background_sonne.png");
		sun2.setPosition(sunPos);
		sun2.getTexture().setAntiAliasTexParameters();
		sun2.setFlipY(true);
		sun2.setScale(0.6f * game.contentScale);
		addChild(sun2);

		// Both suns turn in the same direction, one full turn every 30 seconds for sun1 and every
		// 20 seconds for the flipped sun2, so their rays keep shifting against each other.
		CCRotateBy rotateBy = CCRotateBy.action(30, 360);
		CCRepeatForever repeatRotate = CCRepeatForever.action(rotateBy);
		sun1.runAction(repeatRotate);

		rotateBy = CCRotateBy.action(20, 360);
		repeatRotate = CCRepeatForever.action(rotateBy);
		sun2.runAction(repeatRotate);

		// one sprite serves as normal, selected and disabled image
		CCSprite buttonOkSprite = CCSprite.sprite("button_haken.png",
				true);
		// The selector "buttonOkTapped" is looked up by name, so renaming that method breaks the
		// button.
		okButton = CCMenuItemSprite.item(buttonOkSprite,
				buttonOkSprite, buttonOkSprite, this,
				"buttonOkTapped");
		okButton.setScale(game.contentScale);
		okButton.setPosition(game.toScreenPoint(320, 68));

		// descriptions: regeln
		int length = MagicAlchemist.gridSteps.length;
		// One row per gridSteps entry, each drawn lower than the last. For example, with theme 1
		// and i = 2 the icon sits at y = 746 - 2 * 53 = 640.
		for (int i = 0; i < (length); i++) {
			String scoreString = Integer.valueOf(MagicAlchemist.gridSteps[i])
					.toString();
			// Inserts a single dot before the last three digits, so 12500 becomes "12.500". Only
			// one dot is added, so 1500000 becomes "1500.000".
			if (scoreString.length() > 3) {
				scoreString = scoreString.substring(0,
						scoreString.length() - 3)
						+ "."
						+ scoreString.substring(scoreString.length() - 3);
			}
			String helpString = "symbol.png";
			// The first three rows show objekt_1 to objekt_3; every later row shows symbol.png.
			if (i < 3) {
				helpString = "objekt_" + (i + 1) + ".png";
			}

			CGPoint helpSpritePos = CGPoint.zero();
			if (game.theme == 1) {
				helpSpritePos = game.toScreenPoint(44, 746 - i * 53);
			} else if (game.theme == 2) {
				helpSpritePos = game.toScreenPoint(50, 748 - i * 52);
			} else if (game.theme == 3) {
				helpSpritePos = game.toScreenPoint(26, 746 - i * 52);
			} else if (game.theme == 4) {
				helpSpritePos = game.toScreenPoint(44, 744 - i * 53);
			}
			CCSprite helpSprite = CCSprite.sprite(helpString, true);
			helpSprite.setPosition(helpSpritePos.x, helpSpritePos.y);
			helpSprite.setScale(sunScale);
			addChild(helpSprite);

			if (game.theme == 1) {
				CCBitmapFontAtlas bitmapfontLevel = CCBitmapFontAtlas
						.bitmapFontAtlas(scoreString, game.quality + "/score.fnt");
				bitmapfontLevel.setPosition(game.toScreenPoint(44, 720 - i * 53));
				bitmapfontLevel.setScale(0.4f * game.contentScale);
				addChild(bitmapfontLevel);
			} else if (game.theme == 2) {
				CCBitmapFontAtlas bitmapfontLevel = CCBitmapFontAtlas
						.bitmapFontAtlas(scoreString, game.quality + "/score.fnt");
				bitmapfontLevel.setPosition(game.toScreenPoint(46, 718 - i * 52));
				bitmapfontLevel.setScale(0.38f * game.contentScale);
				addChild(bitmapfontLevel);
			} else if (game.theme == 3) {
				// Theme 3 uses a right-aligned DroidSans label in an 85 by 20 box instead of the
				// bitmap score font.
				CCLabel label = CCLabel.makeLabel(scoreString,
						CGSize.make(85, 20),
						CCLabel.TextAlignment.RIGHT, "DroidSans",
						18);

				label.setPosition(game.toScreenPoint(38, 722 - i * 52));
				label.setScale(0.4f * game.contentScale);
				addChild(label);
			} else if (game.theme == 4) {
				CCBitmapFontAtlas bitmapfontLevel = CCBitmapFontAtlas
						.bitmapFontAtlas(scoreString, game.quality + "/score.fnt");
				bitmapfontLevel.setPosition(game.toScreenPoint(44, 726 - i * 53));
				bitmapfontLevel.setScale(0.35f * game.contentScale);
				addChild(bitmapfontLevel);
			}
		}

		// section tutorial
		tutorialLabel = CCLabel.makeLabel(
				" ",
				game.scaleSize(540, 720),
				CCLabel.TextAlignment.CENTER, "DroidSans", game.scaleValue(24));
		// The label starts as a single space. Its text is set later only through changeLabelText,
		// using keys passed to showTutorialText.
		tutorialLabel.setPosition(game.toScreenPoint(370, 690));
		addChild(tutorialLabel);

		// MENU ANFANG
		menu = CCMenu.menu(okButton);
		// With the menu at the origin, the screen point given to okButton acts as its absolute
		// position.
		menu.setPosition(0, 0);
		addChild(menu);

		// section tutorial
		tutorialHand = CCSprite.sprite("tutorialhand.png", true);
		// The hand starts transparent at a scaled point and is first shown when startTutorial
		// moves it in and fades it.
		tutorialHand.setPosition(game.scalePoint(720, 200));
		tutorialHand.setScale(game.contentScale);
		tutorialHand.setOpacity(0);

		piece1 = CCSprite.sprite("objekt_1.png", true);
		piece1.setPosition(game.board[8].getPosition(true));
		piece1.setScale(game.contentScale);
		piece2 = CCSprite.sprite("objekt_2.png", true);
		piece2.setPosition(game.board[9].getPosition(true));
		piece2.setScale(game.contentScale);

		ghostPiece1 = CCSprite.sprite("objekt_1.png", true);
		ghostPiece1.setPosition(game.board[8].getPosition(true));
		ghostPiece1.setScale(game.contentScale);
		ghostPiece1.setOpacity(0);
		ghostPiece2 = CCSprite.sprite("objekt_1.png", true);
		ghostPiece2.setPosition(game.board[9].getPosition(true));
		ghostPiece2.setScale(game.contentScale);
		ghostPiece2.setOpacity(0);

		// The order of adding sets the draw order: the pieces draw over the hand, and the ghost
		// pieces draw over everything.
		addChild(tutorialHand);
		addChild(piece1);
		addChild(piece2);
		addChild(ghostPiece1);
		addChild(ghostPiece2);
	}

	public void hideOkButton() {
		// Only the opacity changes; the item stays in the menu and still receives taps, which
		// buttonOkTapped ignores unless the opacity is back at 255.
		okButton.setOpacity(0);
	}

	public void showTutorialText(String key) {
		// The label shrinks to 0.1 over 0.25 s, the text is swapped while it is smallest, and
		// after 0.1 s it springs back to scale 1 over 0.8 s. The key is handed to changeLabelText
		// as the data argument.
		CCSequence actions = CCSequence.actions(
				CCScaleTo.action(0.25f, 0.1f, 0.1f),
				CCCallFuncND.action(this, "changeLabelText", key),
				CCDelayTime.action(0.1f),
				CCEaseElasticOut.action(CCScaleTo.action(0.8f, 1.0f, 1.0f)));
		tutorialLabel.runAction(actions);
	}

	public void buttonMenuTapped(Object sender) {
		CCMenuItemSprite thisButton = (CCMenuItemSprite) sender;
		// Pulses the tapped item from 0.6 * contentScale / 1.15 back to 0.6 * contentScale. With
		// contentScale 1 that is about 0.522, then 0.6.
		thisButton.runAction(CCSequence.actions(
				CCScaleTo.action(0.1f, 0.6f * game.contentScale / 1.15f),
				CCScaleTo.action(0.1f, 0.6f * game.contentScale)));
		MagicAlchemist.activity.playTapSound();
		MagicAlchemist.activity.showMenu();
	}
	
	public void buttonOkFadeIn(Object sender) {
		// The sender is ignored, which lets the steps call this with false.
		okButton.runAction(CCFadeIn.action(0.1f));
	}

	public void buttonOkTapped(Object sender) {
		// Requires full opacity, so taps while the button is hidden or still in its 0.1 s fade-in
		// are ignored. This prevents one step from being triggered twice.
		if (okButton.getOpacity() == 255) {
			CCMenuItemSprite thisButton = (CCMenuItemSprite) sender;
			thisButton.runAction(CCSequence.actions(
					CCScaleTo.action(0.1f, game.contentScale / 1.15f),
					CCScaleTo.action(0.1f, game.contentScale)));
			MagicAlchemist.activity.playTapSound();
			// The step runs as an action on the button, with the button as sender. The
			// hideOkButton call right after makes any further tap a no-op until that step fades
			// the button in again.
			okButton.runAction(CCCallFuncN.action(this, nextStep));
			hideOkButton();
		}
	}

	public void changeLabelText(Object sender, Object stringId) {
		// stringId is a key that getStringResId maps to an Android string resource. The sender
		// argument is not used.
		String backStr = MagicAlchemist.activity.getResources().getString(
				game.getStringResId((String) stringId));
		tutorialLabel.setString(backStr);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// startTutorial unschedules itself, so this timer fires once, one second after entering.
		schedule("startTutorial", 1.0f);
		okButton.setOpacity(0);
		// Guarantees at least 5 coins: a balance of 2 becomes 5, and 7 stays 7.
		if (game.coins < 5) {
			game.coins = 5;
		}
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		game.running = false;
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	/**
	 * After 2 s the hand moves to (380, 480) over 1 s while fading in over 0.75 s, and then calls
	 * step1 directly, without waiting for a tap.
	 */
	public void startTutorial(float delta) {
		unschedule("startTutorial");
		showTutorialText("tutorial1");

		CCSequence actions = CCSequence.actions(CCDelayTime.action(2),
				CCSpawn.actions(CCMoveTo.action(1, game.toScreenPoint(380, 480)),
						CCFadeIn.action(0.75f)),
				CCCallFuncN.action(this, "step1"));
		tutorialHand.runAction(actions);
	}

	public void step1(Object sender) {
		nextStep = "step1b";
		showTutorialText("tutorial1b");
		buttonOkFadeIn(false);
	}

	public void step10(Object sender) {
		nextStep = "step11";
		showTutorialText("tutorial10");
		buttonOkFadeIn(false);
	}

	public void step11(Object sender) {
		nextStep = "step12";
		showTutorialText("tutorial11");
		// The ghost pieces glide to cells 44 and 45 using getPosition(false). OK returns only when
		// ghostPiece1 arrives.
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(1, game.board[44].getPosition(false)), CCCallFuncN.action(this,
				"buttonOkFadeIn"));
		ghostPiece1.runAction(actions);

		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[45].getPosition(false)));
		ghostPiece2.runAction(actions);
	}

	public void step12(Object sender) {
		// nextStep is not changed here. Both ghost pieces converge on cell 51, and ghostPiece1's
		// callback calls step13 directly, so no tap is needed between these steps.
		showTutorialText("tutorial12");
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(1, game.board[51].getPosition(false)), CCCallFuncN.action(this,
				"step13"));
		ghostPiece1.runAction(actions);

		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[51].getPosition(false)));
		ghostPiece2.runAction(actions);
	}

	public void step13(Object sender) {
		nextStep = "step14";
		buttonOkFadeIn(false);
		// The frame is looked up in the shared sprite frame cache, so objekt_2.png must already be
		// loaded there. piece1 then shows the second object, and both ghost pieces vanish
		// instantly.
		CCSpriteFrame spriteFrame2 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName("objekt_2.png");
		piece1.setDisplayFrame(spriteFrame2);
		ghostPiece1.setOpacity(0);
		ghostPiece2.setOpacity(0);
	}

	public void step14(Object sender) {
		nextStep = "step15";

		showTutorialText("tutorial13");
		buttonOkFadeIn(false);
	}

	public void step15(Object sender) {
		nextStep = "step16";

		showTutorialText("tutorial14");
		buttonOkFadeIn(false);
	}

	public void step16(Object sender) {
		// Final step: nextStep is left as "step16" and OK is not faded in, so the hidden button
		// ignores taps and the script stops here.
		showTutorialText("tutorial15");
	}

	public void step1b(Object sender) {
		nextStep = "step1c";
		showTutorialText("tutorial1c");
		buttonOkFadeIn(false);
	}

	public void step1c(Object sender) {
		nextStep = "step2";
		showTutorialText("tutorial2");
		buttonOkFadeIn(false);
	}

	public void step2(Object sender) {
		nextStep = "step3";

		// The hand moves at once, while the pieces wait 1 s. piece1 goes to cell 7 and piece2 to
		// cell 8, and OK returns when piece1 arrives.
		tutorialHand.runAction(CCMoveTo.action(1, game.toScreenPoint(280, 480)));

		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(1, game.board[7].getPosition(true)), CCCallFuncN.action(this,
				"buttonOkFadeIn"));
		piece1.runAction(actions);

		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[8].getPosition(true)));
		piece2.runAction(actions);
	}

	public void step3(Object sender) {
		nextStep = "step3b";
		showTutorialText("tutorial3");

		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(1, game.toScreenPoint(380, 480)));

		tutorialHand.runAction(actions);

		// Moves the pieces back to their starting cells 8 and 9 while the hand returns to (380,
		// 480).
		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[8].getPosition(true)), CCCallFuncN.action(this, "buttonOkFadeIn"));
		piece1.runAction(actions);

		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[9].getPosition(true)));
		piece2.runAction(actions);
	}

	public void step3b(Object sender) {
		nextStep = "step4";
		showTutorialText("tutorial3b");
		buttonOkFadeIn(false);
	}

	public void step4(Object sender) {
		nextStep = "step5";
		showTutorialText("tutorial4");

		tutorialHand.runAction(CCMoveTo.action(1, game.toScreenPoint(380, 540)));

		// piece1 moves up to cell 2 and piece2 to cell 8, while the hand moves to (380, 540).
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(1, game.board[2].getPosition(true)), CCCallFuncN.action(this,
				"buttonOkFadeIn"));
		piece1.runAction(actions);

		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[8].getPosition(true)));
		piece2.runAction(actions);
	}

	public void step5(Object sender) {
		nextStep = "step6";
		showTutorialText("tutorial5");

		tutorialHand.runAction(CCMoveTo.action(1, game.toScreenPoint(380, 600)));

		// Only piece1 moves, reaching cell 9 in 0.7 s; piece2 stays on cell 8.
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(0.7f, game.board[9].getPosition(true)), CCCallFuncN.action(this,
				"buttonOkFadeIn"));
		piece1.runAction(actions);
	}

	public void step6(Object sender) {
		nextStep = "step7";
		showTutorialText("tutorial6");

		tutorialHand.runAction(CCMoveTo.action(1, game.toScreenPoint(380, 480)));

		// Both pieces move to cells 51 and 50 using getPosition(false), while the hand returns to
		// (380, 480).
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo
				.action(1, game.board[51].getPosition(false)), CCCallFuncN.action(this,
				"buttonOkFadeIn"));
		piece1.runAction(actions);

		actions = CCSequence.actions(CCDelayTime.action(1), CCMoveTo.action(1,
				game.board[50].getPosition(false)));
		piece2.runAction(actions);
	}

	public void step7(Object sender) {
		nextStep = "step8";
		showTutorialText("tutorial7");
		// The hand fades out after a 1 s pause, and OK returns once it is gone.
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1),
				CCFadeOut.action(1), CCCallFuncN.action(this, "buttonOkFadeIn"));
		tutorialHand.runAction(actions);
	}

	// geist pieces einfaden
	public void step8(Object sender) {
		nextStep = "step9";
		showTutorialText("tutorial8");

		// ghostPiece2 starts fading in at once, while ghostPiece1 waits 1 s first. OK returns only
		// after ghostPiece1 has fully appeared.
		CCSequence actions = CCSequence.actions(CCDelayTime.action(1),
				CCFadeIn.action(1), CCCallFuncN.action(this, "buttonOkFadeIn"));
		ghostPiece1.runAction(actions);

		ghostPiece2.runAction(CCFadeIn.action(1));
	}

	public void step9(Object sender) {
		nextStep = "step10";
		showTutorialText("tutorial9");
		// Text-only step: the same pattern as step1, step1b, step1c, step3b, step10, step14 and
		// step15.
		buttonOkFadeIn(false);
	}

}
