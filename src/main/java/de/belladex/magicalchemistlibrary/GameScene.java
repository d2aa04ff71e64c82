/*
 * Builds and runs the main play screen. The constructor picks background, border, sun, moon,
 * particle and zoom-button assets and their positions from app.theme (1 to 4), then adds them as
 * children in a fixed draw order, with the objects, score and end layers on top. Game state lives
 * in the shared MagicAlchemist application object (level, theme, board, slots, flags), which the
 * methods read and write. updateBackground and scaleSuns turn the current level into fades, tints
 * and sun sizes, and buttonZoomTapped moves the board and decor between two layouts, guarded by
 * app.running. onEnter resets per-visit state, onEnterTransitionDidFinish starts the 2-second ad
 * poll for non-premium players, and onExit stops it.
 */
package de.belladex.magicalchemistlibrary;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

public class GameScene extends CCScene {

	/**
	 * Read once when the class loads, from the director's activity, and shared by every instance,
	 * so CCDirector.theApp must already be set when the class is first used.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp
			.getApplication();

	private CCSprite background;
	private CCSprite brightBackground;
	private CCSprite border;
	public CCSprite alchemist;
	private CCSprite sun;
	private CCSprite moon;
	/**
	 * Says which of the two layouts is showing; only buttonZoomTapped changes it.
	 */
	private boolean zoomed;
	private CCParticleSystem particles;
	/**
	 * Kept so that zooming out can move the sun, moon and particles back to their starting point.
	 */
	private CGPoint sunPosition;
	private CCMenuItemSprite zoomButton;
	public ScoreLayer scoreLayer;
	public ObjectsLayer objectsLayer;
	public EndLayer endLayer;
	private CCMenu adMenu;
	/**
	 * Created only for theme 4, so the bat code in animateLizard, startAnimateLizard and onEnter
	 * is only valid under that theme.
	 */
	private CCSprite[] bats;
	private CCAnimation batAnimation;

