/*
 * Offers a purchase button and a "check" button that restores earlier transactions, then reports
 * based on app.premium. Opacity doubles as the enabled flag: 160 means active and 80 means greyed,
 * and both handlers ignore taps unless the opacity is exactly 160. buttonCheckTapped greys both
 * buttons, shows checking text, starts restoreTransactions, and 7 s later calls goodOrBad.
 * goodOrBad re-enables the buttons and shows the result only if app.premium is still false.
 * onEnter switches to the premium message whenever app.premium is already set on entry.
 */
package de.belladex.magicalchemistlibrary;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor3B;

public class LikeScene extends CCScene {
	
    /**
     * Resolved when the class loads and shared by every instance.
     */
    private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	
	private CCLabel headerLabel;
	private CCLabel bodyLabel;
	
	/**
	 * Their opacity, 160 or 80, is the state the tap handlers test.
	 */
	private CCMenuItemSprite buyItem;
	private CCMenuItemSprite checkItem;
	
	private CCMenu menu;
	
	public LikeScene() {
		// background
		CCSprite normalSprite = CCSprite.sprite(app.quality+"/backgrounds/menu_background.png");
		normalSprite.setScaleX(app.scaleX);
		normalSprite.setScaleY(app.scaleY);
		normalSprite.setPosition(app.screenCenter());
		normalSprite.getTexture().setAntiAliasTexParameters();
		normalSprite.setOpacity(175);
		this.addChild(normalSprite);		
		
		// planet
		CCSprite planetSprite = CCSprite.sprite(app.quality+"/backgrounds/magic_alchemist.png");
		planetSprite.setScale(app.contentScale);
		planetSprite.setPosition(app.screenCenter().x, app.toScreenPoint(0, 920).y);
		planetSprite.getTexture().setAntiAliasTexParameters();
		this.addChild(planetSprite);
		
		// supernova
		CCSprite supernovaSprite = CCSprite.sprite(app.quality+"/backgrounds/background_supernova.png");
		supernovaSprite.setScale(3.125f*app.contentScale);
		supernovaSprite.setRotation(90);
		// Rotated a quarter turn and placed 72 scaled units left of centre, at the same point as
		// the sun.
		supernovaSprite.setPosition(app.screenCenter().x-app.scaleValue(72), app.toScreenPoint(0, 918).y);
		
		supernovaSprite.getTexture().setAntiAliasTexParameters();
		
		this.addChild(supernovaSprite);
		
		// sun
		CCSprite sunSprite = CCSprite.sprite(app.quality+"/backgrounds/background_sonne.png");
		sunSprite.setScale(0.8f*app.contentScale);
		sunSprite.setPosition(app.screenCenter().x-app.scaleValue(72), app.toScreenPoint(0, 918).y);
		sunSprite.getTexture().setAntiAliasTexParameters();
		
		this.addChild(sunSprite);
		
		// head label
		headerLabel = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.likeHeaderText), app.scaleSize(620, 300), 
				CCLabel.TextAlignment.CENTER, "DroidSans", app.scaleValue(28));
		headerLabel.setPosition(app.screenCenter().x, app.toScreenPoint(0, 700).y);
		headerLabel.setColor(ccColor3B.ccc3(255, 190, 0));
		this.addChild(headerLabel);
		
		// body label
		bodyLabel = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.likeBodyText), app.scaleSize(620, 300), 
				CCLabel.TextAlignment.CENTER, "DroidSans", app.scaleValue(28));
		bodyLabel.setPosition(app.screenCenter().x, app.toScreenPoint(0, 330).y);
		bodyLabel.setColor(ccColor3B.ccc3(255, 190, 0));
		this.addChild(bodyLabel);
				
		// buy button 		
		CCSprite btnSprite1 = CCSprite.sprite("menu-button.png", true);
		
		// Two lines of bitmap-font text are added as children of the button, at 1/1.5 (about 67%)
		// and 1/2.7 (about 37%) of its height, and scaled to 0.7.
		CCBitmapFontAtlas text1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.buyButtonTop), 
				app.quality+"/score.fnt");
		CCBitmapFontAtlas text2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.buyButtonBottom),
				app.quality+"/score.fnt");
		
		text1.setPosition(btnSprite1.getContentSize().width / 2, btnSprite1.getContentSize().height / 1.5f);
		text2.setPosition(btnSprite1.getContentSize().width / 2, btnSprite1.getContentSize().height / 2.7f);
		text1.setScale(0.7f);
		text2.setScale(0.7f);

		buyItem = CCMenuItemSprite.item(btnSprite1, btnSprite1, btnSprite1, 
		        this, "buttonBuyTapped");
		buyItem.addChild(text1);
		buyItem.addChild(text2);
		buyItem.setScale(app.contentScale);
		// 160 marks the button active; the handlers compare against this exact value.
		buyItem.setOpacity(160);
		
		buyItem.setPosition(app.toScreenPoint(320, 520));
		
		// check store button 		
		btnSprite1 = CCSprite.sprite("menu-button.png", true);
		
		text1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.checkButtonTop), 
				app.quality+"/score.fnt");
		text2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.checkButtonBottom), 
				app.quality+"/score.fnt");
		
		text1.setPosition(btnSprite1.getContentSize().width / 2, btnSprite1.getContentSize().height / 1.5f);
		text2.setPosition(btnSprite1.getContentSize().width / 2, btnSprite1.getContentSize().height / 2.7f);
		text1.setScale(0.7f);
		text2.setScale(0.7f);

		checkItem = CCMenuItemSprite.item(btnSprite1, btnSprite1, btnSprite1, 
		        this, "buttonCheckTapped");
		checkItem.addChild(text1);
		checkItem.addChild(text2);
		checkItem.setScale(app.contentScale);
		checkItem.setOpacity(160);
		
		checkItem.setPosition(app.toScreenPoint(320, 100));	
			
		// Placed at the origin so the items' toScreenPoint positions act as scene coordinates.
		menu = CCMenu.menu(buyItem, checkItem);
		menu.setPosition(0, 0);
		this.addChild(menu);
		
	}
	
	/**
	 * Ignored while greyed out; it gives no scale pulse, unlike the check button, and requests the
	 * product only when app.premium is false.
	 */
	public void buttonBuyTapped(Object sender) {
		if (buyItem.getOpacity() != 160) return;

		if (!app.premium) {
			MagicAlchemist.activity.billingService.requestPurchase(MagicAlchemist.activity.getResources().getString(StringIds.adFreeProduct));
		}
	}
	
	public void buttonCheckTapped(Object sender) {		
		// Returns early if already premium or while greyed out, so repeat taps during the 7 s wait
		// do nothing.
		if (app.premium || checkItem.getOpacity() != 160) return;	
		
		if (sender != null) {
			CCMenuItemSprite item = (org.cocos2d.menus.CCMenuItemSprite) sender;
			item.runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.contentScale/1.15f), CCScaleTo.action(0.1f, app.contentScale)));
		}
		
		// deactivate buttons
		buyItem.setOpacity(80);
		checkItem.setOpacity(80);
		
		headerLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.checkingText));
		bodyLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.pleaseWaitText));
		
		// The result is judged 7 s later, whether or not restoreTransactions() has finished by then.
		runAction(CCSequence.actions(CCDelayTime.action(7.0f), CCCallFunc.action(this, "goodOrBad")));
		
		MagicAlchemist.activity.restoreTransactions();
	}
	
	public void buttonEndTapped(Object sender) {
		MagicAlchemist.activity.exitApp();
	}
	
	/**
	 * When app.premium is still false, re-enables both buttons and shows the checked texts. When
	 * it is true, the buttons stay at 80 and the checking texts remain.
	 */
	public void goodOrBad() {		
		if (!app.premium) {
			buyItem.setOpacity(160);
			checkItem.setOpacity(160);
		
			headerLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.checkedHeaderText));
			bodyLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.checkedBodyText));
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		if (app.premium) {
			buyItem.setOpacity(80);
			checkItem.setOpacity(80);
			
			headerLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.premiumText));
			bodyLabel.setString("");
		} 
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		// Clears app.running once the transition ends, as the score scene does.
		super.onEnterTransitionDidFinish();
		
		app.running = false;
	}
}
