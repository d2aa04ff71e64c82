/*
 * Builds the game's main menu scene, with one of four visual themes chosen by the shared
 * `game.theme` value (1 to 4). The constructor adds the background, sprites, theme-specific
 * buttons and two particle emitters, then puts every button into one `CCMenu` at the origin. Each
 * time the scene is shown, `onEnter` resets opacity and scale and slides or fades the buttons in.
 * `onEnterTransitionDidFinish` then starts the headline emitter, the nova rotation, music and
 * one-off dialogs. A tap goes through `buttonTapped`, which guards on `game.running` and plays
 * `playSelectionAnimation`; that schedules `changeScene` 0.25 s later, which picks the next screen
 * from the button's tag.
 */
package de.belladex.magicalchemistlibrary;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.ease.CCEaseBounceIn;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseSineIn;
import org.cocos2d.actions.ease.CCEaseSineOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

import android.os.Process;

public class MenuScene extends CCScene {

	/**
	 * Cast once, when the class loads, from the director's application object. It is static, so
	 * every instance and the static fade helpers read and write the same theme, flags and
	 * counters. `CCDirector.theApp` must already be set before this class is first touched.
	 */
	private static MagicAlchemist game = (MagicAlchemist) CCDirector.theApp.getApplication();
	/**
	 * One of the `setup*Menu` methods fills these five buttons, with tags 0 to 4 in declaration
	 * order. `game.theme` must therefore be 1 to 4 before construction, since `onEnter` uses every
	 * one of them without a null check.
	 */
	private CCMenuItemSprite newGameButton, optionsButton, highscoresButton, manualButton, continueButton;
	/**
	 * The headline emitter is created stopped and auto-removing; `startHeadlineEmitter` starts it.
	 * The ambient emitter emits without end in themes 1 to 3. In theme 4 it is created stopped and
	 * started by `resetAmbientEmitter`.
	 */
	private CCParticleSystem headlineEmitter, ambientEmitter;
	private CCSprite alchemistSprite, novaSprite, sunSprite;
	/**
	 * `lizardAnimation` and `lizardSprites` exist only in theme 1, and every use of them is
	 * guarded by that theme check.
	 */
	private CCAnimation lizardAnimation;
	private CCSprite[] lizardSprites;
	private CCMenuItemSprite creditsButton;
	private CCMenuItemSprite fullVersionButton;
	/**
	 * Created only in theme 1, with tag 7, which `changeScene` maps to `showLikes`.
	 */
	private CCMenuItemSprite buyButton;
	/**
	 * Built at the end of the constructor and reused on every entry; `onEnter` toggles its touch
	 * handling.
	 */
	private CCMenu menu;
    
	/**
	 * Children are added in drawing order, so with equal z the background is drawn first and the
	 * menu last. The theme 4 emitters are added before the alchemist, nova and sun sprites, so
	 * they are drawn beneath them. The emitters of the other themes are added after those sprites.
	 */
	public MenuScene() {
		
		// A negative value raises the priority of the calling thread one step above the default on
		// Android.
		Process.setThreadPriority(-1);
		
		setTag(1);
		
		// The background is the only sprite scaled with separate X and Y factors, so it fills the
		// screen whatever the aspect ratio. The other sprites use the uniform `game.contentScale`.
		CCSprite background = CCSprite.sprite(game.quality + "/backgrounds/menu_background.png");
        background.setScaleX(game.scaleX);
        background.setScaleY(game.scaleY);
		background.setPosition(game.screenCenter());
        // Anti-alias parameters switch the texture to linear filtering, which smooths the scaled
        // image.
        background.getTexture().setAntiAliasTexParameters();
        // Only theme 1 dims the background, to 175 of 255, so the lizards and buttons stand out
        // against it.
        if (game.theme == 1) background.setOpacity(175);
		addChild(background);
		
		// `setupEyesMenu` does not read `alchemistSprite`, so it can run before that sprite
		// exists.
		if (game.theme == 4) setupEyesMenu();
		
		// This sprite must be created before `setupClassicMenu` runs, because that method reads
		// the sprite's position and bounding box to place its ambient emitter.
		alchemistSprite = CCSprite.sprite(game.quality + "/backgrounds/magic_alchemist.png");
		alchemistSprite.setScale(game.contentScale);
		alchemistSprite.setPosition(game.topAnchor);
        alchemistSprite.getTexture().setAntiAliasTexParameters();
		addChild(alchemistSprite);
		
		novaSprite = CCSprite.sprite(game.quality + "/backgrounds/background_supernova.png");
		// The nova and the sun share `game.bottomAnchor`, so `rotateNova` spins them around the
		// same point. The nova is 3.125 times the content scale and the sun 0.8 times.
		novaSprite.setScale(3.125f * game.contentScale);
		novaSprite.setPosition(game.bottomAnchor);
        novaSprite.getTexture().setAntiAliasTexParameters();
		addChild(novaSprite);
		
		sunSprite = CCSprite.sprite(game.quality + "/backgrounds/background_sonne.png");
		sunSprite.setScale(0.8f * game.contentScale);
		sunSprite.setPosition(game.bottomAnchor);
        sunSprite.getTexture().setAntiAliasTexParameters();
		addChild(sunSprite);
		
		if (game.theme == 1) {
			ArrayList<CCSpriteFrame> lizardFrames = new ArrayList<CCSpriteFrame>();
			// The loop runs i = 1 to 7, giving seven frames named `lizard-1.png` to
			// `lizard-7.png`. They must already be in the shared sprite frame cache, or
			// `spriteFrameByName` finds nothing.
			for (int i = 1; i < 8; i++) {
				lizardFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("lizard" + "-" + i + ".png"));
			}
		    // At 0.1 s per frame the seven frames make one 0.7 s walk cycle, which `animateLizard`
		    // repeats forever.
		    lizardAnimation = CCAnimation.animation("lizard", 0.1f, lizardFrames);
			// Three lizards, indices 0 to 2; `onEnterTransitionDidFinish` passes each index to
			// `animateLizard`.
			lizardSprites = new CCSprite[3];
			for (int i = 0; i < 3; i++) {
				// The `true` argument loads the sprite by frame name from the cache, the same way
				// the buttons are loaded below.
				lizardSprites[i] = CCSprite.sprite("lizard-1.png", true);
				lizardSprites[i].setScale(game.contentScale);
				addChild(lizardSprites[i]);
			}
		}
		
		// Setup buttons
		if (game.theme == 1) setupClassicMenu();
		// Theme 1 is set up just above, after `alchemistSprite` exists; themes 2 and 3 do not
		// depend on it.
		if (game.theme == 2) setupNovaMenu();
		if (game.theme == 3) setupPlainMenu();
		
		// Credits (tag 5) and full version (tag 6) are built in every theme. The same sprite
		// serves as the normal, selected and disabled image, so these buttons show no pressed
		// look.
		CCSprite creditsTemp = CCSprite.sprite("button_credits.png", true);
		creditsButton = CCMenuItemSprite.item(creditsTemp, creditsTemp, creditsTemp, this, "buttonTapped");
		creditsButton.setTag(5);
		
		CCSprite fullVersionTemp = CCSprite.sprite("button_fullversion.png", true);
		fullVersionButton = CCMenuItemSprite.item(fullVersionTemp, fullVersionTemp, fullVersionTemp, this, "buttonTapped");
		fullVersionButton.setTag(6);
		
		menu = null;
		
		// Only theme 1 adds `buyButton` as an eighth item. Item order does not set any position
		// here, because `onEnter` places each button explicitly.
		if (game.theme == 1) {
			CCSprite buyTemp = CCSprite.sprite("button_buy.png", true);
			buyButton = CCMenuItemSprite.item(buyTemp, buyTemp, buyTemp, this, "buttonTapped");
			buyButton.setTag(7);
			
			menu = CCMenu.menu(continueButton, newGameButton, optionsButton, highscoresButton, manualButton, creditsButton, fullVersionButton, buyButton);
		} else {
			menu = CCMenu.menu(continueButton, newGameButton, optionsButton, highscoresButton, manualButton, creditsButton, fullVersionButton);
		}
				