	public GameScene() {
		setTag(3);
		zoomed = false;
		// Themes 1 and 2 share the border setup. Theme 2 also builds brightBackground at opacity
		// 0, which updateBackground fades in as the level rises.
		if (app.theme == 1) {
			background = CCSprite.sprite(app.quality
					+ "/backgrounds/menu_background.png");
			background.setPosition(app.toScreenPoint(320, 448));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(app.contentScale);
			border = CCSprite.sprite(app.quality + "/backgrounds/border.png");
			border.setPosition(app.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(app.contentScale);
		} else if (app.theme == 2) {
			background = CCSprite.sprite(app.quality
					+ "/backgrounds/background-dark.png");
			background.setPosition(app.toScreenPoint(320, 448));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(app.contentScale);
			border = CCSprite.sprite(app.quality + "/backgrounds/border.png");
			border.setPosition(app.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(app.contentScale);
			brightBackground = CCSprite.sprite(app.quality
					+ "/backgrounds/background-bright.png");
			brightBackground.setPosition(app.toScreenPoint(320, 448));
			brightBackground.getTexture().setAntiAliasTexParameters();
			brightBackground.setOpacity(0);
			brightBackground.setScale(app.contentScale);
		}
		// A separate if chain, not an else branch, handles themes 3 and 4. A theme outside 1 to 4
		// leaves background and border unset.
		if (app.theme == 3) {
			background = CCSprite.sprite(app.quality
					+ "/backgrounds/background-full.png");
			// Theme 3's full background is centred at design y 480, while every other background
			// and border is centred at 448.
			background.setPosition(app.toScreenPoint(320, 480));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(app.contentScale);
			border = CCSprite.sprite(app.quality + "/backgrounds/border.png");
			border.setPosition(app.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(app.contentScale);
			// The theme 3 border is drawn at 160 of 255 opacity, so the full background shows
			// through it.
			border.setOpacity(160);
		} else if (app.theme == 4) {
			background = CCSprite.sprite(app.quality
					+ "/backgrounds/background-full.png");
			background.setPosition(app.toScreenPoint(320, 448));
			background.getTexture().setAntiAliasTexParameters();
			background.setScale(app.contentScale);
			border = CCSprite.sprite(app.quality + "/backgrounds/border.png");
			border.setPosition(app.toScreenPoint(320, 448));
			border.getTexture().setAntiAliasTexParameters();
			border.setScale(app.contentScale);
		}

		// The zero point and a scale of 0 are kept only when the theme matches none of the four
		// branches.
		sunPosition = CGPoint.zero();
		float sunScale = 0;
		if (app.theme == 1) {
			sunPosition = app.toScreenPoint(193, 924);
			sunScale = 0.78125f;
		} else if (app.theme == 2) {
			sunPosition = app.toScreenPoint(194, 928);
			sunScale = 0.78125f;
		} else if (app.theme == 3) {
			sunPosition = app.toScreenPoint(176, 924);
			sunScale = 0.78125f;
		} else if (app.theme == 4) {
			sunPosition = app.toScreenPoint(186, 924);
			sunScale = 0.78125f;
		}

		alchemist = CCSprite.sprite(app.quality
				+ "/backgrounds/magic_alchemist.png");
		// The alchemist uses the same 0.78125 factor that buttonZoomTapped restores as
		// alchemistScale when zooming out, so the two values must stay equal.
		alchemist.setScale(sunScale * app.contentScale);
		alchemist.setPosition(app.toScreenPoint(252, 923));
		alchemist.getTexture().setAntiAliasTexParameters();

		sun = CCSprite.sprite(app.quality + "/backgrounds/background_sonne.png");
		sun.setPosition(sunPosition);
		sun.getTexture().setAntiAliasTexParameters();
		// The sun and moon start invisible at scale 0. onEnter grows them through updateBackground
		// and scaleSuns.
		sun.setScale(0);
		// The moon reuses the sun's texture, flipped vertically.
		moon = CCSprite.sprite(app.quality + "/backgrounds/background_sonne.png");
		moon.setPosition(sunPosition);
		moon.getTexture().setAntiAliasTexParameters();
		moon.setFlipY(true);
		moon.setScale(0);
		// Themes 1 and 3 get identical smoke settings. Theme 2 gets leaf particles with slight
		// downward gravity, random spin and an emission angle of 270 ± 90. Theme 4 builds no
		// particles, and every later use of the field is guarded by theme != 4.
		if (app.theme == 1) {
			particles = CCParticleSun.node_2();
			particles.setPosition(sunPosition);
			particles.setGravity(app.scalePoint(0, 0));
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(
					app.quality + "/smoke_particle.png"));
			particles.setStartSize(app.scaleValue(0));
			particles.setStartSizeVar(app.scaleValue(2));
			particles.setEndSize(app.scaleValue(10));
			particles.setEndSizeVar(app.scaleValue(2));
			particles.setSpeed(21);
			particles.setSpeedVar(5);
			// In cocos2d a duration of -1 makes the system emit without end.
			particles.setDuration(-1);
			particles.setEmissionRate(2);
			particles.setLife(1);
			particles.setLifeVar(0.2f);
			particles.setStartColor(new ccColor4F(1, 1, 1, 0.9f));
			particles.setStartColorVar(new ccColor4F(1, 1, 1, 0));
			particles.setEndColor(new ccColor4F(1, 1, 1, 0));
			particles.setEndColorVar(new ccColor4F(1, 1, 1, 0));
			particles.setBlendAdditive(true);
			particles.setPositionType(0);
		} else if (app.theme == 2) {
			particles = CCParticleSun.node_2();
			particles.setPosition(sunPosition);
			particles.setGravity(app.scalePoint(0, -4));
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(
					app.quality + "/leaf.png"));
			particles.setStartSize(app.scaleValue(0));
			particles.setStartSizeVar(app.scaleValue(2));
			particles.setEndSize(app.scaleValue(6));
			particles.setEndSizeVar(app.scaleValue(2));
			particles.setSpeed(10);
			particles.setSpeedVar(3);
			particles.setDuration(-1);
			particles.setEmissionRate(1);
			particles.setStartSpin(64);
			particles.setStartSpinVar(180);
			particles.setEndSpin(16);
			particles.setEndSpinVar(180);
			particles.setAngle(270);
			particles.setAngleVar(90);
			particles.setLife(3);
			particles.setLifeVar(1.5f);
			particles.setStartColor(new ccColor4F(1, 1, 1, 0.9f));
			particles.setStartColorVar(new ccColor4F(1, 1, 1, 0));
			particles.setEndColor(new ccColor4F(1, 1, 1, 0));
			particles.setEndColorVar(new ccColor4F(1, 1, 1, 0));
			particles.setBlendAdditive(true);
			particles.setPositionType(0);
		} else if (app.theme == 3) {
			particles = CCParticleSun.node_2();
			particles.setPosition(sunPosition);
			particles.setGravity(app.scalePoint(0, 0));
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(
					app.quality + "/smoke_particle.png"));
			particles.setStartSize(app.scaleValue(0));
			particles.setStartSizeVar(app.scaleValue(2));
			particles.setEndSize(app.scaleValue(10));
			particles.setEndSizeVar(app.scaleValue(2));
			particles.setSpeed(21);
			particles.setSpeedVar(5);
			particles.setDuration(-1);
			particles.setEmissionRate(2);
			particles.setLife(1);
			particles.setLifeVar(0.2f);
			particles.setStartColor(new ccColor4F(1, 1, 1, 0.9f));
			particles.setStartColorVar(new ccColor4F(1, 1, 1, 0));
			particles.setEndColor(new ccColor4F(1, 1, 1, 0));
			particles.setEndColorVar(new ccColor4F(1, 1, 1, 0));
			particles.setBlendAdditive(true);
			particles.setPositionType(0);
		}

		// zoomOn is the normal image. zoomOff serves as both the selected and the disabled image,
		// so selected() shows the zoom-minus picture while zoomed.
		CCSprite zoomOn = CCSprite.sprite("button_zoomplus.png", true);
		CCSprite zoomOff = CCSprite.sprite("button_zoomminus.png", true);
		zoomButton = CCMenuItemSprite.item(zoomOn, zoomOff, zoomOff, this,
				"buttonZoomTapped");

		if (app.theme == 1) {
			zoomButton.setScale(0.7f * app.contentScale);
			zoomButton.setPosition(app.toScreenPoint(602, 919));
		} else if (app.theme == 2) {
			zoomButton.setScale(0.5f * app.contentScale);
			zoomButton.setPosition(app.toScreenPoint(602, 924));
		} else if (app.theme == 3) {
			zoomButton.setScale(0.6f * app.contentScale);
			zoomButton.setPosition(app.toScreenPoint(604, 918));
		} else if (app.theme == 4) {
			zoomButton.setScale(0.7f * app.contentScale);
			zoomButton.setPosition(app.toScreenPoint(602, 919));
		}

		CCMenu menu = CCMenu.menu(zoomButton);
		// With the menu at the origin, the button positions act as screen coordinates.
		menu.setPosition(0, 0);

		scoreLayer = new ScoreLayer();
		scoreLayer.setPosition(0, 0);
		objectsLayer = new ObjectsLayer();
		objectsLayer.setPosition(0, 0);
		endLayer = new EndLayer();
		endLayer.setOpacity(0);
		// The end layer starts transparent and shifted one 640-unit design width to the right.
		// onEnter repeats this on every visit.
		endLayer.setPosition(app.scalePoint(640, 0));

		// Child order is draw order: background, bright background, bats, then the border on theme
		// 4, then the alchemist and the zoom menu. On the other themes the border follows the zoom
		// menu; then come objects, sun, moon, particles, score and the end layer.
		addChild(background);

		if (app.theme == 2) {
			addChild(brightBackground);
		}
		if (app.theme == 4) {
			final ArrayList<CCSpriteFrame> theArray = new ArrayList<CCSpriteFrame>();
			// Collects frames bat-1 through bat-7 (i runs 1 to 7) for an animation at 0.1 s per
			// frame.
			for (int i = 1; i < 8; i++) {
				theArray.add(CCSpriteFrameCache
						.sharedSpriteFrameCache().spriteFrameByName(
								"bat-" + i + ".png"));
			}
			batAnimation = CCAnimation.animation("bat", 0.1f, theArray);
			bats = new CCSprite[4];
			for (int i = 0; i < 4; i++) {
				bats[i] = CCSprite.sprite("bat-7.png", true);
				// Bats wait below the screen at y -100 until onEnter places them.
				bats[i].setPosition(0, -100);
				addChild(bats[i]);
			}
			addChild(border);
		}

		addChild(alchemist);
		addChild(menu);
		if (app.theme != 4) {
			addChild(border);
		}
		addChild(objectsLayer);
		addChild(sun);
		addChild(moon);
		if (app.theme != 4) {
			addChild(particles);
		}
		addChild(scoreLayer);
		addChild(endLayer);
	}

