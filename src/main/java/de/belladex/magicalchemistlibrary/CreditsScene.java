/*
 * Builds the credits screen, with one variant for each of four themes. The constructor stacks a
 * shared backdrop of background, logo, supernova and sun sprites, then reads app.theme to pick one
 * build method, which adds the themed headings, text lines and a menu of buttons. Every layout
 * value goes through helpers on the shared application object (contentScale, scaleValue,
 * toScreenPoint, scalePoint), so positions and sizes follow the device screen. Button taps come
 * back by name to buttonReviewTapped or buttonInfoTapped. Each handler plays a short
 * shrink-and-restore animation and a tap sound, then opens a URL through an ACTION_VIEW intent.
 */
package de.belladex.magicalchemistlibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A cocos2d scene whose whole layout is built in the constructor. Nothing is rebuilt later, so a
 * change to app.theme after construction does not change an existing instance.
 */
public class CreditsScene extends CCScene {

	/**
	 * Cast from the director's activity when the class is loaded, so CCDirector.theApp must
	 * already be set before CreditsScene is first touched. The object is shared by all instances
	 * and supplies quality, theme, scale factors and anchor points.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();

	public CreditsScene()
	{
		// Background
		CCSprite background = CCSprite.sprite(app.quality+"/backgrounds/menu_background.png");
		// The background uses separate X and Y factors, so it is stretched to fill the screen. The
		// logo, supernova and sun below use the single contentScale, which keeps their aspect
		// ratio.
		background.setScaleX(app.scaleX);
		background.setScaleY(app.scaleY);
		background.setPosition(app.screenCenter());
		// Linear filtering keeps the scaled texture smooth instead of blocky. The same call is
		// made for each sprite here.
		background.getTexture().setAntiAliasTexParameters();
		// Theme 4 dims the background more: opacity 100 of 255, against 175 for every other theme.
		if (app.theme==4)
		background.setOpacity(100);
		else
		background.setOpacity(175);	
		// With equal z-order, cocos2d draws children in the order they are added. The background
		// goes first and everything added after it is drawn on top.
		addChild(background);
		
		// Logo
		CCSprite logo = CCSprite.sprite(app.quality+"/backgrounds/magic_alchemist.png");
		logo.setScale(app.contentScale);
		logo.setPosition(app.topAnchor);
		logo.getTexture().setAntiAliasTexParameters();
		addChild(logo);

		// Supernova
		CCSprite supernova = CCSprite.sprite(app.quality+"/backgrounds/background_supernova.png");
		// The supernova and the sun share bottomAnchor. The supernova is drawn 3.125 times larger,
		// and the sun is added after it so it stays in front.
		supernova.setScale(3.125f*app.contentScale);
		supernova.setPosition(app.bottomAnchor);
		supernova.getTexture().setAntiAliasTexParameters();
		addChild(supernova);

		// Sonne
		CCSprite sun = CCSprite.sprite(app.quality+"/backgrounds/background_sonne.png");
		sun.setScale(0.8f*app.contentScale);
		sun.setPosition(app.bottomAnchor);
		sun.getTexture().setAntiAliasTexParameters();
		addChild(sun);
		
		// Themes 1 to 4 each select one layout. Any other value leaves only the backdrop sprites:
		// no credits text and no buttons.
		if (app.theme==1)
		buildProCredits();
		else
		if (app.theme==2)
		buildSpringtimeCredits();
		else
		if (app.theme==3)
		buildXmasCredits();
		else
		if (app.theme==4)
		buildHalloweenCredits();
	}


	
	/**
	 * The layout for theme 1 has three orange upper-cased bitmap-font headings, each with a
	 * system-font line under it, plus an extra smaller line. Below them are a Review button and an
	 * Info button with semi-transparent sprites.
	 */
	public void buildProCredits()
	{
		ccColor3B color = ccColor3B.ccc3(255, 190, 0);
		CCBitmapFontAtlas line0 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading1).toUpperCase(), app.quality+"/score.fnt");
		line0.setColor(color);
		// Bitmap-font labels are scaled by contentScale directly. System-font CCLabels instead get
		// their size from scaleValue at creation.
		line0.setScale(0.55f*app.contentScale);
		// Only the y of toScreenPoint is used. x comes from screenCenter(), so each row is centred
		// horizontally whatever design x is passed.
		line0.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 760.0f).y);
		addChild(line0);
		
		CCLabel line1 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText1), "DroidSans", app.scaleValue(34.0f));
		line1.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 720.0f).y);
		addChild(line1);
		
		CCBitmapFontAtlas line2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading2).toUpperCase(), app.quality+"/score.fnt");
		line2.setColor(color);
		line2.setScale(0.55f*app.contentScale);
		line2.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 620.0f).y);
		addChild(line2);
		
		// The fixed 640 by 90 box, scaled with scaleSize and centre-aligned, lets the second
		// credit text wrap onto several centred lines instead of running as one wide line.
		CCLabel line3 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText2), app.scaleSize(640.0f, 90.0f), 
				CCLabel.TextAlignment.CENTER, "DroidSans", app.scaleValue(34.0f));
		line3.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 580.0f).y);
		addChild(line3);
		
		CCBitmapFontAtlas line4 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading3).toUpperCase(), app.quality+"/score.fnt");
		line4.setColor(color);
		line4.setScale(0.55f*app.contentScale);
		line4.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 470.0f).y);
		addChild(line4);
		
		CCLabel line5 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText3), "DroidSans", app.scaleValue(34.0f));
		line5.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 430.0f).y);
		addChild(line5);
		
		CCLabel line6 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsExtra3), "DroidSans", app.scaleValue(30.0f));
		line6.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 390.0f).y);
		addChild(line6);

		// Review button
		CCSprite s1 = CCSprite.sprite( "menu-button.png", true);
		CCBitmapFontAtlas s1_line1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.reviewButtonLine1), app.quality+"/score.fnt");
		CCBitmapFontAtlas s1_line2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.reviewButtonLine2), app.quality+"/score.fnt");
		// Label positions are local to the button sprite. Width/2 centres them horizontally, and
		// height/1.5 and height/2.7 put the two text lines above and below the middle. For a
		// sprite 90 high, that is y = 60 and y ≈ 33.3.
		s1_line1.setPosition(s1.getContentSize().width / 2.0f, s1.getContentSize().height / 1.5f);
		s1_line2.setPosition(s1.getContentSize().width / 2.0f, s1.getContentSize().height / 2.7f);
		s1_line1.setScale(0.7f);
		s1_line2.setScale(0.7f);
		
		// The same sprite serves as the normal, selected and disabled image, so a press changes
		// nothing by itself; the tap handler's animation gives the feedback. The callback is found
		// by its method name, so renaming buttonReviewTapped silently unhooks the button.
		CCMenuItemSprite s1Item = CCMenuItemSprite.item(s1, s1, s1, CreditsScene.this, "buttonReviewTapped");
		s1Item.addChild(s1_line1);
		s1Item.addChild(s1_line2);
		// The label children are scaled along with their parent item. A 0.7 label on an item
		// scaled by contentScale is drawn at 0.7 × contentScale.
		s1Item.setScale(app.contentScale);
		s1Item.setOpacity(160);
		s1Item.setPosition(app.toScreenPoint(320.0f, 290.0f));
		
		// Info button
		CCSprite s2 = CCSprite.sprite( "menu-button.png", true);
		// The coordinates are divided by contentScale because the item holding this sprite is
		// later scaled by contentScale.
		s2.setPosition( app.scalePoint( 200.0f / app.contentScale, 70.0f / app.contentScale));
		CCBitmapFontAtlas s2_line1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.infoButtonLabel), app.quality+"/score.fnt");
		// This uses s1's content size. Both buttons load the same menu-button.png, so the label
		// lands at the centre of s2 as well.
		s2_line1.setPosition(s1.getContentSize().width / 2.0f, s1.getContentSize().height / 2.0f);
		s2_line1.setScale(0.9f);
		
		CCMenuItemSprite s2Item = CCMenuItemSprite.item(s2, s2, s2, CreditsScene.this, "buttonInfoTapped");
		s2Item.addChild(s2_line1);
		s2Item.setScale(app.contentScale);
		s2Item.setOpacity(160);
		s2Item.setPosition(app.toScreenPoint(320.0f, 130.0f));

		// CCMenu is created centred on the screen by default. Moving it to the origin makes the
		// items' screen-space positions absolute.
		CCMenu menu = CCMenu.menu(s1Item, s2Item);
		menu.setPosition( 0.0f, 0.0f);
		addChild( menu);
	}
	
	/**
	 * The layout for theme 2 has green headings at scale 0.5 and slightly different row heights.
	 * Each button gets a flipped frame sprite over it and white bitmap-font text instead of
	 * semi-transparency.
	 */
	public void buildSpringtimeCredits()
	{
		ccColor3B color = ccColor3B.ccc3(0, 255, 0);
		CCBitmapFontAtlas line0 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading1).toUpperCase(), app.quality+"/score.fnt");
		line0.setColor(color);
		line0.setScale(0.5f * app.contentScale);
		line0.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 770.0f).y);
		addChild(line0);
		
		CCLabel line1 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText1),"DroidSans",app.scaleValue(32.0f));
		line1.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 730.0f).y);
		addChild(line1);
		
		CCBitmapFontAtlas line2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading2).toUpperCase(), app.quality+"/score.fnt");
		line2.setColor(color);
		line2.setScale(0.5f*app.contentScale);
		line2.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 650.0f).y);
		addChild(line2);
		
		CCLabel line3 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText2),app.scaleSize(640.0f, 90.0f), CCLabel.TextAlignment.CENTER,"DroidSans",app.scaleValue(34.0f));
		line3.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 590.0f).y);
		addChild(line3);
		
		CCBitmapFontAtlas line4 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading3).toUpperCase(), app.quality+"/score.fnt");
		line4.setColor(color);
		line4.setScale(0.5f*app.contentScale);
		line4.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 480.0f).y);
		addChild(line4);
		
		CCLabel line5 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText3),"DroidSans",app.scaleValue(32.0f));
		line5.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 440.0f).y);
		addChild(line5);
		
		CCLabel line6 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsExtra3),"DroidSans",app.scaleValue(28.0f));
		line6.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 400.0f).y);
		addChild(line6);

		// These three points are computed once and shared. scaleSize places both frame sprites,
		// and the other two place the two text lines inside the Review button. Each is divided by
		// contentScale to offset the item's own scaling.
		CGPoint scaleSize =        app.scalePoint(200.0f / app.contentScale, 70.0f / app.contentScale);
		CGPoint scaleSizeButton1 = app.scalePoint(196.0f / app.contentScale, 80.0f / app.contentScale);
		CGPoint scaleSizeButton2 = app.scalePoint(228.0f / app.contentScale, 40.0f / app.contentScale);
		
		CCSprite r1 = CCSprite.sprite( "menu-button-rahmen.png", true);
		r1.setPosition( scaleSize);
		// Flipping on both axes turns the frame by 180 degrees. The 1.15 scale lets it extend past
		// the button edge.
		r1.setScale( 1.15f);
		r1.setFlipX( true);
		r1.setFlipY( true);
				
		CCBitmapFontAtlas r1_l1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading4), app.quality+"/score.fnt");
		r1_l1.setColor( ccColor3B.ccc3(255, 255, 255));
		r1_l1.setPosition( scaleSizeButton1);
		CCBitmapFontAtlas r1_l2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsText4), app.quality+"/score.fnt");
		r1_l2.setColor( ccColor3B.ccc3(255, 255, 255));
		r1_l2.setPosition( scaleSizeButton2);

		CCSprite s1 = CCSprite.sprite( "menu-button.png", true);
		CCMenuItem s1Item = CCMenuItemSprite.item(s1, s1, s1, CreditsScene.this, "buttonReviewTapped");
		s1Item.addChild(r1_l1);
		s1Item.addChild(r1_l2);
		// The frame is added after the labels, so it is drawn over them.
		s1Item.addChild(r1);
		s1Item.setScale( app.contentScale);
		// Unlike themes 1 and 4, the buttons here keep full opacity, and only the y is taken from
		// toScreenPoint.
		s1Item.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 290.0f).y);
		
		// Info button
		CGPoint scaleSizeButton = app.scalePoint(196.0f / app.contentScale, 66.0f / app.contentScale);
		
		CCSprite r2 = CCSprite.sprite( "menu-button-rahmen.png", true);
		r2.setPosition( scaleSize);
		r2.setScale( 1.15f);
		r2.setFlipX( true);
		r2.setFlipY( true);
		
		CCBitmapFontAtlas r2_l1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.infoButtonLabel), app.quality+"/score.fnt");
		r2_l1.setPosition( scaleSizeButton);

		CCSprite s2 = CCSprite.sprite( "menu-button.png", true);
		CCMenuItem s2Item = CCMenuItemSprite.item(s2, s2, s2, CreditsScene.this, "buttonInfoTapped");
		s2Item.addChild(r2_l1);
		s2Item.addChild(r2);
		s2Item.setScale( app.contentScale);
		s2Item.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 120.0f).y);
		
		CCMenu menu = CCMenu.menu( s1Item, s2Item);
		menu.setPosition( 0.0f, 0.0f);
		addChild( menu);
	}
	
	/**
	 * Takes the page language from the languageCode string resource. Exactly "de" selects the
	 * German page and any other value selects the English one. The browser is launched through the
	 * hosting activity.
	 */
	public void buttonInfoTapped(Object sender)
	{
		String url = "";

		if (MagicAlchemist.activity.getResources().getString(StringIds.languageCode).equals("de"))
			url = "http://www.developer.example/game/de/news.html";
		else
			url = "http://www.developer.example/game/en/news.html";
		
		// Button animation
		CCMenuItemSprite buttonItem = (CCMenuItemSprite)sender;
		// The item shrinks to contentScale/1.15 in 0.1 s, then returns to contentScale in another
		// 0.1 s. With contentScale 1.0 that is about 0.87 and back to 1.0. The target is
		// contentScale because every item here rests at that scale. The cast holds because every
		// button in this class is built with CCMenuItemSprite.item.
		buttonItem.runAction( CCSequence.actions(
				CCScaleTo.action(0.1f, app.contentScale / 1.15f),
				CCScaleTo.action(0.1f, app.contentScale)
			)
		);

		// The sound and the intent run right away. The animation plays while the next activity is
		// opening.
		MagicAlchemist.activity.playTapSound();		
		
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        MagicAlchemist.activity.startActivity(i);
	}
	
    /**
     * Picks the store page from app.theme with the same 1 to 4 mapping the constructor uses. Only
     * those themes build a Review button, so url is always set when the handler runs from this
     * scene.
     */
    public void buttonReviewTapped(Object sender)
    {
    	String url = "";
    	
    	if( app.theme==1 )
    		url = "market://details?id=com.example.app.pro";
    	else
    	if( app.theme==2 )
    		url = "market://details?id=com.example.app.springtime";
    	else
        if( app.theme==3 )
            url = "market://details?id=com.example.app.xmas";
        else
        if( app.theme==4 )
            url = "market://details?id=com.example.app.halloween";
    		
    	// Button animation
		CCMenuItemSprite buttonItem = (CCMenuItemSprite)sender;
		// This is the same 0.2 s press animation as the Info handler, returning to contentScale.
		buttonItem.runAction( CCSequence.actions(
				CCScaleTo.action(0.1f, app.contentScale / 1.15f),
				CCScaleTo.action(0.1f, app.contentScale)
			)
		);
		
		MagicAlchemist.activity.playTapSound();		
		
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            // A market: URI needs an installed app that handles that scheme. The catch keeps a
            // missing handler from crashing the scene.
            MagicAlchemist.activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No installed app handles the store link; the tap then opens nothing.
        }
    }
	
	
	/**
	 * The layout for theme 3 uses system-font CCLabels only, with red headings in their original
	 * letter case, a fourth heading and text pair, and a large footer line. Its single menu holds
	 * only an image-only Review button and has no Info button.
	 */
	public void buildXmasCredits()
	{
		ccColor3B colorRed = ccColor3B.ccc3(255, 0, 0);
		CCLabel line0 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading1), "DroidSans", app.scaleValue(30.0f));
		line0.setColor(colorRed);
		line0.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 800.0f).y);
		addChild(line0);
		
		CCLabel line1 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText1), "DroidSans", app.scaleValue(34.0f));
		line1.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 760.0f).y);
		addChild(line1);
		
		CCLabel line2 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading2), "DroidSans", app.scaleValue(30.0f));
		line2.setColor(colorRed);
		line2.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 700.0f).y);
		addChild(line2);
		
		CCLabel line3 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText2), "DroidSans",app.scaleValue(34.0f));
		line3.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 660.0f).y);
		addChild(line3);
		
		CCLabel line4 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading3), "DroidSans", app.scaleValue(30.0f));
		line4.setColor(colorRed);
		line4.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 600.0f).y);
		addChild(line4);
		
		CCLabel line5 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText3), "DroidSans", app.scaleValue(34.0f));
		line5.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 560.0f).y);
		addChild(line5);
		
		CCLabel line6 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsExtra3), "DroidSans", app.scaleValue(30.0f));
		line6.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 520.0f).y);
		addChild(line6);

		CCLabel line7 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading4), "DroidSans", app.scaleValue(30.0f));
		line7.setColor(colorRed);
		line7.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 460.0f).y);
		addChild(line7);
		
		CCLabel line8 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText4), "DroidSans", app.scaleValue(30.0f));
		line8.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 420.0f).y);
		addChild(line8);
		
		// The footer is pulled far below the credit rows, to 150 design units, and sits under the
		// Review button at 290.
		CCLabel line9 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsFooter), "DroidSans", app.scaleValue(38.0f));
		line9.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 150.0f).y);
		addChild(line9);
				
		// Review button
		CCSprite socreelSprite = CCSprite.sprite("review.png", true);
		// The review.png image carries its own artwork, so no text labels are attached. Its
		// callback is still resolved by the name buttonReviewTapped.
		CCMenuItem socreelItem = CCMenuItemSprite.item(socreelSprite, 
				socreelSprite,
				socreelSprite, 
				CreditsScene.this, "buttonReviewTapped");
		
		socreelItem.setScale(app.contentScale);
		socreelItem.setPosition(app.screenCenter().x, app.toScreenPoint(0.0f, 290.0f).y);

		CCMenu menu = CCMenu.menu(socreelItem);
		menu.setPosition(0.0f, 0.0f);
		addChild(menu);
	}
	
	/**
	 * The layout for theme 4 has red upper-cased headings at scale 0.45, row spacing of 60 to 90
	 * design units, and the same two-button menu as theme 1 at full opacity.
	 */
	public void buildHalloweenCredits()
	{
		ccColor3B color = ccColor3B.ccc3(255, 0, 0);
		CCBitmapFontAtlas line0 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading1).toUpperCase(), app.quality+"/score.fnt");
		line0.setColor(color);
		line0.setScale(0.45f * app.contentScale);
		line0.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 780.0f).y);
		addChild(line0);
		
		CCLabel line1 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText1),"DroidSans",app.scaleValue(34.0f));
		line1.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 720.0f).y);
		addChild(line1);
		
		CCBitmapFontAtlas line2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading2).toUpperCase(), app.quality+"/score.fnt");
		line2.setColor(color);
		line2.setScale(0.45f*app.contentScale);
		line2.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 640.0f).y);
		addChild(line2);
		
		CCLabel line3 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText2),app.scaleSize(640.0f, 90.0f), CCLabel.TextAlignment.CENTER,"DroidSans",app.scaleValue(34.0f));
		line3.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 560.0f).y);
		addChild(line3);
		
		CCBitmapFontAtlas line4 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.creditsHeading3).toUpperCase(), app.quality+"/score.fnt");
		line4.setColor(color);
		line4.setScale(0.45f*app.contentScale);
		line4.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 470.0f).y);
		addChild(line4);
		
		CCLabel line5 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsText3),"DroidSans",app.scaleValue(34.0f));
		line5.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 410.0f).y);
		addChild(line5);
		
		CCLabel line6 = CCLabel.makeLabel(MagicAlchemist.activity.getResources().getString(StringIds.creditsExtra3),"DroidSans",app.scaleValue(30.0f));
		line6.setPosition( app.screenCenter().x, app.toScreenPoint(0.0f, 370.0f).y);
		addChild(line6);

		// Review button
		CCSprite s1 = CCSprite.sprite( "menu-button.png", true);
		CCBitmapFontAtlas s1_line1 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.reviewButtonLine1), app.quality+"/score.fnt");
		CCBitmapFontAtlas s1_line2 = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(StringIds.reviewButtonLine2), app.quality+"/score.fnt");
		s1_line1.setPosition(s1.getContentSize().width / 2.0f, s1.getContentSize().height / 1.5f);
		s1_line2.setPosition(s1.getContentSize().width / 2.0f, s1.getContentSize().height / 2.7f);
		s1_line1.setScale(0.7f);
		s1_line2.setScale(0.7f);
		
		CCMenuItemSprite s1Item = CCMenuItemSprite.item(s1, s1, s1, CreditsScene.this, "buttonReviewTapped");
		s1Item.addChild(s1_line1);
		s1Item.addChild(s1_line2);
		s1Item.setScale(app.contentScale);
		// The Review button sits 10 design units lower than in theme 1, at 280, to clear the lower
		// text rows.
		s1Item.setPosition(app.toScreenPoint(320.0f, 280.0f));
		
		// Info button
		CCSprite s2 = CCSprite.sprite( "menu-button.png", true);
		s2.setPosition( app.scalePoint( 200.0f / app.contentScale, 70.0f / app.contentScale));
		// Unlike theme 1, the Info label is upper-cased and uses scale 0.7, matching the Review
		// lines.
		CCBitmapFontAtlas s2_line1 = CCBitmapFontAtlas.bitmapFontAtlas( MagicAlchemist.activity.getResources().getString(StringIds.infoButtonLabel).toUpperCase(), app.quality+"/score.fnt");
		s2_line1.setPosition(s1.getContentSize().width / 2.0f, s1.getContentSize().height / 2.0f);
		s2_line1.setScale(0.7f);
		
		CCMenuItemSprite s2Item = CCMenuItemSprite.item(s2, s2, s2, CreditsScene.this, "buttonInfoTapped");
		s2Item.addChild(s2_line1);
		s2Item.setScale(app.contentScale);
		s2Item.setPosition(app.toScreenPoint(320.0f, 130.0f));

		CCMenu menu = CCMenu.menu(s1Item, s2Item);
		menu.setPosition( 0.0f, 0.0f);
		addChild( menu);
	}

	@Override
	public void onEnter()
	{
        super.onEnter();	
	}
	
	@Override
	public void onEnterTransitionDidFinish()
	{
        super.onEnterTransitionDidFinish();
    	// The shared running flag is cleared only after the entering transition has completed, not
    	// in onEnter. Code that reads app.running sees true for the whole transition.
    	app.running = false;
	}
}
