/*
 * Builds an advertising screen over a dimmed menu background. It shows up to four tappable
 * promotional images, chosen by the shared app's theme value, and opens a store page for the image
 * tapped. The constructor creates every item at scale zero and adds only the theme's set to the
 * menu. When the entry transition finishes, the background fade starts and showGames runs a
 * quarter second later to grow the items and reveal the message label. Taps arrive in
 * buttonTapped, which maps the item's tag to a market URI and hands it to the activity.
 */
package de.belladex.magicalchemistlibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.ease.CCEaseBounceInOut;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CommercialScene extends CCScene {

	/**
	 * Shared application object that supplies the quality folder, scale factors, screen mapping
	 * and theme; it is cast from the director's activity application once, when the class loads.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	private CCSprite background;
	private CCMenuItemSprite proItem;
	private CCMenuItemSprite springtimeItem;
	private CCMenuItemSprite xmasItem;
	private CCMenuItemSprite mindsensusItem;
	private CCMenuItemSprite halloweenItem;
	private CCLabel messageLabel;
	
	
	public CommercialScene() {
		background = CCSprite.sprite(app.quality + "/backgrounds/menu_background.png");
		background.setScaleX(app.scaleX);
		background.setScaleY(app.scaleY);
		background.setPosition(app.screenCenter());
		// Theme 4 starts dimmer (100 of 255 against 175), and all themes later fade to 127, so
		// theme 4 brightens while the others darken.
		if (app.theme == 4) background.setOpacity(100);
		else background.setOpacity(175);
		background.getTexture().setAntiAliasTexParameters();
		addChild(background);

		// Each item uses one sprite for all three states, so a tap shows no visual change. The tag
		// set next is what buttonTapped uses to pick the link, and scale zero hides the item until
		// showGames grows it.
		CCSprite proTex = CCSprite.sprite("ad-magicalchemist.png", true);
		proItem = CCMenuItemSprite.item(proTex, proTex, proTex, this, "buttonTapped");
		proItem.setTag(1);
		proItem.setScale(0.0f);
		CCSprite springtimeTex = CCSprite.sprite("ad-springtime.png", true);
		springtimeItem = CCMenuItemSprite.item(springtimeTex, springtimeTex, springtimeTex, this, "buttonTapped");
		springtimeItem.setTag(2);
		springtimeItem.setScale(0.0f);
		CCSprite xmasTex = CCSprite.sprite("ad-xmas.png", true);
		xmasItem = CCMenuItemSprite.item(xmasTex, xmasTex, xmasTex, this, "buttonTapped");
		xmasItem.setTag(3);
		xmasItem.setScale(0.0f);
		CCSprite mindsensusTex = CCSprite.sprite("ad-mindsensus.png", true);
		mindsensusItem = CCMenuItemSprite.item(mindsensusTex, mindsensusTex, mindsensusTex, this, "buttonTapped");
		mindsensusItem.setTag(4);
		mindsensusItem.setScale(0.0f);
		// Default slots for the two items that theme 3 does not place itself; the other themes
		// overwrite them below.
		mindsensusItem.setPosition(app.toScreenPoint(320, 510));
		CCSprite halloweenTex = CCSprite.sprite("ad-halloween.png", true);
		halloweenItem = CCMenuItemSprite.item(halloweenTex, halloweenTex, halloweenTex, this, "buttonTapped");
		halloweenItem.setTag(5);
		halloweenItem.setScale(0.0f);
		halloweenItem.setPosition(app.toScreenPoint(320, 320));

		
		CCMenu buttonMenu = null;
		
		// which items are shown depends on the game
		if (app.theme == 1) {
			springtimeItem.setPosition(app.toScreenPoint(320, 890));
			xmasItem.setPosition(app.toScreenPoint(320, 700));
			halloweenItem.setPosition(app.toScreenPoint(320, 510));
			mindsensusItem.setPosition(app.toScreenPoint(320, 320));
			buttonMenu = CCMenu.menu(springtimeItem, xmasItem, halloweenItem, mindsensusItem);
		} else if (app.theme == 2) {
			proItem.setPosition(app.toScreenPoint(320, 890));
			xmasItem.setPosition(app.toScreenPoint(320, 700));
			halloweenItem.setPosition(app.toScreenPoint(320, 510));
			mindsensusItem.setPosition(app.toScreenPoint(320, 320));
			buttonMenu = CCMenu.menu(proItem, xmasItem, halloweenItem, mindsensusItem);
		} else if (app.theme == 3) {
			proItem.setPosition(app.toScreenPoint(320, 890));
			springtimeItem.setPosition(app.toScreenPoint(320, 700));
			// Theme 3 adds the halloween item only when the language code resource is de.
			// Otherwise it shows three items, with mindsensus at its default 510 slot and the 320
			// slot left empty.
			if (MagicAlchemist.activity.getResources().getString(StringIds.languageCode).equals("de")) buttonMenu = CCMenu.menu(proItem, springtimeItem, mindsensusItem, halloweenItem);
			else buttonMenu = CCMenu.menu(proItem, springtimeItem, mindsensusItem);
		} else if (app.theme == 4) {
			proItem.setPosition(app.toScreenPoint(320, 890));
			springtimeItem.setPosition(app.toScreenPoint(320, 700));
			xmasItem.setPosition(app.toScreenPoint(320, 510));
			mindsensusItem.setPosition(app.toScreenPoint(320, 320));
			buttonMenu = CCMenu.menu(proItem, springtimeItem, xmasItem, mindsensusItem);
		}
		// The menu sits at the origin so that item positions, already converted by toScreenPoint,
		// act as screen coordinates.
		buttonMenu.setPosition(0,0);
		addChild(buttonMenu);

		messageLabel = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.commercialText), app.scaleSize(620, 200), CCLabel.TextAlignment.CENTER, "DroidSans", app.scaleValue(30));
		messageLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		// The label starts invisible, and showGames fades it in after the items appear.
		messageLabel.setOpacity(0);
		messageLabel.setPosition(app.toScreenPoint(320, 170));
		addChild(messageLabel);
	}
	
	public void buttonTapped(Object sender) {
		String url = "";
		// Every item built here has a tag from 1 to 5, and each tag maps to one store link below.
		int tag = ((CCMenuItemSprite)sender).getTag();
		if (tag != 0) {
			switch (tag) {
			case 1: url = "market://details?id=com.example.magicalchemistpro"; break;
			case 2: url = "market://details?id=com.example.magicalchemistspringtime"; break;
			case 3: url = "market://details?id=com.example.magicalchemistxmas"; break;
			case 4: url = "market://details?id=com.example.mindsensus"; break;
			case 5: url = "market://details?id=com.example.magicalchemisthalloween"; break;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			try {
				MagicAlchemist.activity.startActivity(i);
			} catch (ActivityNotFoundException e) {
				// No installed app handles the store link; the tap then opens nothing.
			}
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Clears the shared app's running flag each time this scene enters.
		app.running = false;
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		// fade the background and show the games shortly after
		background.runAction(CCSpawn.actions(CCFadeTo.action(2.0f, 127), CCSequence.actions(
											 CCDelayTime.action(0.25f),
											 CCCallFunc.action(this, "showGames"))));
	}
	
	public void showGames() {
		// Each item grows from 0 to 1.2 times the content scale in 1 s, and the halloween one
		// takes 1.2 s. For example, a contentScale of 1.5 gives a final scale of 1.8.
		proItem.runAction(CCEaseBounceOut.action(CCScaleTo.action(1.0f, 1.2f*app.contentScale)));
		springtimeItem.runAction(CCEaseElasticOut.action(CCScaleTo.action(1.0f, 1.2f*app.contentScale)));
		xmasItem.runAction(CCEaseBounceInOut.action(CCScaleTo.action(1.0f, 1.2f*app.contentScale)));
		mindsensusItem.runAction(CCEaseBounceInOut.action(CCScaleTo.action(1.0f, 1.2f*app.contentScale)));
		halloweenItem.runAction(CCEaseBounceInOut.action(CCScaleTo.action(1.2f, 1.2f*app.contentScale)));
		// The label waits 1.3 s, just after the 1.0 s and 1.2 s scale-ups end, then fades fully in
		// over 2 s. It then tints yellow, magenta and red for 0.5 s each, ending red 4.8 s after
		// showGames starts.
		messageLabel.runAction(CCSequence.actions(CCDelayTime.action(1.3f), CCFadeTo.action(2.0f, 255), CCTintTo.action(0.5f, ccColor3B.ccc3(255, 255, 0)), CCTintTo.action(0.5f, ccColor3B.ccc3(255, 0, 255)), CCTintTo.action(0.5f, ccColor3B.ccc3(255, 0, 0))));
	}
}