	/**
	 * Adds 2 side-slot sprites, 2 bonus-slot sprites and the 54 board sprites (6 columns × 9 rows)
	 * to objectsLayer. The app's slot and board arrays must be filled first.
	 */
	public void addObjectSprites() {
		for (int i = 0; i < 2; i++) {
			objectsLayer.addChild(app.sideSlots[i].sprite);
		}
		for (int i = 0; i < 2; i++) {
			objectsLayer.addChild(app.bonusSlots[i].sprite);
		}
		for (int i = 0; i < 54; i++) {
			objectsLayer.addChild(app.board[i].sprite);
		}
	}

	/**
	 * Every fade takes 0.5 s, and the targets move linearly with the level. Theme 1 opacity is 225
	 * - 16×(level-3): 225 at level 3 and 81 at level 12. Theme 3 goes 55 → 253 and theme 4 goes 30
	 * → 147 over the same levels.
	 */
	public void updateBackground(boolean showEnd) {
		if (app.theme == 1) {
			int blackout = (int) (225 - 16 * (app.level - 3));
			background.runAction(CCFadeTo.action(0.5f, blackout));
		} else if (app.theme == 2) {
			// Theme 2 example at level 12: blackout is 155 + 99 = 254, brightness is 42×6 = 252,
			// redGreen is 255 - 252 = 3 and blendIn is 255 - 180 = 75. At level 6 or below,
			// brightness stays 0.
			int blackout = (int) (155 + 11 * (app.level - 3));
			int brightness = app.level > 6 ? (int) (42 * (app.level - 6)) : 0;
			int redGreen = (int) (255 - 28 * (app.level - 3));
			int blendIn = (int) (255 - 20 * (app.level - 3));
			background.runAction(CCFadeTo.action(0.5f, blackout));
			brightBackground.runAction(CCFadeTo.action(0.5f, brightness));
			// The border fades and is tinted at the same time; a lower redGreen pushes its colour
			// toward pure green.
			border.runAction(CCSpawn.actions(CCFadeTo.action(0.5f, blendIn),
					CCTintTo.action(0.5f, ccColor3B.ccc3(redGreen, 255,
							redGreen))));
		} else if (app.theme == 3) {
			int blackout = (int) (55 + 22 * (app.level - 3));
			background.runAction(CCFadeTo.action(0.5f, blackout));
		} else if (app.theme == 4) {
			int blackout = (int) (30 + 13 * (app.level - 3));
			background.runAction(CCFadeTo.action(0.5f, blackout));
		}
		// The sun and moon are resized on every background update; showEnd decides whether the
		// level-12 win pulse plays.
		scaleSuns(showEnd);
	}