		// With the menu at the origin, the positions `onEnter` gives the buttons are screen
		// coordinates.
		menu.setPosition(0, 0);
		addChild(menu);

	}

	/**
	 * Tag -1 is used by `onEnter` to fade every button in. Any other tag highlights the tapped
	 * button and hides or bumps the rest. The scene change is always scheduled 0.25 s later, the
	 * same time as the selection fades.
	 */
	private void playSelectionAnimation(int selectedTag) {
		
		// `selectedTag` is passed as the callback object. For -1 the switch in `changeScene`
		// matches no case, so the intro call never changes the screen.
		runAction(CCSequence.actions(
				CCDelayTime.action(0.25f),
				CCCallFuncND.action(this, "changeScene", selectedTag)));
		
		if (game.theme == 1) {
			// In theme 1, a failed load fades the Continue caption only to 64, so it looks
			// disabled; `buttonTapped` ignores tag 0 in that case.
			if (selectedTag == 0 || selectedTag == -1) {
				if (game.loadFailed) {
					fadeItem(continueButton, 0.25f, 64);
				} else {
					fadeItem(continueButton, 0.25f, 255);
				}
			} else {
				fadeOutItem(continueButton, 0.25f);
			}
			// In `fadeItem` the third argument applies only to the children. For example, with
			// theme 1 `newGameButton` fades to 160 while its caption fades to 220.
			if (selectedTag == 1 || selectedTag == -1) fadeItem(newGameButton, 0.25f, 220); else fadeOutItem(newGameButton, 0.25f);
			if (selectedTag == 2 || selectedTag == -1) fadeItem(optionsButton, 0.25f, 220); else fadeOutItem(optionsButton, 0.25f);
			if (selectedTag == 3 || selectedTag == -1) fadeItem(highscoresButton, 0.25f, 220); else fadeOutItem(highscoresButton, 0.25f);
			if (selectedTag == 4 || selectedTag == -1) fadeItem(manualButton, 0.25f, 220); else fadeOutItem(manualButton, 0.25f);
			if (selectedTag == 5 || selectedTag == -1) fadeItem(creditsButton, 0.25f, 220); else fadeOutItem(creditsButton, 0.25f);
			// Tags 5 to 7 make `fadeItem` take the button itself to 255; the 255 passed here
			// applies to any children.
			if (selectedTag == 6 || selectedTag == -1) fadeItem(fullVersionButton, 0.25f, 255); else fadeOutItem(fullVersionButton, 0.25f);
			if (selectedTag == 7 || selectedTag == -1) fadeItem(buyButton, 0.25f, 255); else fadeOutItem(buyButton, 0.25f);
		} else if (game.theme == 2) {
			// Theme 2 does no fading. The tapped button shrinks to contentScale / 1.15 and returns
			// within 0.2 s; with contentScale 1 that is about 0.87 and then 1.0. Tag -1 matches
			// nothing, and `onEnter` never sends it for this theme.
			if (selectedTag == 0) continueButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, game.contentScale / 1.15f), CCScaleTo.action(0.1f, game.contentScale)));
			if (selectedTag == 1) newGameButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, game.contentScale / 1.15f), CCScaleTo.action(0.1f, game.contentScale)));
			if (selectedTag == 2) optionsButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, game.contentScale / 1.15f), CCScaleTo.action(0.1f, game.contentScale)));
			if (selectedTag == 3) highscoresButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, game.contentScale / 1.15f), CCScaleTo.action(0.1f, game.contentScale)));
			if (selectedTag == 4) manualButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, game.contentScale / 1.15f), CCScaleTo.action(0.1f, game.contentScale)));
			// Credits and full version bounce around 0.8 times the content scale, matching the
			// size `onEnter` gives them in theme 2.
			if (selectedTag == 5) creditsButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.8f * game.contentScale / 1.15f), CCScaleTo.action(0.1f, 0.8f * game.contentScale)));
			if (selectedTag == 6) fullVersionButton.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.8f * game.contentScale / 1.15f), CCScaleTo.action(0.1f, 0.8f * game.contentScale)));
		} else if (game.theme == 3) {
			// Theme 3 buttons have no children, so the button itself fades: the tapped one to full
			// opacity and the rest to 0.
			if (selectedTag != 0) continueButton.runAction(CCFadeTo.action(0.25f, 0)); else continueButton.runAction(CCFadeTo.action(0.25f, 255));
			if (selectedTag != 1) newGameButton.runAction(CCFadeTo.action(0.25f, 0)); else newGameButton.runAction(CCFadeTo.action(0.25f, 255));
			if (selectedTag != 2) optionsButton.runAction(CCFadeTo.action(0.25f, 0)); else optionsButton.runAction(CCFadeTo.action(0.25f, 255));
			if (selectedTag != 3) highscoresButton.runAction(CCFadeTo.action(0.25f, 0)); else highscoresButton.runAction(CCFadeTo.action(0.25f, 255));
			if (selectedTag != 4) manualButton.runAction(CCFadeTo.action(0.25f, 0)); else manualButton.runAction(CCFadeTo.action(0.25f, 255));
			if (selectedTag != 5) creditsButton.runAction(CCFadeTo.action(0.25f, 0)); else creditsButton.runAction(CCFadeTo.action(0.25f, 255));
			if (selectedTag != 6) fullVersionButton.runAction(CCFadeTo.action(0.25f, 0)); else fullVersionButton.runAction(CCFadeTo.action(0.25f, 255));
		} else if (game.theme == 4) {
			// In theme 4 the intro fade-in is staggered at 1, 1.2, 1.4, 1.6 and 1.8 s. These match
			// the slide-in durations used by the other themes, because theme 4 places its buttons
			// directly instead of moving them. With a failed load, Continue fades in faster, over
			// 0.25 s, and only to 64.
			if (selectedTag == 0 || selectedTag == -1) {
				if (game.loadFailed) {
					fadeItem(continueButton, 0.25f, 64);
				} else {
					fadeItem(continueButton, 1, 255);
				}
			} else {
				fadeOutItem(continueButton, 0.25f);
			}
			if (selectedTag == 1 || selectedTag == -1) fadeItem(newGameButton, 1.2f, 255); else fadeOutItem(newGameButton, 0.25f);
			if (selectedTag == 2 || selectedTag == -1) fadeItem(optionsButton, 1.4f, 255); else fadeOutItem(optionsButton, 0.25f);
			if (selectedTag == 3 || selectedTag == -1) fadeItem(highscoresButton, 1.6f, 255); else fadeOutItem(highscoresButton, 0.25f);
			if (selectedTag == 4 || selectedTag == -1) fadeItem(manualButton, 1.8f, 255); else fadeOutItem(manualButton, 0.25f);
			if (selectedTag == 5 || selectedTag == -1) fadeItem(creditsButton, 1.8f, 255); else fadeOutItem(creditsButton, 0.25f);
			if (selectedTag == 6 || selectedTag == -1) fadeItem(fullVersionButton, 1.8f, 255); else fadeOutItem(fullVersionButton, 0.25f);
		}
		
	}

	/**
	 * Fades a menu item and all its children to 0. In theme 4 it first stops running actions, so a
	 * slow intro fade-in of up to 1.8 s cannot keep raising opacity against the fade-out. In theme
	 * 4 this also stops the pulse on the manual button.
	 */
	public static void fadeOutItem(CCMenuItemSprite item, float duration) {
		if (game.theme == 4) {
			item.stopAllActions();
		}
		item.runAction(CCFadeTo.action(duration, 0));
		// The null check covers items with no children, such as the plain theme 3 buttons and the
		// credits and full version buttons.
		if (item.getChildren() == null) return;
			for (CCNode itemChild : item.getChildren()) {
				if (game.theme == 4) {
					itemChild.stopAllActions();
				}
				itemChild.runAction(CCFadeTo.action(duration, 0));
			}
	}
	
	/**
	 * The item itself goes to 255 for tags 5 to 7. Other tags go to 255 in theme 4 and 160
	 * otherwise. Children such as captions and frames go to the requested opacity.
	 */
	public static void fadeItem(CCMenuItemSprite item, float duration, int opacity) {
		if (item.getTag() == 5 || item.getTag() == 6 || item.getTag() == 7) {
			item.runAction(CCFadeTo.action(duration, 255));
		} else { 
			if (game.theme == 4) {
				item.runAction(CCFadeTo.action(duration, 255));
			} else {
				item.runAction(CCFadeTo.action(duration, 160));
			}
		}
		if (item.getChildren() == null) return;
			for (CCNode itemChild : item.getChildren()) {
				itemChild.runAction(CCFadeTo.action(duration, opacity));
			}
	}

	/**
	 * Repeats forever on a 1 s cycle, bouncing up to 1.05 times and down to 1/1.05 times the
	 * content scale. With contentScale 1 that is 1.05 and about 0.952. `onEnter` calls it only
	 * while `game.coins` is below 5.
	 */
	private void pulseManualButton() {
		manualButton.runAction(CCRepeatForever.action(CCSequence.actions(
				CCEaseBounceIn.action(CCScaleTo.action(0.5f, game.contentScale * 1.05f)),
				CCEaseBounceOut.action(CCScaleTo.action(0.5f, game.contentScale / 1.05f)))));
	}

	/**
	 * Restarts emission of an emitter that was stopped or has run out. Theme 4 creates its ambient
	 * emitter stopped and calls this 5.5 s after the first entry.
	 */
	public void resetAmbientEmitter() {
		ambientEmitter.resetSystem();
	}
	
	/**
	 * A `CCCallFuncND` callback: `obj` is the lizard index 0 to 2 and `sender` is unused. Each run
	 * ends by scheduling itself again, so a lizard keeps crossing the screen until its actions are
	 * stopped.
	 */
	public void animateLizard(Object sender, Object obj) {
		
		int spriteNumber = (Integer)obj;
		// Crossing time is 2 to 4 s and the wait before each crossing is 4 to 8 s.
		float duration = (float)(2f + Math.random() * 2);
		float delay = (float)(4f + Math.random() * 4);
		// x lies between one sprite width and the screen width minus one width. For example, a
		// 50-wide sprite on a 480-wide screen gives 50 + r × 380, that is 50 to 430, so the lizard
		// stays clear of both edges.
		int startPosX = (int)(lizardSprites[spriteNumber].getBoundingBox().size.width + Math.random() * (game.screenWidth - (lizardSprites[spriteNumber].getBoundingBox().size.width * 2)));
		// The lizard starts one full height below the bottom edge and moves to one height above
		// the top, so it is off-screen at both ends of the trip.
		lizardSprites[spriteNumber].setPosition(startPosX, -lizardSprites[spriteNumber].getBoundingBox().size.height);
		// `onExit` sets opacity to 0, so it is restored here on every run.
		lizardSprites[spriteNumber].setOpacity(255);
		// Old actions are stopped before new ones start, so the endless walk animation is not
		// stacked again on each crossing.
		lizardSprites[spriteNumber].stopAllActions();
		lizardSprites[spriteNumber].runAction(CCRepeatForever.action(CCAnimate.action(lizardAnimation))); 
		lizardSprites[spriteNumber].runAction(
				CCSequence.actions(
						CCDelayTime.action(delay),
						CCMoveTo.action(duration, CGPoint.make(startPosX, (game.screenHeight + lizardSprites[spriteNumber].getBoundingBox().size.height))),
						CCCallFuncND.action(this, "animateLizard", spriteNumber)
				)
		);
	}
	
	/**
	 * Builds five buttons from the same image, each with a caption child. Every caption is placed
	 * using `buttonOne`'s size, which holds only because all five share one image. Height / 1.9
	 * sets the text a little above the vertical middle.
	 */
	public void setupClassicMenu() {
		// Create button One
		CCSprite buttonOne = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionOne = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.CONTINUE),
				game.quality + "/score.fnt");
		captionOne.setPosition(buttonOne.getContentSize().width / 2f,
				buttonOne.getContentSize().height / 1.9f);
		continueButton = CCMenuItemSprite.item(buttonOne, buttonOne, buttonOne, this, "buttonTapped");
		continueButton.addChild(captionOne);
		continueButton.setTag(0);
		
		// Create button Two
		CCSprite buttonTwo = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionTwo = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.NEW_GAME),
				game.quality + "/score.fnt");
		captionTwo.setPosition(buttonOne.getContentSize().width / 2f,
				buttonOne.getContentSize().height / 1.9f);
		newGameButton = CCMenuItemSprite.item(buttonTwo, buttonTwo, buttonTwo, this, "buttonTapped");
		newGameButton.addChild(captionTwo);
		newGameButton.setTag(1);
		
		// Create button Three
		CCSprite buttonThree = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionThree = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.OPTIONS),
				game.quality + "/score.fnt");
		captionThree.setPosition(buttonOne.getContentSize().width / 2f,
				buttonOne.getContentSize().height / 1.9f);
		optionsButton = CCMenuItemSprite.item(buttonThree, buttonThree, buttonThree, this, "buttonTapped");
		optionsButton.addChild(captionThree);
		optionsButton.setTag(2);
		
		// Create button Four
		CCSprite buttonFour = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionFour = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.HIGHSCORES),
				game.quality + "/score.fnt");
		captionFour.setPosition(buttonOne.getContentSize().width / 2f,
				buttonOne.getContentSize().height / 1.9f);
		highscoresButton = CCMenuItemSprite.item(buttonFour, buttonFour, buttonFour, this, "buttonTapped");
		highscoresButton.addChild(captionFour);
		highscoresButton.setTag(3);
		
		// Create button Five
		CCSprite buttonFive = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionFive = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.MANUAL),
				game.quality + "/score.fnt");
		captionFive.setPosition(buttonOne.getContentSize().width / 2f,
				buttonOne.getContentSize().height / 1.9f);
		manualButton = CCMenuItemSprite.item(buttonFive, buttonFive, buttonFive, this, "buttonTapped");
		manualButton.addChild(captionFive);
		manualButton.setTag(4);
		
		// Create ambientEmitter
		ambientEmitter = CCParticleSun.node();
		// The ambient emitter sits 5 scaled units below the alchemist sprite. Its x spread of
		// ±width / 2.15 covers most of that sprite; for example, a width of 430 gives about ±200.
		ambientEmitter.setPosition(alchemistSprite.getPosition().x, alchemistSprite.getPosition().y - game.scaleValue(5));
		ambientEmitter.setPosVar(CGPoint.make(alchemistSprite.getBoundingBox().size.width / 2.15f, game.scaleValue(10)));
		ambientEmitter.setGravity(game.scalePoint(0, -25));
		ambientEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/backgrounds/background_sonne.png"));
		ambientEmitter.setStartSize(game.scaleValue(2));
		ambientEmitter.setEndSize(game.scaleValue(50));
		ambientEmitter.setSpeed(game.scaleValue(20));
		ambientEmitter.setSpeedVar(game.scaleValue(10));
		// A duration of -1 makes the particle system emit without end.
		ambientEmitter.setDuration(-1);
	    ambientEmitter.setEmissionRate(6);
	    ambientEmitter.setLife(6.5f);
	    ambientEmitter.setLifeVar(1);
	    ambientEmitter.setStartColor(new ccColor4F(1.0f,1.0f,0.0f,0.95f));
	    ambientEmitter.setStartColorVar(new ccColor4F(0.0f,0.0f,0.0f,0.00f));
	    ambientEmitter.setEndColor(new ccColor4F(1.0f,0.0f,0.0f,0.1f));
	    ambientEmitter.setEndColorVar(new ccColor4F(0.0f,0.0f,0.0f,0.0f));
	    ambientEmitter.setBlendAdditive(true);
		addChild(ambientEmitter);

		// Create headlineEmitter
		headlineEmitter = CCParticleSun.node();
		// Starts at reference x 0 and height 936. `startHeadlineEmitter` sweeps it to x 630 in 3
		// s, within its 4 s emission time, after which auto-remove takes it off the scene.
		headlineEmitter.setPosition(game.toScreenPoint(0, 936));
		headlineEmitter.setGravity(game.scalePoint(0, -100));
		headlineEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/backgrounds/background_sonne.png"));
		headlineEmitter.setStartSize(game.scaleValue(75));
		headlineEmitter.setEndSize(0);
		headlineEmitter.setSpeed(game.scaleValue(34));
		headlineEmitter.setSpeedVar(game.scaleValue(6));
		headlineEmitter.setDuration(4.0f);
		headlineEmitter.setEmissionRate(40);
		headlineEmitter.setLife(2.5f);
		headlineEmitter.setLifeVar(0.5f);
		headlineEmitter.setStartColor(new ccColor4F(1, 1, 1, 0.9f));
		headlineEmitter.setStartColorVar(new ccColor4F(1, 1, 1, 0));
		headlineEmitter.setEndColor(new ccColor4F(1, 1, 1, 1));
		headlineEmitter.setEndColorVar(new ccColor4F(1, 1, 1, 0));
		headlineEmitter.setBlendAdditive(true);
		headlineEmitter.setAutoRemoveOnFinish(true);
		headlineEmitter.setPositionType(0);
	    // Stopped right away so nothing is emitted until `startHeadlineEmitter` calls
	    // `resetSystem`.
	    headlineEmitter.stopSystem();
		addChild(headlineEmitter);

	}

	/**
	 * Continue (tag 0) is ignored while `game.loadFailed` is set. `game.running` acts as a lock:
	 * the first accepted tap sets it, so taps during the 0.25 s before the scene change do
	 * nothing. `onEnterTransitionDidFinish` clears it when the menu is shown again.
	 */
	public void buttonTapped(Object sender) {
		
		int selectedTag = ((CCMenuItemSprite) sender).getTag();
		
		if (selectedTag != 0 || !game.loadFailed) {
			if (!game.running) {
				game.running = true;
				MagicAlchemist.activity.playTapSound();
				playSelectionAnimation(selectedTag);
			}
		}
			
	}
	
	/**
	 * Both points are divided by the content scale before `game.scalePoint`, because they position
	 * children inside buttons that `onEnter` then scales by the content scale.
	 */
	public void setupNovaMenu() {
		CGPoint positionFrame = game.scalePoint(200.0f / game.contentScale, 70.0f / game.contentScale);
		CGPoint positionText = game.scalePoint(196.0f / game.contentScale, 64.0f / game.contentScale);
				
		// One frame image is reused for four buttons, each flipped or squashed differently so no
		// two look alike. The fifth frame is placed at the caption point instead of the frame
		// point.
		CCSprite continueFrameOne = CCSprite.sprite("menu-button-rahmen.png", true);
		continueFrameOne.setPosition(positionFrame);
		
		CCSprite continueFrameTwo = CCSprite.sprite("menu-button-rahmen.png", true);
		continueFrameTwo.setPosition(positionFrame);
		continueFrameTwo.setFlipX(true);
		continueFrameTwo.setFlipY(true);
		continueFrameTwo.setScaleX(0.95f);
		continueFrameTwo.setScaleY(0.9f);
		
		CCSprite continueFrameThree = CCSprite.sprite("menu-button-rahmen.png", true);
		continueFrameThree.setPosition(positionFrame);
		continueFrameThree.setFlipX(true);
		continueFrameThree.setScaleY(0.85f);
		
		CCSprite continueFrameFour = CCSprite.sprite("menu-button-rahmen.png", true);
		continueFrameFour.setPosition(positionFrame);
		continueFrameFour.setFlipY(true);
		continueFrameFour.setScaleX(0.9f);
		continueFrameFour.setScaleY(0.97f);
		
		CCSprite continueFrameFive = CCSprite.sprite("menu-button-rahmen.png", true);
		continueFrameFive.setPosition(positionText);
		
		CCBitmapFontAtlas continueCaption = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.CONTINUE),
				game.quality + "/score.fnt");
		// Captions are set explicitly to white, independent of the font's own colour.
		continueCaption.setColor(ccColor3B.ccc3(255, 255, 255));
		continueCaption.setPosition(positionText);
				
		CCBitmapFontAtlas newGameCaption = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.NEW_GAME),
				game.quality + "/score.fnt");
		newGameCaption.setColor(ccColor3B.ccc3(255, 255, 255));
		newGameCaption.setPosition(positionText);
		
		CCBitmapFontAtlas optionsCaption = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.OPTIONS),
				game.quality + "/score.fnt");
		optionsCaption.setColor(ccColor3B.ccc3(255, 255, 255));
		optionsCaption.setPosition(positionText);
		
		CCBitmapFontAtlas highscoresCaption = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.HIGHSCORES),
				game.quality + "/score.fnt");
		highscoresCaption.setColor(ccColor3B.ccc3(255, 255, 255));
		highscoresCaption.setPosition(positionText);

		CCBitmapFontAtlas manualCaption = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.MANUAL),
				game.quality + "/score.fnt");
		manualCaption.setColor(ccColor3B.ccc3(255, 255, 255));
		manualCaption.setPosition(positionText);
		
		CCSprite atlasTest = CCSprite.sprite("menu-button.png", true);
		
		continueButton = CCMenuItemSprite.item(atlasTest, atlasTest, atlasTest, this, "buttonTapped");
		continueButton.setTag(0);
		// The caption is added before the frame, so the frame is drawn on top of the text.
		continueButton.addChild(continueCaption);
		continueButton.addChild(continueFrameOne);
		
		CCSprite atlasTest2 = CCSprite.sprite("menu-button.png", true);
		newGameButton = CCMenuItemSprite.item(atlasTest2, atlasTest2, atlasTest2, this, "buttonTapped");
		newGameButton.setTag(1);
		newGameButton.addChild(newGameCaption);
		newGameButton.addChild(continueFrameTwo);
		
		CCSprite atlasTest3 = CCSprite.sprite("menu-button.png", true);
		optionsButton = CCMenuItemSprite.item(atlasTest3, atlasTest3, atlasTest3, this, "buttonTapped");
		optionsButton.setTag(2);
		optionsButton.addChild(optionsCaption);
		optionsButton.addChild(continueFrameThree);
		
		CCSprite atlasTest4 = CCSprite.sprite("menu-button.png", true);
		highscoresButton = CCMenuItemSprite.item(atlasTest4, atlasTest4, atlasTest4, this, "buttonTapped");
		highscoresButton.setTag(3);
		highscoresButton.addChild(highscoresCaption);
		highscoresButton.addChild(continueFrameFour);
		
		CCSprite atlasTest5 = CCSprite.sprite("menu-button.png", true);
		manualButton = CCMenuItemSprite.item(atlasTest5, atlasTest5, atlasTest5, this, "buttonTapped");
		manualButton.setTag(4);
		manualButton.addChild(manualCaption);
		manualButton.addChild(continueFrameFive);
		
		// Create ambientEmitter	
		ambientEmitter = CCParticleSun.node();
		// Centered at reference point (320, 480) with a ±300 by ±470 spread, so slow smoke appears
		// almost anywhere on the screen.
		ambientEmitter.setPosition(game.toScreenPoint(320, 480));
		ambientEmitter.setPosVar(game.scalePoint(300, 470));
		ambientEmitter.setGravity(game.scalePoint(0, -5));
		ambientEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/smoke_particle.png"));
		ambientEmitter.setStartSize(game.scaleValue(2));
		ambientEmitter.setStartSizeVar(game.scaleValue(0));
		ambientEmitter.setEndSize(game.scaleValue(56));
		ambientEmitter.setEndSizeVar(game.scaleValue(8));
		ambientEmitter.setSpeed(game.scaleValue(2));
		ambientEmitter.setSpeedVar(game.scaleValue(2));
		ambientEmitter.setStartSpin(0);
		ambientEmitter.setStartSpinVar(180);
		ambientEmitter.setEndSpin(360);
		ambientEmitter.setEndSpinVar(180);
		ambientEmitter.setAngle(180.0f);
		ambientEmitter.setAngleVar(180.0f);
		// Endless emission, five particles a second, each living 4 to 6 s.
		ambientEmitter.setDuration(-1);
		ambientEmitter.setEmissionRate(5);
		ambientEmitter.setLife(5f);
		ambientEmitter.setLifeVar(1);
		ambientEmitter.setStartColor(new ccColor4F(1, 1, 1, 1));
		ambientEmitter.setStartColorVar(new ccColor4F(1, 1, 1, 0));
		ambientEmitter.setEndColor(new ccColor4F(0, 0, 0, 0.8f));
		ambientEmitter.setEndColorVar(new ccColor4F(0, 0, 0, 0));
		ambientEmitter.setBlendAdditive(true);
		addChild(ambientEmitter);

		// Create headlineEmitter
		headlineEmitter = CCParticleSun.node();
		// Placed 72 scaled units left of the horizontal center at reference height 923. Theme 2
		// starts this 1 s burst without delay and never moves it.
		headlineEmitter.setPosition(game.screenCenter().x - game.scaleValue(72), game.toScreenPoint(0, 923).y);
		headlineEmitter.setGravity(game.scalePoint(0, -150));
		headlineEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/smoke_particle.png"));
		headlineEmitter.setStartSize(game.scaleValue(32));
		headlineEmitter.setEndSize(8);
		headlineEmitter.setSpeed(game.scaleValue(120));
		headlineEmitter.setSpeedVar(game.scaleValue(20));
		headlineEmitter.setDuration(1.0f);
		headlineEmitter.setEmissionRate(20);
		headlineEmitter.setStartSpin(180);
		headlineEmitter.setStartSpinVar(720);
		headlineEmitter.setEndSpin(0);
		headlineEmitter.setEndSpinVar(0);
		headlineEmitter.setAngle(180.0f);
		headlineEmitter.setAngleVar(180.0f);
		headlineEmitter.setLife(2.5f);
		headlineEmitter.setLifeVar(0.5f);
		headlineEmitter.setStartColor(new ccColor4F(1, 1, 0, 1));
		headlineEmitter.setStartColorVar(new ccColor4F(1, 1, 0, 0));
		headlineEmitter.setEndColor(new ccColor4F(1, 1, 0, 0));
		headlineEmitter.setEndColorVar(new ccColor4F(1, 1, 0, 0));
		headlineEmitter.setBlendAdditive(true);
		headlineEmitter.setAutoRemoveOnFinish(true);
		headlineEmitter.setPositionType(0);
		headlineEmitter.stopSystem();
		addChild(headlineEmitter);

	}
	
	/**
	 * Called by `playSelectionAnimation` 0.25 s after a tap, with the button tag as `obj`. Tags 0
	 * to 7 each open one screen; any other value, such as the intro's -1, does nothing.
	 */
	public void changeScene(Object sender, Object obj) {
		
		int selectedTag = (Integer) obj;
		
		switch (selectedTag) {
		case 0:
			game.loadGame();
			MagicAlchemist.activity.showGame();
			break;
		case 1:
			// `coins` counts new games started. `onEnter` and `onEnterTransitionDidFinish` compare
			// it against 5, 20 and 35.
			game.coins++;
			// A new game clears the failed-load flag, so Continue is enabled again the next time
			// the menu is shown.
			game.loadFailed = false;
			game.restartGame();
			MagicAlchemist.activity.showGame();
			break;
		case 2:
			MagicAlchemist.activity.showOptions();
			break;
		case 3:
			MagicAlchemist.activity.showHighscores();
			break;
		case 4:
			MagicAlchemist.activity.showManual();
			break;
		case 5:
			MagicAlchemist.activity.showCredits();
			break;
		case 6:
			MagicAlchemist.activity.showCommercial();
			break;
		case 7:
			MagicAlchemist.activity.showLikes();
			break;
		}
		
	}
	
	/**
	 * Image-only buttons with no children, so theme 3 fades the buttons themselves. The headline
	 * emitter uses the same settings as theme 1 but is moved to a different end point in
	 * `startHeadlineEmitter`.
	 */
	public void setupPlainMenu() {
		
		CCSprite continueTemp = CCSprite.sprite("continue.png", true);
		continueButton = CCMenuItemSprite.item(continueTemp, continueTemp, continueTemp, this, "buttonTapped");
		continueButton.setTag(0);
		
		CCSprite newgameTemp = CCSprite.sprite("newgame.png", true);
		newGameButton = CCMenuItemSprite.item(newgameTemp, newgameTemp, newgameTemp, this, "buttonTapped");
		newGameButton.setTag(1);
		
		CCSprite optionsTemp = CCSprite.sprite("options.png", true);
		optionsButton = CCMenuItemSprite.item(optionsTemp, optionsTemp, optionsTemp, this, "buttonTapped");
		optionsButton.setTag(2);
		
		CCSprite highscoresTemp = CCSprite.sprite("highscores.png", true);
		highscoresButton = CCMenuItemSprite.item(highscoresTemp, highscoresTemp, highscoresTemp, this, "buttonTapped");
		highscoresButton.setTag(3);
		
		CCSprite manualTemp = CCSprite.sprite("manual.png", true);
		manualButton = CCMenuItemSprite.item(manualTemp, manualTemp, manualTemp, this, "buttonTapped");
		manualButton.setTag(4);
		
		// Create ambientEmitter
		ambientEmitter = CCParticleSun.node();
		ambientEmitter.setPosition(game.toScreenPoint(320, 480));
		ambientEmitter.setPosVar(game.scalePoint(300, 470));
		ambientEmitter.setGravity(game.scalePoint(0, -10));
		ambientEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/smoke_particle.png"));
		ambientEmitter.setStartSize(game.scaleValue(8));
		ambientEmitter.setStartSizeVar(game.scaleValue(8));
		ambientEmitter.setEndSize(game.scaleValue(32));
		ambientEmitter.setEndSizeVar(game.scaleValue(32));
		ambientEmitter.setSpeed(game.scaleValue(2));
		ambientEmitter.setSpeedVar(game.scaleValue(2));
		ambientEmitter.setDuration(-1);
		ambientEmitter.setEmissionRate(10);
		ambientEmitter.setLife(5f);
		ambientEmitter.setLifeVar(1);
		ambientEmitter.setStartColor(new ccColor4F(1, 1, 1, 0.8f));
		ambientEmitter.setStartColorVar(new ccColor4F(0, 0, 0, 0));
		ambientEmitter.setEndColor(new ccColor4F(1, 1, 1, 0));
		ambientEmitter.setEndColorVar(new ccColor4F(0, 0, 0, 0));
		ambientEmitter.setBlendAdditive(true);
		addChild(ambientEmitter);
		
		// Create headlineEmitter
		headlineEmitter = CCParticleSun.node();
		headlineEmitter.setPosition(game.toScreenPoint(0, 936));
		headlineEmitter.setGravity(game.scalePoint(0, -100));
		headlineEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/backgrounds/background_sonne.png"));
		headlineEmitter.setStartSize(game.scaleValue(75));
		headlineEmitter.setEndSize(0);
		headlineEmitter.setSpeed(game.scaleValue(34));
		headlineEmitter.setSpeedVar(game.scaleValue(6));
		headlineEmitter.setDuration(4.0f);
		headlineEmitter.setEmissionRate(40);
		headlineEmitter.setLife(2.5f);
		headlineEmitter.setLifeVar(0.5f);
		headlineEmitter.setStartColor(new ccColor4F(1, 1, 1, 0.9f));
		headlineEmitter.setStartColorVar(new ccColor4F(1, 1, 1, 0));
		headlineEmitter.setEndColor(new ccColor4F(1, 1, 1, 1));
		headlineEmitter.setEndColorVar(new ccColor4F(1, 1, 1, 0));
		headlineEmitter.setBlendAdditive(true);
		headlineEmitter.setAutoRemoveOnFinish(true);
		headlineEmitter.setPositionType(0);
		headlineEmitter.stopSystem();
		addChild(headlineEmitter);
		
	}
	
	/**
	 * Captions start at opacity 0 and `onEnter` sets the buttons to 0 too; the intro call
	 * `playSelectionAnimation(-1)` fades them in. Buttons two and four are flipped horizontally,
	 * so the stack alternates direction.
	 */
	public void setupEyesMenu() {
		
		// Create button One
		CCSprite buttonOne = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionOne = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.CONTINUE),
				game.quality + "/score.fnt");
		captionOne.setPosition(buttonOne.getContentSize().width / 2f, buttonOne.getContentSize().height / 1.9f);
		captionOne.setOpacity(0);
		continueButton = CCMenuItemSprite.item(buttonOne, buttonOne, buttonOne, this, "buttonTapped");
		continueButton.addChild(captionOne);
		continueButton.setTag(0);
		
		// Create button Two
		CCSprite buttonTwo = CCSprite.sprite("menu-button.png", true);
		buttonTwo.setFlipX(true);
		CCBitmapFontAtlas captionTwo = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.NEW_GAME),
				game.quality + "/score.fnt");
		captionTwo.setPosition(buttonOne.getContentSize().width / 2f, buttonOne.getContentSize().height / 1.9f);
		captionTwo.setOpacity(0);
		newGameButton = CCMenuItemSprite.item(buttonTwo, buttonTwo, buttonTwo, this, "buttonTapped");
		newGameButton.addChild(captionTwo);
		newGameButton.setTag(1);
		
		// Create button Three
		CCSprite buttonThree = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionThree = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.OPTIONS),
				game.quality + "/score.fnt");
		captionThree.setPosition(buttonOne.getContentSize().width / 2f, buttonOne.getContentSize().height / 1.9f);
		captionThree.setOpacity(0);
		optionsButton = CCMenuItemSprite.item(buttonThree, buttonThree, buttonThree, this, "buttonTapped");
		optionsButton.addChild(captionThree);
		optionsButton.setTag(2);
		
		// Create button Four
		CCSprite buttonFour = CCSprite.sprite("menu-button.png", true);
		buttonFour.setFlipX(true);
		CCBitmapFontAtlas captionFour = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.HIGHSCORES),
				game.quality + "/score.fnt");
		captionFour.setPosition(buttonOne.getContentSize().width / 2f, buttonOne.getContentSize().height / 1.9f);
		captionFour.setOpacity(0);
		highscoresButton = CCMenuItemSprite.item(buttonFour, buttonFour, buttonFour, this, "buttonTapped");
		highscoresButton.addChild(captionFour);
		highscoresButton.setTag(3);
		
		// Create button Five
		CCSprite buttonFive = CCSprite.sprite("menu-button.png", true);
		CCBitmapFontAtlas captionFive = CCBitmapFontAtlas.bitmapFontAtlas(
				MagicAlchemist.activity.getResources().getString(StringIds.MANUAL),
				game.quality + "/score.fnt");
		captionFive.setPosition(buttonOne.getContentSize().width / 2f, buttonOne.getContentSize().height / 1.9f);
		captionFive.setOpacity(0);
		manualButton = CCMenuItemSprite.item(buttonFive, buttonFive, buttonFive, this, "buttonTapped");
		manualButton.addChild(captionFive);
		manualButton.setTag(4);
		
		// Create ambientEmitter
		ambientEmitter = CCParticleSun.node();
		// A position spread equal to the screen center, with zero speed and zero gravity, leaves
		// each particle where it spawns anywhere on the screen. It grows from 0 to 150 scaled
		// units while fading from red to fully transparent.
		ambientEmitter.setPosition(game.screenCenter());
		ambientEmitter.setPosVar(game.screenCenter());
		ambientEmitter.setGravity(game.scalePoint(0, 0));
		ambientEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/eyes.png"));
		ambientEmitter.setStartSize(game.scaleValue(0));
		ambientEmitter.setEndSize(game.scaleValue(150));
		ambientEmitter.setSpeed(game.scaleValue(0));
		ambientEmitter.setSpeedVar(game.scaleValue(0));
		ambientEmitter.setDuration(-1);
		ambientEmitter.setEmissionRate(3);
		ambientEmitter.setStartSpin(0);
		ambientEmitter.setStartSpinVar(30);
		ambientEmitter.setEndSpin(0);
		ambientEmitter.setEndSpinVar(30);
		ambientEmitter.setAngle(90.0f);
		ambientEmitter.setAngleVar(45.0f);
		ambientEmitter.setLife(3f);
		ambientEmitter.setLifeVar(0.5f);
		ambientEmitter.setStartColor(new ccColor4F(1, 0, 0, 0.95f));
		ambientEmitter.setStartColorVar(new ccColor4F(0, 0, 0, 0));
		ambientEmitter.setEndColor(new ccColor4F(0, 0, 0, 0));
		ambientEmitter.setEndColorVar(new ccColor4F(0, 0, 0, 0));
		// This is the only emitter with normal blending, so its texture covers what lies beneath
		// instead of brightening it.
		ambientEmitter.setBlendAdditive(false);
		// Kept stopped until `resetAmbientEmitter` runs 5.5 s after the first entry.
		ambientEmitter.stopSystem();
		addChild(ambientEmitter);
		
		// Create headlineEmitter
		headlineEmitter = CCParticleSun.node();
		// Spread ±300 along the top edge at reference height 990. An angle of 270 with gravity -50
		// sends the smoke downward.
		headlineEmitter.setPosition(game.toScreenPoint(320, 990));
		headlineEmitter.setPosVar(game.toScreenPoint(300, 0));
		headlineEmitter.setGravity(game.scalePoint(0, -50));
		headlineEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/smoke_particle.png"));
		headlineEmitter.setStartSize(game.scaleValue(70));
		headlineEmitter.setEndSize(game.scaleValue(80));
		headlineEmitter.setSpeed(game.scaleValue(32));
		headlineEmitter.setSpeedVar(game.scaleValue(30));
		headlineEmitter.setDuration(4f);
		headlineEmitter.setEmissionRate(25);
		headlineEmitter.setAngle(270.0f);
		headlineEmitter.setAngleVar(45.0f);
		headlineEmitter.setStartSpin(0);
		headlineEmitter.setStartSpinVar(40);
		headlineEmitter.setEndSpin(0);
		headlineEmitter.setEndSpinVar(40);
		headlineEmitter.setLife(4f);
		headlineEmitter.setLifeVar(1f);
		headlineEmitter.setStartColor(new ccColor4F(1, 1, 1, 0.9f));
		headlineEmitter.setStartColorVar(new ccColor4F(1, 1, 1, 0));
		headlineEmitter.setEndColor(new ccColor4F(1, 1, 1, 0));
		headlineEmitter.setEndColorVar(new ccColor4F(0, 0, 0, 0));
		headlineEmitter.setBlendAdditive(true);
		headlineEmitter.setAutoRemoveOnFinish(true);
		headlineEmitter.setPositionType(0);
		headlineEmitter.stopSystem();
		addChild(headlineEmitter);
		
	}
	
	/**
	 * Runs every time the scene is entered, so all opacity, scale and position changes from an
	 * earlier visit are reset here.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		
        // The emitter's update is unscheduled before it is scheduled again, so repeated entries
        // leave exactly one update scheduled.
        ambientEmitter.unscheduleUpdate();
        ambientEmitter.scheduleUpdate();
				
		// Switching touch off and then on makes the menu register its touch handling again on each
		// entry.
		menu.setIsTouchEnabled(false);
		menu.setIsTouchEnabled(true);
		
		// Continue normally shows at 230; with a failed load it shows at 100 to look disabled.
		if (game.theme == 2) {
			continueButton.setOpacity(230);
			if (game.loadFailed) continueButton.setOpacity(100);
		}
		
		if (game.theme == 3) {
			continueButton.setOpacity(230);
			if (game.loadFailed) continueButton.setOpacity(100);
			newGameButton.setOpacity(230);
			optionsButton.setOpacity(230);
			highscoresButton.setOpacity(230);
			manualButton.setOpacity(230);
			creditsButton.setOpacity(230);
			fullVersionButton.setOpacity(230);
		}
		
		// Theme 4 buttons start invisible, because the intro below fades them in instead of
		// sliding them.
		if (game.theme == 4) {
			continueButton.setOpacity(0);
			newGameButton.setOpacity(0);
			optionsButton.setOpacity(0);
			highscoresButton.setOpacity(0);
			manualButton.setOpacity(0);
			creditsButton.setOpacity(0);
			fullVersionButton.setOpacity(0);
		}
		
		// Themes 1 and 4 run the tag -1 intro fade. Themes 2 and 3 rely on the opacities set
		// above.
		if (game.theme == 1) {
			buyButton.setOpacity(255);
			playSelectionAnimation(-1);
		}
		
		if (game.theme == 4) {
			playSelectionAnimation(-1);
		}

		// Scale is reset because the theme 2 press bounce and the manual pulse change it.
		continueButton.setScale(game.contentScale);
		newGameButton.setScale(game.contentScale);
		optionsButton.setScale(game.contentScale);
		highscoresButton.setScale(game.contentScale);
		manualButton.setScale(game.contentScale);
		
		if (game.theme == 1) {
			creditsButton.setScale(0.85f * game.contentScale);
			fullVersionButton.setScale(0.85f * game.contentScale);
			buyButton.setScale(0.85f * game.contentScale);
			// Repeats forever: 1 s of easing down to 0.7 and 1 s back up to 1.0 times the content
			// scale. Theme 2 below uses 0.7 to 0.9.
			fullVersionButton.runAction(CCRepeatForever.action(CCSequence.actions(
					CCEaseSineIn.action( CCScaleTo.action(1, 0.7f * game.contentScale)),
					CCEaseSineOut.action( CCScaleTo.action(1, 1f * game.contentScale)))));
		} else if (game.theme == 2) {
			creditsButton.setScale(0.8f * game.contentScale);
			fullVersionButton.setScale(0.8f * game.contentScale);
			fullVersionButton.runAction(CCRepeatForever.action(CCSequence.actions(
					CCEaseSineIn.action( CCScaleTo.action(1, 0.7f * game.contentScale)),
					CCEaseSineOut.action( CCScaleTo.action(1, 0.9f * game.contentScale)))));
		} else if (game.theme == 3) {
			creditsButton.setScale(0.6f * game.contentScale);
			fullVersionButton.setScale(0.6f * game.contentScale);
		} else if (game.theme == 4) {
			creditsButton.setScale(0.85f * game.contentScale);
			fullVersionButton.setScale(0.85f * game.contentScale);
		}
		
		// Start positions off screen, the buttons slide in from there
		continueButton.setPosition(game.toScreenPoint(840, 760));
		// Each row starts at reference x 840 and at its final height. The non-theme-4 branch below
		// slides it to the screen center.
		newGameButton.setPosition(game.toScreenPoint(840, 600));
		optionsButton.setPosition(game.toScreenPoint(840, 440));
		highscoresButton.setPosition(game.toScreenPoint(840, 280));
		manualButton.setPosition(game.toScreenPoint(840, 120));
		// The credits button sits at its scaled height / 1.6 above the bottom; for example, a
		// height of 80 at scale 1 gives y 50. Full version uses the same y but starts off the left
		// side.
		creditsButton.setPosition(CGPoint.make(game.scaleValue(840), creditsButton.getContentSize().getHeight() * creditsButton.getScale() / 1.6f));
		fullVersionButton.setPosition(CGPoint.make(game.scaleValue(-200), creditsButton.getPosition().y));
		if (game.theme == 1) {
			// Screens narrower than the 0.64 width-to-height ratio bring the buy button up from
			// below to the horizontal center, level with credits. Wider screens slide it in from
			// the left to x 55, at 2.5 times the credits height.
			if (game.screenWidth / game.screenHeight < 0.64) {
				buyButton.setPosition(CGPoint.make(game.screenCenter().x, - 200));
				buyButton.runAction(CCEaseBackOut.action(CCMoveTo.action(2.2f, CGPoint.make(buyButton.getPosition().x, creditsButton.getPosition().y))));
			} else {
				buyButton.setPosition(CGPoint.make(game.scaleValue(-200), creditsButton.getPosition().y * 2.5f));
				buyButton.runAction(CCEaseBackOut.action(CCMoveTo.action(2.2f, CGPoint.make(game.scaleValue(55), buyButton.getPosition().y))));
			}
		}
		
		// Theme 4 places the buttons at their final spots, since they fade in rather than move.
		// The other themes slide them in with staggered durations of 1 to 1.8 s, using an
		// overshooting back-out ease.
		if (game.theme == 4) {
			continueButton.setPosition(game.screenCenter().x, game.toScreenPoint(0, 760).y);
			newGameButton.setPosition(game.screenCenter().x, game.toScreenPoint(0, 600).y);
			optionsButton.setPosition(game.screenCenter().x, game.toScreenPoint(0, 440).y);
			highscoresButton.setPosition(game.screenCenter().x, game.toScreenPoint(0, 280).y);
			manualButton.setPosition(game.screenCenter().x, game.toScreenPoint(0, 120).y);
			creditsButton.setPosition(CGPoint.make(game.screenWidth - game.scaleValue(55), creditsButton.getContentSize().getHeight() * creditsButton.getScale() / 1.6f));
			fullVersionButton.setPosition(CGPoint.make(game.scaleValue(55), creditsButton.getPosition().y));
		} else {
			continueButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1f, CGPoint.make(game.screenCenter().x, game.toScreenPoint(0, 760).y))));
			newGameButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1.2f, CGPoint.make(game.screenCenter().x, game.toScreenPoint(0, 600).y))));
			optionsButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1.4f, CGPoint.make(game.screenCenter().x, game.toScreenPoint(0, 440).y))));
			highscoresButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1.6f, CGPoint.make(game.screenCenter().x, game.toScreenPoint(0, 280).y))));
			manualButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1.8f, CGPoint.make(game.screenCenter().x, game.toScreenPoint(0, 120).y))));
			creditsButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1.8f, CGPoint.make(game.screenWidth - game.scaleValue(55), creditsButton.getPosition().y))));
			fullVersionButton.runAction(CCEaseBackOut.action(CCMoveTo.action(1.8f, CGPoint.make(game.scaleValue(55), creditsButton.getPosition().y))));
		}
		
		// The manual button pulses only while fewer than five new games have been started.
		if (game.coins < 5) {
			pulseManualButton();
		}
	
	}
		
	/**
	 * Runs after the transition into the menu ends. Clearing `game.running` is what lets
	 * `buttonTapped` accept taps again.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		game.removeSprites();
		game.running = false;
		
		// Themes 2 and 3 start the sun and nova rotation at once, on every entry.
		if (game.theme == 2 || game.theme == 3) rotateNova();
				
		// `game.paused` marks that the intro has already played. On the first entry it runs the
		// timed intro; on later entries only `rotateNova` is called.
		if (!game.paused) {
			game.paused = true;
			if(game.theme == 1) {
				// The delayed call runs on the headline emitter itself, so it starts that emitter
				// 1 s after entry.
				CCSequence sequenceActions = CCSequence.actions(CCDelayTime.action(1), CCCallFunc.action(this, "startHeadlineEmitter"));
				headlineEmitter.runAction(sequenceActions);
			} else if (game.theme == 2) {
				startHeadlineEmitter();
			} else if (game.theme == 3) {
				CCSequence sequenceActions = CCSequence.actions(CCDelayTime.action(1), CCCallFunc.action(this, "startHeadlineEmitter"));
				headlineEmitter.runAction(sequenceActions);
			} else if (game.theme == 4) {
				// Theme 4: headline emitter at 1 s, then the ambient emitter 4.5 s later, at 5.5 s.
				CCSequence sequenceActions = CCSequence.actions(
						CCDelayTime.action(1), 
						CCCallFunc.action(this, "startHeadlineEmitter"),
						CCDelayTime.action(4.5f),
						CCCallFunc.action(this, "resetAmbientEmitter")
				);
				headlineEmitter.runAction(sequenceActions);
			}
			if (game.theme == 1) {
				// In theme 1 the nova starts rotating 8 s after the first entry, and in theme 4
				// after 5 s.
				CCSequence sequenceActions = CCSequence.actions(CCDelayTime.action(8), CCCallFunc.action(this, "rotateNova"));
				novaSprite.runAction(sequenceActions);
			}
			if (game.theme == 4) {
				CCSequence sequenceActions = CCSequence.actions(CCDelayTime.action(5), CCCallFunc.action(this, "rotateNova"));
				novaSprite.runAction(sequenceActions);
			}
		} else {
			rotateNova();
		}
		
		// Starts or pauses music according to the current setting.
		if (game.musicEnabled) {
			MagicAlchemist.activity.playMusic();
		} else {
			MagicAlchemist.activity.pauseMusic();
		}
		
		// On a fixed list of device models, with fewer than 20 games started, effects on and an OS
		// version starting with "2.", a notice is shown and effects are switched off. Turning
		// effects off means the check fails on later entries unless effects are enabled again.
		if (
    			(MagicAlchemist.deviceModel.equals("GT-I9100")
    			|| MagicAlchemist.deviceModel.equals("GT-I9100T")
    			|| MagicAlchemist.deviceModel.equals("GT-I9103")
    			|| MagicAlchemist.deviceModel.equals("SC-02C")
    			|| MagicAlchemist.deviceModel.equals("SHW-M250K")
    			|| MagicAlchemist.deviceModel.equals("SHW-M250L")
    			|| MagicAlchemist.deviceModel.equals("SPH-D710")
    			|| MagicAlchemist.deviceModel.equals("SGH-T989")
    			|| MagicAlchemist.deviceModel.equals("SGH-I777")
    			|| MagicAlchemist.deviceModel.equals("SGH-I727")
    			|| MagicAlchemist.deviceModel.equals("SGH-I927")
    			|| MagicAlchemist.deviceModel.equals("SCH-R760")
    			|| MagicAlchemist.deviceModel.equals("SGH-i727R")
    			|| MagicAlchemist.deviceModel.equals("GT-I9100M")
    			|| MagicAlchemist.deviceModel.equals("SGH-T989D")
    			|| MagicAlchemist.deviceModel.equals("SHW-M250S")
    			|| MagicAlchemist.deviceModel.equals("SC-02C")
    			|| MagicAlchemist.deviceModel.equals("SC-02B") 
    			|| MagicAlchemist.deviceModel.equals("GT-I9103)")
    			|| MagicAlchemist.deviceModel.equals("SPH-D710")
    			) 
    			&& game.coins < 20 
    			&& game.effectsEnabled
    			&& MagicAlchemist.osVersion.startsWith("2.")) {
    		MagicAlchemist.activity.showNoticeDialog();
    		game.effectsEnabled = false;
    		game.firstStart = 1;
    	}
		
		// Shown when a non-premium game reaches exactly 35. Raising `coins` to 36 makes the check
		// fail afterwards, so the message appears once.
		if (!game.premium && game.coins == 35) {
    		game.coins++;
    		MagicAlchemist.activity.showMessageDialog(MagicAlchemist.activity.getResources().getString(StringIds.commercialText));
    		game.firstStart = 1;
    	}
		
		// The flag is set before the message is shown, so it appears only once. The `coins > 0`
		// check skips it until at least one new game has been started.
		if (game.coins > 0 && game.newVersionSeen == 0) {
			game.newVersionSeen = 1;
			MagicAlchemist.activity.showMessageDialog(MagicAlchemist.activity.getResources().getString(StringIds.newVersionText));
		}
		
		// Each lizard starts its own self-repeating crossing, with its own random delay.
		if (game.theme == 1) {
			for (int i = 0; i < 3; i++) {
				animateLizard(null, i);
			}
		}
		
	}
	
	/**
	 * The headline emitter is removed with cleanup, which also drops any pending delayed start.
	 * Setting the lizards to opacity 0 hides them; `animateLizard` restores 255.
	 */
	@Override 
	public void onExit() {
		super.onExit();
		removeChild(headlineEmitter, true);
		if (game.theme == 1) {
			for (int i = 0; i < 3; i++) {
				lizardSprites[i].setOpacity(0);
			}
		}
	}
	
	/**
	 * The sun turns 360° every 20 s and the nova 1080° every 40 s. In themes 1 and 3 the nova's
	 * tint sequence lasts 5 + 5 × 7 = 40 s, the same as its rotation, so both parts of the spawn
	 * finish together before repeating.
	 */
	public void rotateNova() {
		if (game.theme == 1 || game.theme == 3) {		
			sunSprite.runAction(CCRepeatForever.action(CCRotateBy.action(20, 360)));
			novaSprite.runAction(CCRepeatForever.action(CCSpawn.actions(
					CCRotateBy.action(40, 1080),
					CCSequence.actions(
							CCDelayTime.action(5),
							CCTintTo.action(7, ccColor3B.ccc3(-200, 200, 200)),
							CCTintTo.action(7, ccColor3B.ccc3(-200, 200, -200)),
							CCTintTo.action(7, ccColor3B.ccc3(200, 200, -100)),
							CCTintTo.action(7, ccColor3B.ccc3(200, -100, -100)),
							CCTintTo.action(7, ccColor3B.ccc3(255, 255, 255))
					))));
		} else if (game.theme == 2) {
			sunSprite.runAction(CCRepeatForever.action(CCRotateBy.action(20, 360)));
			novaSprite.runAction(CCRepeatForever.action(CCRotateBy.action(40, 1080)));
		} else if (game.theme == 3) {
			sunSprite.runAction(CCRepeatForever.action(CCRotateBy.action(20, 360)));
			novaSprite.runAction(CCRepeatForever.action(CCSpawn.actions(
					CCRotateBy.action(40, 1080),
					CCSequence.actions(
							CCDelayTime.action(5),
							CCTintTo.action(7, ccColor3B.ccc3(-200, 200, 200)),
							CCTintTo.action(7, ccColor3B.ccc3(-200, 200, -200)),
							CCTintTo.action(7, ccColor3B.ccc3(200, 200, -100)),
							CCTintTo.action(7, ccColor3B.ccc3(200, -100, -100)),
							CCTintTo.action(7, ccColor3B.ccc3(255, 255, 255))
					))));
		} else if (game.theme == 4) {
			// A spawn lasts as long as its longest action. The sun's tint takes 3 + 5 + 4 + 5 = 17
			// s, inside its 20 s turn, so it stays white for the last 3 s of each cycle. The
			// nova's 16 s tint runs within its 40 s turn.
			sunSprite.runAction(CCRepeatForever.action(CCSpawn.actions(
					CCRotateBy.action(20, 360), 
					CCSequence.actions(
							CCDelayTime.action(3), 
							CCTintTo.action(5, ccColor3B.ccc3(255, 64, 64)), 
							CCDelayTime.action(4), 
							CCTintTo.action(5, ccColor3B.ccc3(255, 255, 255))
					))));
			novaSprite.runAction(CCRepeatForever.action(CCSpawn.actions(
					CCRotateBy.action(40, 1080),
					CCSequence.actions(
							CCDelayTime.action(2),
							CCTintTo.action(5, ccColor3B.ccc3(255, 0, 0)),
							CCDelayTime.action(4),
							CCTintTo.action(5, ccColor3B.ccc3(255, 255, 255))
					))));
		}
	}
		
	/**
	 * Called by the delayed intro action (themes 1, 3 and 4) or directly (theme 2). It plays a
	 * sound when effects are enabled, then calls `resetSystem` to start the emitter that was
	 * created stopped.
	 */
	public void startHeadlineEmitter() {
		if (game.theme == 1) {
			if (game.effectsEnabled) {
				SoundEngine.sharedEngine().setEffectsRate(0.40f);
				SoundEngine.sharedEngine().setEffectsVolume(0.7f);
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), SoundIds.headline);
			}
			// Theme 1 sweeps the emitter from reference x 0 to 630 in 3 s, inside its 4 s emission
			// time.
			CCMoveTo emitterMove = CCMoveTo.action(3f, game.toScreenPoint(630, 936));
			headlineEmitter.resetSystem();
			headlineEmitter.runAction(emitterMove);
		} else if (game.theme == 2) {
			if (game.effectsEnabled) {
				SoundEngine.sharedEngine().setEffectsRate(1.3f);
				SoundEngine.sharedEngine().setEffectsVolume(0.7f);
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), SoundIds.emitter);
			}
			headlineEmitter.resetSystem();
		} else if (game.theme == 3) {
			if (game.effectsEnabled) {
				SoundEngine.sharedEngine().setEffectsRate(0.40f);
				SoundEngine.sharedEngine().setEffectsVolume(0.7f);
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), SoundIds.emitter);
			}
			// Theme 3 sweeps the emitter to 300 scaled units right of the center in 3 s, at the
			// same height it started at.
			CCMoveTo emitterMove = CCMoveTo.action(3f, CGPoint.make(game.screenCenter().x + game.scaleValue(300), game.toScreenPoint(0, 936).y));
			headlineEmitter.resetSystem();
			headlineEmitter.runAction(emitterMove);
		} else if (game.theme == 4) {
			if (game.effectsEnabled) {
				SoundEngine.sharedEngine().setEffectsRate(0.40f);
				SoundEngine.sharedEngine().setEffectsVolume(0.7f);
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), SoundIds.emitter);
			}
			// Theme 4 emits in place along the top edge, using the horizontal spread set in
			// `setupEyesMenu`.
			headlineEmitter.resetSystem();
		}
		
	}
	
}
