/*
 * Shows the headline and two bottom artwork sprites, then loads game assets through three one-shot
 * timers: init after 0.1 s, moveHeadline 0.1 s after init, and goMenu 0.8 s after that. init
 * preloads sounds according to the settings and fills the texture and sprite-frame caches from the
 * current quality folder and theme. It also builds the shared animation and creates the game and
 * menu scenes. moveHeadline slides the sprites from offset start spots to the anchors the options
 * screen uses, and goMenu swaps in the menu scene that init created, so init must run first.
 */
package de.belladex.magicalchemistlibrary;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;

public class SplashScene extends CCScene {
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication ();
	private CCSprite alchemistSprite, supernovaSprite, sonneSprite;

	public SplashScene() {
		setTag(10);
		CCSprite bg = CCSprite.sprite(app.quality + "/backgrounds/menu_background.png");
		bg.setScaleX(app.scaleX);
		bg.setScaleY(app.scaleY);
		bg.setPosition(app.screenCenter());
		bg.getTexture().setAntiAliasTexParameters();
		if (app.theme == 1)
			bg.setOpacity(175);
		addChild(bg);

		// Start heights depend on the theme; moveHeadline later moves the sprites to topAnchor and
		// bottomAnchor.
		int y, y2;

		if (app.theme == 2) {
			y = 590;
			y2 = 600;
		} else {
			y = 600;
			y2 = 598;
		}
		alchemistSprite = CCSprite.sprite(app.quality + "/backgrounds/magic_alchemist.png");
		alchemistSprite.setScale(app.contentScale);
		alchemistSprite.setPosition(app.topAnchor.x, app.toScreenPoint(0, y).y);
		alchemistSprite.getTexture().setAntiAliasTexParameters();

		supernovaSprite = CCSprite.sprite(app.quality + "/backgrounds/background_supernova.png");
		supernovaSprite.setScale(app.contentScale * 3.125f);
		supernovaSprite.setPosition(app.bottomAnchor.x, app.toScreenPoint(0, y2).y);
		supernovaSprite.getTexture().setAntiAliasTexParameters();
		// Half opacity in theme 1; moveHeadline fades it to 255 while it moves.
		if (app.theme == 1)
			supernovaSprite.setOpacity(128);

		sonneSprite = CCSprite.sprite(app.quality + "/backgrounds/background_sonne.png");
		sonneSprite.setScale(app.contentScale * .8f);
		sonneSprite.setPosition(app.bottomAnchor.x, app.toScreenPoint(0, y2).y);
		sonneSprite.getTexture().setAntiAliasTexParameters();

		// Start tilts of -21.6 and -14.4 degrees, which moveHeadline rotates back to 0 in every
		// theme except 1.
		if (app.theme == 2 || app.theme == 3) {
			supernovaSprite.setRotation(-360 * .06f);
			sonneSprite.setRotation(-360 * .04f);
		}

		addChild(alchemistSprite);
		addChild(supernovaSprite);
		addChild(sonneSprite);

		// The heavy loading runs in init after 0.1 s instead of inside the constructor.
		schedule("init", .1f);
	}

	public void goMenu(float dt) {
		unschedule("goMenu");
		// menuScene is assigned in init, which always runs before this timer is scheduled.
		CCDirector.sharedDirector().replaceScene(MagicAlchemist.activity.menuScene);
	}