	/**
	 * Fades the background to full opacity over 1 s and starts one flight for each of the four
	 * bats, so it needs theme 4.
	 */
	public void startAnimateLizard() {
		background.runAction(CCFadeTo.action(1f, 255));
		for (int i = 0; i < 4; i++) {
			animateLizard(i);
		}
	}

	/**
	 * Takes an Object and unboxes it, so the argument must be an Integer index from 0 to 3. Each
	 * call makes one flight: after a 1 to 2 s delay the bat flies for 1 to 3 s to a random height
	 * between design y 100 and 860 (a 0.5 random might give 480), just off the left or right edge.
	 */
	public void animateLizard(Object index_) {
		int index = (Integer) index_;

		float duration = (float) (1 + Math.random() * 2);
		float delay = (float) (1 + Math.random() * 1);

		float posY = app.toScreenPoint(0, (float) (100 + Math.random() * 760)).y;
		float posX = 0;
		float scale = 1.4f;

		if (Math.random() < 0.5) {
			// The off-screen distance is the bat's current bounding-box width × 1.4, so the whole
			// sprite ends up past the edge.
			posX = -bats[index].getBoundingBox().size.width * scale;
		} else {
			posX = app.screenWidth + bats[index].getBoundingBox().size.width
					* scale;
		}
		float angle = 0;
		// Heading left gives a tilt between -14 and -4 degrees; otherwise the tilt falls between
		// -6 and 4.
		if (posX < bats[index].getPosition().x) {
			angle = (float) (-4 - Math.random() * 10);
		} else {
			angle = (float) (4 - Math.random() * 10);
		}

		// Earlier actions are stopped first, so the flap loop and the moves do not pile up on
		// repeated calls.
		bats[index].stopAllActions();
		bats[index].runAction(CCRepeatForever.action(CCAnimate.action(batAnimation)));
		bats[index]
				.runAction(CCSequence.actions(
						CCDelayTime.action_3(delay),
						CCSpawn.actions(
								CCRotateTo.action(duration, angle),
								CCScaleTo.action(duration,
										scale * app.contentScale),
										CCMoveTo.action(duration,
												CGPoint.ccp(posX, posY)))));
	}

	public void closeAdMenu() {
		// With retries at 2, an in-house ad menu may be showing and is removed. With any other
		// value, the app recomputes its layout.
		if (app.retries == 2) {
			if (adMenu != null) {
				adMenu.stopAllActions();
				removeAdMenu();
			}
		} else {
				app.computeLayout();
		}
	}

