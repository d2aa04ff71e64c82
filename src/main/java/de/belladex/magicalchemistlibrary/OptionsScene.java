/*
 * Builds the options screen: the menu background with the headline and two bottom artwork sprites,
 * a title and hint label pair per option row, and a column of toggle buttons aligned to the same
 * rows, plus a check button that leaves the screen. Each toggle handler flips one field on the
 * shared app object and switches its button between the selected (off) and unselected (on) look.
 * onEnter snapshots the quality, hintsEnabled and bits values and syncs the buttons to the current
 * settings. buttonMenuTapped then compares against that snapshot to choose between a full game
 * reload and a plain return to the menu.
 */
package de.belladex.magicalchemistlibrary;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class OptionsScene extends CCScene {
	/**
	 * Cast once when the class loads; every setting read or toggled on this screen lives on this
	 * object.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication ();
	/**
	 * Filled in onEnter and compared in buttonMenuTapped; a difference in any of the three
	 * triggers a game reload.
	 */
	private String savedResourcePath;
	private boolean savedOldGraphics;
	private int savedGraphicsDepth;
	/**
	 * Toggles use the check image as normal and the unchecked image as selected, so selected()
	 * shows an option as off. oldGraphicsButton is created only in theme 1 and stays null
	 * otherwise.
	 */
	private CCMenuItemSprite musicButton, soundButton, graphicsButton,graphicsDepthButton, highscoreButton, motionButton, oldGraphicsButton;
	private CCMenu optionsMenu;

	public OptionsScene() {
		setTag(2);
		// BACKGROUND
		CCSprite bg = CCSprite.sprite(app.quality + "/backgrounds/menu_background.png");
		bg.setScaleX(app.scaleX);
		bg.setScaleY(app.scaleY);
		bg.setPosition(app.screenCenter());
		bg.getTexture().setAntiAliasTexParameters();
		// Theme 4 dims the background further, to opacity 100 of 255 instead of 175.
		if (app.theme == 4) {
			bg.setOpacity(100);
		} else {
			bg.setOpacity(175);
		}
		addChild(bg);
		CCSprite bg2 = CCSprite.sprite(app.quality + "/backgrounds/magic_alchemist.png");
		bg2.setScale(app.contentScale);
		bg2.setPosition(app.topAnchor);
		bg2.getTexture().setAntiAliasTexParameters();
		addChild(bg2);
		CCSprite bg3 = CCSprite.sprite(app.quality + "/backgrounds/background_supernova.png");
		bg3.setScale(app.contentScale * 3.125f);
		bg3.setPosition(app.bottomAnchor);
		bg3.getTexture().setAntiAliasTexParameters();
		addChild(bg3);
		CCSprite bg4 = CCSprite.sprite(app.quality + "/backgrounds/background_sonne.png");
		bg4.setScale(app.contentScale * .8f);
		bg4.setPosition(app.bottomAnchor);
		bg4.getTexture().setAntiAliasTexParameters();
		addChild(bg4);
		CCSprite checkSprite = CCSprite.sprite("button_haken.png", true);
		CCMenuItem backButton = CCMenuItemSprite.item(checkSprite, checkSprite, checkSprite, this, "buttonMenuTapped");
		backButton.setScale(app.contentScale);
		// The back button is centred at scaled x 320, with its centre at its scaled height divided
		// by 1.7, which keeps the whole button above the bottom edge.
		backButton.setPosition(CGPoint.make(app.scaleValue(320), backButton.getContentSize().height * app.contentScale / 1.7f));

		// Row count used for spacing: six option rows plus the note row make seven, and theme 1
		// adds the old graphics row for eight.
		float options = 7;
		if(app.theme == 1)
			options = 8;
		// Rows share the band between the headline's bottom edge and the back button's top edge.
		// Example: headline bottom at 800 and back button centre 40 with height 60 give step =
		// (800 - 70) / 7 ≈ 104.3, and the first row at 800 - 69.5 ≈ 730.5.
		float height = bg2.getPosition().y - bg2.getBoundingBox().size.height / 2;
		float step = (height - backButton.getPosition().y - backButton.getBoundingBox().size.height / 2) / options;
		float text = height - step / 1.5f;

		CCLabel label1 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.musicOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
		label1.setPosition(app.toScreenPoint(415, 0).x, text);
		label1.setScale(app.scale);
		addChild(label1);
		text -= step;
		CCLabel label2 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.soundOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
		label2.setPosition(app.toScreenPoint(415, 0).x, text);
		label2.setScale(app.scale);
		addChild(label2);
		text -= step;
		CCLabel label3 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.graphicsOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
		// A row with a hint is split: the title sits 20 scaled units above the row line and the
		// smaller hint 20 below. Music and sound have no hint and sit on the line itself.
		label3.setPosition(app.toScreenPoint(415, 0).x, text + app.scaleValue(20));
		label3.setScale(app.scale);
		addChild(label3);
		CCLabel label4 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.graphicsOptionHint), CGSize.make(490, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
		label4.setPosition(app.toScreenPoint(415, 0).x, text - app.scaleValue(20));
		label4.setScale(app.scale);
		addChild(label4);
		text -= step;
		CCLabel label5 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.graphicsDepthOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
		label5.setPosition(app.toScreenPoint(415, 0).x, text + app.scaleValue(20));
		label5.setScale(app.scale);
		addChild(label5);
		CCLabel label6 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.graphicsDepthOptionHint), CGSize.make(490, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
		label6.setPosition(app.toScreenPoint(415, 0).x, text - app.scaleValue(20));
		label6.setScale(app.scale);
		addChild(label6);
		text -= step;
		CCLabel label7 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.highscoreOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
		label7.setPosition(app.toScreenPoint(415, 0).x, text + app.scaleValue(20));
		label7.setScale(app.scale);
		addChild(label7);
		CCLabel label8 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.highscoreOptionHint), CGSize.make(490, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
		label8.setPosition(app.toScreenPoint(415, 0).x, text - app.scaleValue(20));
		label8.setScale(app.scale);
		addChild(label8);
		text -= step;
		CCLabel label9 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.motionOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
		label9.setPosition(app.toScreenPoint(415, 0).x, text + app.scaleValue(20));
		label9.setScale(app.scale);
		addChild(label9);
		CCLabel label10 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.motionOptionHint), CGSize.make(490, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
		label10.setPosition(app.toScreenPoint(415, 0).x, text - app.scaleValue(20));
		label10.setScale(app.scale);
		addChild(label10);

		// The old graphics row exists only in theme 1; it goes one step below motion, on the same
		// row as the button placed at text - step further down.
		if (app.theme == 1) {
			text -= step;
			CCLabel label11 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.oldGraphicsOption), CGSize.make(490, 38), CCLabel.TextAlignment.LEFT, "DroidSans", 28);
			label11.setPosition(app.toScreenPoint(415, 0).x, text + app.scaleValue(20));
			label11.setScale(app.scale);
			addChild(label11);
			CCLabel label12 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.oldGraphicsOptionHint), CGSize.make(490, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
			label12.setPosition(app.toScreenPoint(415, 0).x, text - app.scaleValue(20));
			label12.setScale(app.scale);
			addChild(label12);

			
		}
		
		// The note row sits one step below the last option, centred at x 320 and wider (610)
		// because no button sits beside it.
		text -= step;
		CCLabel label13 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.optionsNote), CGSize.make(610, 54), CCLabel.TextAlignment.LEFT, "DroidSans", 22);
		label13.setPosition(app.toScreenPoint(320, 0).x, text);
		label13.setScale(app.scale);
		addChild(label13);
		
		CCSprite check = CCSprite.sprite("button_haken.png", true);
		CCSprite uncheck = CCSprite.sprite("button_haken_off.png", true);
		// Restart at the first row so each button lines up with the label of the same index; the
		// button order must follow the label order above.
		text = height - step / 1.5f;

		musicButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionMusicTapped");
		musicButton.setScale(app.contentScale);
		musicButton.setPosition(app.toScreenPoint(80, 0).x, text);
		text -= step;
		soundButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionSoundTapped");
		soundButton.setScale(app.contentScale);
		soundButton.setPosition(app.toScreenPoint(80, 0).x, text);
		text -= step;
		graphicsButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionGraphicsTapped");
		graphicsButton.setScale(app.contentScale);
		graphicsButton.setPosition(app.toScreenPoint(80, 0).x, text);
		text -= step;
		graphicsDepthButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionGraphicsDepthTapped");
		graphicsDepthButton.setScale(app.contentScale);
		graphicsDepthButton.setPosition(app.toScreenPoint(80, 0).x, text);
		text -= step;
		highscoreButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionHighscoreTapped");
		highscoreButton.setScale(app.contentScale);
		highscoreButton.setPosition(app.toScreenPoint(80, 0).x, text);
		text -= step;
		motionButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionMotionTapped");
		motionButton.setScale(app.contentScale);
		motionButton.setPosition(app.toScreenPoint(80, 0).x, text);
		
		if (app.theme == 1) {
			oldGraphicsButton = CCMenuItemSprite.item(check, uncheck, uncheck, this, "buttonOptionOldGraphicsTapped");
			oldGraphicsButton.setScale(app.contentScale);
			// Placed one step below motion without changing text, matching the theme-1 label row.
			oldGraphicsButton.setPosition(app.toScreenPoint(80, 0).x, text - step);

			// Every item already has an explicit position, so the order of this list does not
			// affect layout.
			optionsMenu = CCMenu.menu(musicButton, soundButton, graphicsButton, graphicsDepthButton, oldGraphicsButton, highscoreButton, motionButton ,backButton);
		} else {
			optionsMenu = CCMenu.menu(musicButton, soundButton, graphicsButton, graphicsDepthButton, highscoreButton, motionButton ,backButton);
		}
	

		// At the origin, the items' positions count directly in scene coordinates.
		optionsMenu.setPosition(0, 0);
		addChild(optionsMenu);
	}

	/**
	 * Settings are saved before either branch runs. The comparison uses the snapshot from onEnter:
	 * for example, "sd" on entry and "hd" now makes equals fail and calls reloadGame.
	 */
	public void buttonMenuTapped(Object sender) {
		MagicAlchemist.activity.playTapSound();
		app.saveSettings();

		// settings that change the loaded resources need a reload
		if (!app.quality.equals(savedResourcePath) || app.hintsEnabled != savedOldGraphics || app.bits != savedGraphicsDepth) {
			MagicAlchemist.activity.reloadGame();
		} else {
			MagicAlchemist.activity.showMenu();
		}
	}

	/**
	 * bits alternates between 1 and 2, with 1 shown as selected; any value other than 1 becomes 1
	 * on a tap.
	 */
	public void buttonOptionGraphicsDepthTapped(Object sender) {
		MagicAlchemist.activity.playTapSound();
		if (app.bits == 1) {
			graphicsDepthButton.unselected();
			app.bits = 2;
		} else {
			graphicsDepthButton.selected();
			app.bits = 1;
		}
	}

	public void buttonOptionGraphicsTapped(Object sender) {
		// Heap limit in whole megabytes through integer division. Example: a 16 MB limit gives 16,
		// so the button only shows the selected look, quality stays as it is and no tap sound
		// plays. At 24 or more, quality flips between "sd" and "hd", with "sd" shown as selected.
		final long mem = Runtime.getRuntime().maxMemory() / 1024 / 1024;

		if (mem < 24) {
			graphicsButton.selected();
		} else {
			MagicAlchemist.activity.playTapSound();
			if (app.quality.equals("sd")) {
				graphicsButton.unselected();
				app.quality = "hd";
			} else {
				graphicsButton.selected();
				app.quality = "sd";
			}
		}
	}

	/**
	 * Toggles app.soundEnabled; false is shown as selected.
	 */
	public void buttonOptionHighscoreTapped(Object sender) {
		MagicAlchemist.activity.playTapSound();
		if (!app.soundEnabled) {
			highscoreButton.unselected();
			app.soundEnabled = true;
		} else {
			highscoreButton.selected();
			app.soundEnabled = false;
		}
	}

	/**
	 * Toggles app.vibrationEnabled; false is shown as selected.
	 */
	public void buttonOptionMotionTapped(Object sender) {
		MagicAlchemist.activity.playTapSound();
		if (!app.vibrationEnabled) {
			motionButton.unselected();
			app.vibrationEnabled = true;
		} else {
			motionButton.selected();
			app.vibrationEnabled = false;
		}
	}

	/**
	 * Playback starts or pauses at once, so the change is heard before leaving the screen.
	 */
	public void buttonOptionMusicTapped(Object sender) {
		MagicAlchemist.activity.playTapSound();
		if (!app.musicEnabled) {
			musicButton.unselected();
			app.musicEnabled = true;
			MagicAlchemist.activity.playMusic();
		} else {
			musicButton.selected();
			app.musicEnabled = false;
			MagicAlchemist.activity.pauseMusic();
		}
	}
	
	/**
	 * hintsEnabled is one of the snapshot values, so changing it here makes buttonMenuTapped
	 * reload the game.
	 */
	public void buttonOptionOldGraphicsTapped(Object sender) {
		MagicAlchemist.activity.playTapSound();
		
		if (app.hintsEnabled == false) {
			oldGraphicsButton.unselected();
			app.hintsEnabled = true;
		} else {
			oldGraphicsButton.selected();
			app.hintsEnabled = false;
		}
	}

	/**
	 * Turning effects on also raises coins to at least 20: 5 becomes 20, while 35 stays 35. The
	 * tap sound plays after the flag is turned on and before it is turned off.
	 */
	public void buttonOptionSoundTapped(Object sender) {
		if (!app.effectsEnabled) {
			soundButton.unselected();
			app.effectsEnabled = true;
			MagicAlchemist.activity.playTapSound();
			if (app.coins < 20)
				app.coins = 20;
		} else {
			soundButton.selected();
			MagicAlchemist.activity.playTapSound();
			app.effectsEnabled = false;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		savedResourcePath = app.quality;
		savedOldGraphics = app.hintsEnabled;
		savedGraphicsDepth = app.bits;
		if (!app.musicEnabled) {
			musicButton.selected();
		}
		if (!app.effectsEnabled) {
			soundButton.selected();
		}
		if (app.quality.equals("sd")) {
			graphicsButton.selected();
		}
		if (app.bits == 1) {
			graphicsDepthButton.selected();
		}
		if (!app.soundEnabled) {
			highscoreButton.selected();
		}
		if (!app.vibrationEnabled) {
			motionButton.selected();
		}
		// oldGraphicsButton exists only in theme 1, so this check keeps the call away from the
		// null field in other themes.
		if(app.theme == 1) {
			if(!app.hintsEnabled) {
				oldGraphicsButton.selected();
			}
		}
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Clears app.running once the entry transition has ended.
		app.running = false;
	}
}