	public void init(float dt) {
		// Scheduled selectors repeat until unscheduled, so each timer callback here cancels itself
		// first and fires once.
		unschedule("init");

		// Nothing is preloaded when effects are off; the theme effect loads for themes 2 to 4, and
		// the three bat effects load for theme 4 only.
		if (app.effectsEnabled) {
			SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.baseEffect);
			SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.baseEffectSecond);
			SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.baseEffectThird);
			if(app.theme == 2 || app.theme == 3 || app.theme  == 4)
				SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.themeEffect);
			
			if(app.theme  == 4) {
				SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.batThemeEffect);
				SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.batThemeEffectSecond);
				SoundEngine.sharedEngine().preloadEffect(MagicAlchemist.activity, SoundIds.batThemeEffectThird);
			}
		}

		if (app.musicEnabled)
			SoundEngine.sharedEngine().preloadSound(MagicAlchemist.activity, SoundIds.backgroundMusic);

		CCTextureCache.sharedTextureCache().addImage(app.quality + "/smoke_particle.png");
		CCTextureCache.sharedTextureCache().addImage(app.quality + "/backgrounds/background_sonne.png");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/inhousead.plist");

		if (app.theme == 1) {
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/buttons.plist");
		} else if (app.theme == 2) {
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/menu-buttons.plist");
		} else if (app.theme == 3) {
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/buttons.plist");
			// Theme 3 also loads a language-specific button sheet whose name comes from the "lang"
			// string resource.
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/buttons_" + MagicAlchemist.activity.getResources().getString(app.getStringResId("lang")) + ".plist");
		} else if (app.theme == 4) {
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/buttons.plist");
		}

		// hintsEnabled chooses between the two object sheets, which is why the options screen
		// reloads the game when that value changes.
		if (!app.hintsEnabled)
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/objects.plist");
		else
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(app.quality + "/objects_old.plist");

		// Frames are looked up in the cache filled above, so the sheets must be loaded first. The
		// loop runs i = 1 to 4 and maps 4 to 2, giving frames 1, 2, 3, 2; the frame delay is 0.5
		// in theme 1 and 1.5 in theme 3.
		if (app.theme == 1 || app.theme == 3) {
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
			for (int i = 1; i < 5; i++) {
				int test = i;
				if (test == 4)
					test = 2;
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("objekt_12_frame" + test + ".png");
				animFrames.add(frame);
			}
			if (app.theme == 1)
				app.animation = CCAnimation.animation("test", .5f, animFrames);
			else
				app.animation = CCAnimation.animation("test", 1.5f, animFrames);
		} else if (app.theme == 4) {
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
			for (int i = 1; i < 7; i++) {
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bat-" + i + ".png");
				animFrames.add(frame);
			}
			app.animation = CCAnimation.animation("test", .5f, animFrames);
		}

		// Both scenes are created only after the caches are filled; layoutBoard runs on the new
		// game scene's objects layer.
		MagicAlchemist.activity.gameScene = new GameScene();
		MagicAlchemist.activity.menuScene = new MenuScene();
		MagicAlchemist.activity.gameScene.objectsLayer.layoutBoard();

		schedule("moveHeadline", .1f);
	}

	/**
	 * Moves and fades take 0.75 s, scaling takes 0.65 s and rotation 0.8 s, so goMenu's 0.8 s
	 * delay matches the longest action before the scene switch.
	 */
	public void moveHeadline(float dt) {
		unschedule("moveHeadline");

		CCIntervalAction action1, action2, action3;
		if (app.theme == 1) {
			action1 = CCMoveTo.action((float) .75f, app.topAnchor);
			action2 = CCSpawn.actions(CCFadeTo.action((float) .75f, 255), CCMoveTo.action((float) .75f, app.bottomAnchor));
			action3 = CCMoveTo.action((float) .75f, app.bottomAnchor);
		} else {
			action1 = CCMoveTo.action((float) .75f, app.topAnchor);
			action2 = CCSpawn.actions(CCScaleTo.action((float) .65f, app.contentScale * 3.125f), CCRotateTo.action(.8f, 0), CCMoveTo.action((float) .75f, app.bottomAnchor));
			action3 = CCSpawn.actions(CCScaleTo.action((float) .65f, app.contentScale * .8f), CCRotateTo.action(.8f, 0), CCMoveTo.action((float) .75f, app.bottomAnchor));
		}

		alchemistSprite.runAction(action1);
		supernovaSprite.runAction(action2);
		sonneSprite.runAction(action3);
		schedule("goMenu", .8f);
	}
}