	public void scaleSuns(boolean showEnd) {
		// Example: at level 3 the scale is 0.2 × contentScale; at level 12 it is 2.0 ×
		// contentScale.
		float scale = 0.2f * (app.level - 2.0f) * app.contentScale;
		// The win pulse runs only on level 12 when showEnd is true. Both bodies grow to 4× in 1 s,
		// then the sun settles at the base scale and the moon at 0.7× of it, and the win sound
		// plays.
		if (app.level == 12 && showEnd) {
			sun.runAction(CCSequence.actions(
					CCScaleTo.action(1.0f, scale * 4.0f),
					CCScaleTo.action(1.0f, scale)));
			moon.runAction(CCSequence.actions(
					CCScaleTo.action(1.0f, scale * 4.0f),
					CCScaleTo.action(1.0f, scale * 0.7f)));
			MagicAlchemist.activity.playWinSound();
		} else {
			// Outside the win pulse the moon ends at 0.8× the sun. Particles grow to 2× except on
			// theme 4, which has no particle system.
			if (app.theme == 4) {
				sun.runAction(CCScaleTo.action(1.0f, scale));
				moon.runAction(CCScaleTo.action(1.0f, scale * 0.8f));
			} else {
				sun.runAction(CCScaleTo.action(1.0f, scale));
				moon.runAction(CCScaleTo.action(1.0f, scale * 0.8f));
				particles.runAction(CCScaleTo.action(1.0f, scale * 2.0f));
			}
		}
	}

	/**
	 * The sender's tag is the ad index that checkInHouseAd stored. Tags 0 to 4 open store-detail
	 * URIs and 5 to 7 open web pages, through an ACTION_VIEW intent started on the activity.
	 */
	public void buttonAdTapped(Object sender) {
		String URL = "";
		switch (((CCMenuItemSprite)sender).getTag()) {
		case 0:
			URL = "market://details?id=com.example.magicalchemist";
			break;
		case 1:
			URL = "market://details?id=com.example.magicalchemistspringtime";
			break;
		case 2:
			URL = "market://details?id=com.example.magicalchemistxmas";
			break;
		case 3:
			URL = "market://details?id=com.example.mindsensus";
			break;
		case 4:
			URL = "market://details?id=com.example.magicalchemisthalloween";
			break;
		case 5:
			URL = "http://www.spieleportal.example/3ds-spiele/";
			break;
		case 6:
			URL = "http://www.spieleportal.example/wiiu-spiele/";
			break;
		case 7:
			URL = "http://www.spieleportal.example/wii-spiele/";
			break;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		MagicAlchemist.activity.startActivity(intent);
	}

	public void buttonMenuTapped(Object sender) {
		// The sender is null when called from code. For a real tap, the item shrinks by 1/1.15 and
		// springs back to 0.6 × contentScale over 0.2 s.
		if (sender != null) {
			((CCMenuItemSprite) sender).runAction(CCSequence.actions(
					CCScaleTo.action(0.1f, 0.6f * app.contentScale
							/ 1.15f), CCScaleTo.action(
							0.1f, 0.6f * app.contentScale)));
		}
		// The end layer, name field and ad are closed and settings saved before the menu is shown.
		endLayer.buttonMenuTapped(null);
		MagicAlchemist.activity.hideNameInput();
		closeAdMenu();
		app.saveSettings();
		
		// The tap sound and the menu switch come only after the cleanup above.
		MagicAlchemist.activity.playTapSound();
		MagicAlchemist.activity.showMenu();
	}

	/**
	 * Switches between the zoomed and the normal layout, animating the alchemist, sun, moon,
	 * particles, border, every board piece and both slot pairs. app.running acts as a shared busy
	 * flag; it is cleared by onEnterTransitionDidFinish and is meant to be freed by the
	 * iAmNotBusyAnymore call scheduled at the end.
	 */
	public void buttonZoomTapped(Object sender) {
		CGPoint bonus0Position = CGPoint.getZero();
		CGPoint bonus1Position = CGPoint.getZero();
		CGPoint alchemistPosition = CGPoint.getZero();
		CGPoint sunZoomfinal = CGPoint.getZero();
		CGPoint backgroundPosition = CGPoint.getZero();
		CGPoint[] sidePositions = new CGPoint[2];
		float borderScale = 1;
		float alchemistScale = 0;
		boolean run = false;
		// ignore taps while a zoom animation is still running
		if (!app.running) {
			app.running = true;
			run = true;
		}
		if (run) {
			if (!zoomed) {
				zoomed = true;
				// Zooming in sets app.scaleFactor to 1.1. When app.bottomGap is under 20, the
				// border centre moves up 51 design units, from y 404 to 455.
				app.scaleFactor = 1.1f;
				int gap = (int) (app.bottomGap < 20 ? 51 : 0);
				backgroundPosition = app.toScreenPoint(252, 404 + gap);
				alchemistPosition = app.toScreenPoint(272, 924);
				if (app.theme == 1) {
					sunZoomfinal = app.toScreenPoint(234, 924);
					// Bonus slots sit at x = 26 + i × 95 × objectsLayer.scale; with scale 1 that
					// is x 26 and 121. When zoomed they use y 920, or 876 on theme 3.
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 920);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 920);
				} else if (app.theme == 2) {
					sunZoomfinal = app.toScreenPoint(235, 926);
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 920);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 920);
				} else if (app.theme == 3) {
					sunZoomfinal = app.toScreenPoint(176, 924);
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 876);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 876);
				} else if (app.theme == 4) {
					sunZoomfinal = app.toScreenPoint(230, 924);
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 920);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 920);
				}
				zoomButton.selected();
				borderScale = 1.42f;
				alchemistScale = 0.5f;
			} else {
				// Zooming out restores scale 1, the border at (320, 448), the alchemist at 0.78125
				// and the remembered sunPosition; bonus slots return to y 854 on every theme.
				zoomed = false;
				app.scaleFactor = 1;
				borderScale = 1;
				alchemistScale = 0.78125f;
				backgroundPosition = app.toScreenPoint(320, 448);
				alchemistPosition = app.toScreenPoint(252, 924);
				sunZoomfinal = sunPosition;
				if (app.theme == 1) {
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 854);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 854);
				} else if (app.theme == 2) {
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 854);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 854);
				} else if (app.theme == 3) {
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 854);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 854);
				} else if (app.theme == 4) {
					bonus0Position = app.toScreenPoint(26 + 0
							* (95 * objectsLayer.scale), 854);
					bonus1Position = app.toScreenPoint(26 + 1
							* (95 * objectsLayer.scale), 854);
				}
				zoomButton.unselected();
			}
			// Despite the name, sidePositions holds the bonus-slot targets chosen above.
			sidePositions[0] = bonus0Position;
			sidePositions[1] = bonus1Position;
			// The border is scaled unevenly. Zoomed in with contentScale 1, it becomes 1.42 wide
			// and 1.1 tall; zoomed out, it is 1 by 1.
			float borderScaleX = borderScale * app.contentScale;
			float scaleFactor = app.contentScale * app.scaleFactor;
			CCSpawn alchemistAction = CCSpawn.actions(
					CCScaleTo.action(1, alchemistScale * app.contentScale),
					CCMoveTo.action(1, alchemistPosition));
			alchemist.runAction(alchemistAction);
			CCMoveTo sunMoveAction = CCMoveTo.action(1, sunZoomfinal);
			sun.runAction(sunMoveAction);
			CCMoveTo sunMoveAction2 = CCMoveTo.action(1, sunZoomfinal);
			moon.runAction(sunMoveAction2);
			if (app.theme != 4) {
				CCMoveTo particlesMoveAction = CCMoveTo.action(1, sunZoomfinal);
				particles.runAction(particlesMoveAction);
			}

			CCSpawn borderAction = CCSpawn.actions(
					CCScaleTo.action(1, borderScaleX, scaleFactor),
					CCMoveTo.action(1, backgroundPosition));
			border.runAction(borderAction);
			int pieceid = 0;
			// the grid has 6 columns and 9 rows
			for (int y = 0; y < 9; y++) {
				for (int x = 0; x < 6; x++) {
					// Row-major index; for example, x 2 and y 3 give piece 20.
					pieceid = y * 6 + x;
					CGPoint newPosition = app.gridToPoint(x, y);
					// Each piece waits a random 0.1 to about 0.93 s before a 1 s bouncing move, so
					// the pieces settle in a staggered way.
					CCSequence sequence = CCSequence.actions(
							CCDelayTime.action_3((float) (0.1f + Math.random() / 1.2f)),
							CCSpawn.actions(CCScaleTo.action(1, scaleFactor),
									CCEaseBounceOut.action_3(CCMoveTo.action(
											1, newPosition))));
					// The piece's own position is set to the target at once, while its sprite only
					// animates there.
					app.board[pieceid].setPosition(newPosition);
					app.board[pieceid].sprite.runAction(sequence);
				}
			}
			for (int i = 0; i < 2; i++) {
				// The bonus slot gets its new coordinates first, and its getPosition(false) then
				// supplies the move target.
				app.bonusSlots[i].posX = sidePositions[i].x;
				app.bonusSlots[i].posY = sidePositions[i].y;
				CCMoveTo newAction = CCMoveTo.action(1,
						app.bonusSlots[i].getPosition(false));
				app.bonusSlots[i].sprite.runAction(newAction);
				// A side slot takes its position from the board cell at its row and column, so it
				// follows that cell into the new layout.
				int index = app.sideSlots[i].row * 6 + app.sideSlots[i].column;
				app.sideSlots[i].setPosition(app.board[index].getPosition(true));

				CCSpawn sideSpawn = CCSpawn.actions(
						CCScaleTo.action(1, scaleFactor),
						CCEaseBounceOut.action_3(CCMoveTo.action(1,
								app.sideSlots[i].getPosition(false))));
				app.sideSlots[i].sprite.runAction(sideSpawn);
			}
			// The score panel is shown exactly when the zoomed layout is active.
			scoreLayer.setPanelVisible(zoomed);
			// Fires 1.1 s later, just after the 1 s moves of the decor and slots.
			objectsLayer.schedule("iAmNotBusyAnymore", 1.1f);
		}
	}

	/**
	 * Called once when a game ends: the finished game can no longer be continued, and the final
	 * score and state are saved (the end layer reloads the settings).
	 */
	public void handleGameOver() {
		app.gameOverHandled = true;
		app.loadFailed = true;
		app.saveSettings();
	}

	public void removeAdMenu() {
			// The adMenu field keeps its reference after removal, so later closeAdMenu calls still
			// find it non-null.
			removeChild(adMenu, true);
	}

	/**
	 * Polled every 2 s until retries becomes nonzero, then it unschedules itself. Retries 1 (a
	 * banner was received) fades the banner in. Retries 2 shows an in-house ad unless the player
	 * is premium or loading failed.
	 */
	public void checkInHouseAd(float dt) {
		if (app.retries != 0) {
			unschedule("checkInHouseAd");
			if (app.retries == 1) {
				MagicAlchemist.activity.fadeInAd();
			} else if (app.retries == 2) {
				if (!app.premium && !app.loadFailed) {
					CCMenuItemSprite item;
					removeAdMenu();
					int currentAd = 0;
					// German resources draw an index from 0 to 7; other languages overwrite the
					// draw with 0 to 3. The draw repeats while it hits the index paired with the
					// current theme: 0 for theme 1, 1 for theme 2, 2 for theme 3 and 4 for theme
					// 4.
					do {
						currentAd = Double.valueOf(Math.random() * 8).intValue();
						if (!MagicAlchemist.activity.getResources().getString(StringIds.language).equals("de")) {
							currentAd = Double.valueOf(Math.random() * 4).intValue();
						}
					} while (app.theme == 1 && currentAd == 0
							|| app.theme == 2 && currentAd == 1
							|| app.theme == 3 && currentAd == 2
							|| app.theme == 4 && currentAd == 4);
					CCSprite dummyItem;
					// Indexes 0 to 4 each have their own image; 5 to 7 share the generic button,
					// which relies on the label added below.
					if (currentAd == 0) {
						dummyItem = CCSprite.sprite("ad-magicalchemist.png", true);
					} else if (currentAd == 1) {
						dummyItem = CCSprite.sprite("ad-springtime.png", true);
					} else if (currentAd == 2) {
						dummyItem = CCSprite.sprite("ad-xmas.png", true);
					} else if (currentAd == 3) {
						dummyItem = CCSprite.sprite("ad-mindsensus.png", true);
					} else if (currentAd == 4) {
						dummyItem = CCSprite.sprite("ad-halloween.png", true);
					} else {
						dummyItem = CCSprite.sprite("ad-button.png", true);
					}
					item = CCMenuItemSprite.item(dummyItem, dummyItem,
							dummyItem, this, "buttonAdTapped");
					item.setTag(currentAd);
					// The shared button for indexes above 4 is drawn at 2× contentScale, and the
					// dedicated images at 1.25×.
					if (currentAd > 4) {
						item.setScale(app.contentScale * 2);
					} else {
						item.setScale(app.contentScale * 1.25f);
					}
					// Centred horizontally, with the bottom edge on the screen's bottom, since the
					// y value is half the item's height.
					item.setPosition(app.screenCenter().x,
							item.getBoundingBox().size.height / 2);
					String adTag = "";
					// Only indexes 3, 5, 6 and 7 get text; only index 3 has an English version.
					switch (currentAd) {
					case 3:
						if (MagicAlchemist.activity.getResources().getString(StringIds.language).equals("de")) {
							adTag = "Das neue Spiel vom Magic Alchemist Team.";
						} else {
							adTag = "The new game by the creators of Magic Alchemist.";
						}
						break;
					case 5:
						adTag = "Die besten 3DS Spiele auf spieleportal.example";
						break;
					case 6:
						adTag = "Alles über die neue Wii U auf spieleportal.example";
						break;
					case 7:
						adTag = "Die besten Wii Spiele auf spieleportal.example";
						break;
					}
					if (adTag != "") {
						CCLabel adLabel;
						if (currentAd == 3) {
							// The label is a child of the scaled item, so its font size and
							// offsets are divided by contentScale and the item's scale brings them
							// back to the intended size.
							adLabel = CCLabel
									.makeLabel(
											adTag,
											"DroidSans",
											app.scaleValue(20) / app.contentScale);
							adLabel.setPosition(
									item.getContentSize().width / 2, app
											.scaleValue(15)
											/ app.contentScale);
							adLabel.setColor(ccColor3B.ccc3(180, 220, 255));
						} else {
							adLabel = CCLabel
									.makeLabel(
											adTag,
											"DroidSans",
											app.scaleValue(16) / app.contentScale);
							adLabel.setPosition(
									item.getContentSize().width / 2, item
											.getContentSize().height / 2);
							adLabel.setColor(ccColor3B.ccc3(0, 68, 204));
						}
						item.addChild(adLabel, 2);
					}
					// The menu sits at the origin so the item's position is in screen coordinates,
					// and it is added at z 1, above the children added at the default z.
					adMenu = CCMenu.menu(item);
					adMenu.setPosition(0, 0);
					addChild(adMenu, 1);
					// The item starts transparent, fades fully in over 2 s, then eases to 200
					// opacity over 5 s and stays there.
					item.setOpacity(0);
					item.runAction(CCSequence.actions(
							CCFadeTo.action(2, 255),
							CCFadeTo.action(5, 200)));
				}
			}
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The end layer is hidden and reset on every entry, not just on the first.
		endLayer.setOpacity(0);
		endLayer.setPosition(app.scalePoint(640, 0));
		endLayer.reset();
		if (app.theme != 4) {
			// Unscheduling before scheduling keeps the particle update from being registered
			// twice.
			particles.unscheduleUpdate();
			particles.scheduleUpdate();
		}
		// Passing false brings the background and suns to the current level without the win pulse.
		updateBackground(false);
		// Sun and moon turn at different rates, one full turn per 30 s and per 20 s, and never
		// stop.
		sun.runAction(CCRepeatForever.action(CCRotateBy.action(30.0f, 360)));
		moon.runAction(CCRepeatForever.action(CCRotateBy.action(20.0f, 360)));

		// The zoom state survives in app.scaleFactor, so the button picture is set from it rather
		// than from the zoomed field.
		if (app.scaleFactor > 1) {
			zoomButton.selected();
		} else {
			zoomButton.unselected();
		}
		
		// On theme 4, the four bats rest at fixed spots on the still frame bat-7, each with its
		// own scale and tilt, until startAnimateLizard sends them off.
		if (app.theme == 4) {
			bats[0].setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bat-7.png"));
			bats[0].setScale(app.contentScale * 0.7f);
			bats[0].setPosition(app.toScreenPoint(105, 356));
			bats[0].setRotation(-26);
			bats[1].setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bat-7.png"));
			bats[1].setScale(app.contentScale * 0.7f);
			bats[1].setPosition(app.toScreenPoint(512, 298));
			bats[1].setRotation(13);
			bats[2].setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bat-7.png"));
			bats[2].setScale(app.contentScale * 0.4f);
			bats[2].setPosition(app.toScreenPoint(556, 685));
			bats[2].setRotation(-8);
			bats[3].setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("bat-7.png"));
			bats[3].setScale(app.contentScale * 0.6f);
			bats[3].setPosition(app.toScreenPoint(290, 730));
			bats[3].setRotation(4);
		}
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Once the transition ends the busy flag is cleared, so zoom taps work again.
		app.running = false;
		if (!app.premium) {
			// With retries at 2, the activity's ad is destroyed and shown anew.
			if (app.retries == 2) {
				MagicAlchemist.activity.destroyAd();
				MagicAlchemist.activity.showAd();
			}
			// For non-premium players, checkInHouseAd then runs every 2 s until it unschedules
			// itself.
			schedule("checkInHouseAd", 2.0f);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		// Stops the ad poll, stops actions run on the scene node itself and takes down any
		// in-house ad menu before the scene leaves.
		this.unschedule("checkInHouseAd");
		stopAllActions();
		removeAdMenu();
	}
}
