/*
 * Shows a vertically scrolling list of numbered score lines over a decorated background, and one
 * button switches between two lists: mode 0 built from app.messages and mode 1 built from
 * app.highScores. onEnter leaves the scene in mode 1. onEnterTransitionDidFinish then calls
 * buildList directly, or, when app.soundEnabled is set, starts loading and polls
 * testHighscoresLoad until app.musicPlaying turns true or 50 polls pass. buildList turns
 * "score:name" strings into lines, lays them on 20 row labels and, in mode 0 only, schedules
 * update. update moves the rows by scrollStep, recycles rows that leave the band and fades them
 * near its edges.
 */
package de.belladex.magicalchemistlibrary;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HighscoreScene extends CCScene {

	/**
	 * Resolved once when the class loads, so CCDirector.theApp must already be set up before the
	 * first use of this class.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
		
	private CCLabel messageLabel, titleLabel;
	
	private CCLabel[] rowLabels;
	private CCLabel scrollArrow;
	
	private ScrollLayer rowLayer;
	
	/**
	 * Text of every line of the current list; in mode 0 the rows read it circularly through
	 * offset.
	 */
	private String[] entries;
	/**
	 * Counts testHighscoresLoad calls; at one call per 0.1 s, the limit of 50 gives about 5 s.
	 */
	private int loadTicks;
	
	/**
	 * topY is the y of the top row and bottomY is the top edge of the rotate button; rows live
	 * between them.
	 */
	private float topY, bottomY;
	private int rowCount;
	
	// 0: highscores, 1: own score
	private int mode;
	
	/**
	 * Static, so every instance shares the value set by the most recently built scene.
	 */
	private static float rowHeight;
	private static float halfRowHeight;

	/**
	 * Pixels added to each row's y on each update frame, with positive values moving rows up;
	 * setScrollStep caps it at one row height either way.
	 */
	float scrollStep;
	// scroll offset
	private int offset; 	
	
	/**
	 * Builds every node once, with blank and transparent labels; buildList later gives them text,
	 * positions and opacity.
	 */
	public HighscoreScene() {		
		
		ccColor3B textColor;		
		
		if (app.theme == 4) {			
			textColor = ccColor3B.ccc3(255, 255, 255); 			
		} else {
			textColor = ccColor3B.ccc3(255, 255, 255); 
		}
		
		// background
		CCSprite normalSprite = CCSprite.sprite(app.quality+"/backgrounds/menu_background.png");
		normalSprite.setScaleX(app.scaleX);
		normalSprite.setScaleY(app.scaleY);
		normalSprite.setPosition(app.screenCenter());
		normalSprite.getTexture().setAntiAliasTexParameters();
		
		if (app.theme == 4) {
			normalSprite.setOpacity(100);
		} else {
			normalSprite.setOpacity(175);
		}
		
		addChild(normalSprite);		
		
		// planet
		CCSprite planetSprite = CCSprite.sprite(app.quality+"/backgrounds/magic_alchemist.png");
		planetSprite.setScale(app.contentScale);
		planetSprite.setPosition(app.topAnchor);
		planetSprite.getTexture().setAntiAliasTexParameters();
		
		addChild(planetSprite,1);
		
		// supernova
		CCSprite supernovaSprite = CCSprite.sprite(app.quality+"/backgrounds/background_supernova.png");
		supernovaSprite.setScale(3.125f*app.contentScale);
		supernovaSprite.setPosition(app.bottomAnchor);
		supernovaSprite.getTexture().setAntiAliasTexParameters();
		
		addChild(supernovaSprite,1);
		
		// sun
		CCSprite sunSprite = CCSprite.sprite(app.quality+"/backgrounds/background_sonne.png");
		sunSprite.setScale(0.8f*app.contentScale);
		sunSprite.setPosition(app.bottomAnchor);
		sunSprite.getTexture().setAntiAliasTexParameters();
		
		addChild(sunSprite,1);
		
		// message label
		messageLabel = CCLabel.makeLabel(" ", app.scaleSize(600, 200), CCLabel.TextAlignment.CENTER,
		        "DroidSans", app.scaleValue(30));
		messageLabel.setPosition(app.screenCenter());
		messageLabel.setColor(textColor);
		this.addChild(messageLabel, 1);
		
		// title label
		titleLabel = CCLabel.makeLabel(" ", app.scaleSize(640, 60), CCLabel.TextAlignment.CENTER,
		        "DroidSans", app.scaleValue(30));
		titleLabel.setPosition(app.screenCenter().x, app.toScreenPoint(0, 854).y);
		titleLabel.setColor(textColor);
		titleLabel.setOpacity(0);
		this.addChild(titleLabel, 1);
		
		// scroll arrow label
		scrollArrow = CCLabel.makeLabel("\u2195", "DroidSans", app.scaleValue(45));
		scrollArrow.setColor(textColor);
		scrollArrow.setOpacity(0);

		this.addChild(scrollArrow, 1);
		
		// rotate button 		
		CCSprite btnSprite1 = CCSprite.sprite("button_rotate.png", true);
		
		// The same sprite serves the normal, selected and disabled states, so a tap changes the
		// button's look only through the scale pulse in the handler.
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(btnSprite1, btnSprite1, btnSprite1, 
		        this, "buttonRotateTapped");
		menuItem.setScale(app.contentScale);
		
		// Places the button's centre 1/1.7 (about 0.59) of its scaled height above the bottom, so
		// it sits just clear of the screen edge.
		menuItem.setPosition(CGPoint.make(app.screenCenter().x, menuItem.getContentSize().height*
		        app.contentScale/1.7f));

		CCMenu sceneMenu = CCMenu.menu(menuItem);
		sceneMenu.setPosition(0.0f, 0.0f);
		this.addChild(sceneMenu, 1);
				
		rowCount = 20;
		
		// top
		topY = titleLabel.getPosition().y - app.scaleValue(30)*2.1f;
		
		// bottom		
		bottomY = menuItem.getPosition().y + menuItem.getBoundingBox().size.height / 2.0f;
				
		rowLabels = new CCLabel[rowCount + 1]; // + 1 for empty entry (last)
		
		// Divides the band into rowCount rows; for example, topY 800 and bottomY 100 give
		// rowHeight 35 and halfRowHeight 17.5.
		rowHeight = (topY - bottomY) / rowCount;
		halfRowHeight = rowHeight / 2.0f;		

		rowLayer = new ScrollLayer();
		// Touch stays off until buttonRotateTapped enters mode 0 with app.musicPlaying true.
		rowLayer.setIsTouchEnabled(false);
				
		this.addChild(rowLayer);
		
		for (int i = 0; i < rowCount + 1; i++) {
			// Each row is a box 95% of the screen wide and one row tall, centred on its position.
			rowLabels[i] = CCLabel.makeLabel(" ",  CGSize.make(app.screenWidth * 0.95f, rowHeight), 
					CCLabel.TextAlignment.LEFT, "MONOSPACE", app.scaleValue(27));
			rowLabels[i].setColor(textColor);
			rowLabels[i].setOpacity(0);
			
			rowLayer.addChild(rowLabels[i], 0);
		}
		
	}
	
	 /**
	  * Puts a dot before each group of three digits, counting from the right, with at most three
	  * dots. For example, "1234567" (length 7) takes the second branch and becomes "1" + "." +
	  * "234" + "." + "567" = "1.234.567". Strings of three or fewer characters are returned
	  * unchanged, and strings longer than 12 keep their extra leading characters in the first
	  * group.
	  */
	 public String formatScore(String score) {
     	int len = score.length();
         String formatted;
         if (len > 9) {
         	formatted = score.substring(0, len-9) + "."+
 		        	score.substring(len-9, len-6)+"."+
 		        	score.substring(len-6, len-3)+"."+
 		        	score.substring(len-3, len);
         } else if (len > 6) {
         	formatted = score.substring(0, len-6) + "."+
     		        	score.substring(len-6, len-3)+"."+
     		        	score.substring(len-3, len);
         } else if (len > 3) {
         	formatted = score.substring(0, len-3) + "."+
     		        	score.substring(len-3, len);
         } else formatted = score;
         
         return formatted;
     }
	
	/**
	 * Fades in over 0.5 s, including the spare last row label; the scroll arrow shows only for the
	 * scrolling list.
	 */
	public void fadeIn() {
		titleLabel.runAction(CCFadeTo.action(0.5f, 255));
		
		if (mode == 0) {
			scrollArrow.runAction(CCFadeTo.action(0.5f, 255));
		}
		
		for (int i = 0; i < rowCount + 1; i++) {
			rowLabels[i].runAction(CCFadeTo.action(0.5f, 255));
		}
	}
	
	/**
	 * Fades out over 0.5 s. It is called after buttonRotateTapped has already flipped mode, so
	 * mode 1 here means the previous list was the scrolling one, whose arrow must be hidden.
	 */
	public void fadeOut() {
		titleLabel.runAction(CCFadeTo.action(0.5f, 0));
		
		if (mode == 1) {
			scrollArrow.runAction(CCFadeTo.action(0.5f, 0));
		}
		
		for (int i = 0; i < rowCount + 1; i++) {
			rowLabels[i].runAction(CCFadeTo.action(0.5f, 0));
		}
	}
	
	public void buildList() {
		if (mode == 0) {
			titleLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.highscoresTitle));
		} else {
			titleLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.ownScoresTitle));
		}
		
		// Band height less one row, which is the span the arrow travels.
		float midY = topY - bottomY - rowHeight;
		
		// set scroll arrow position
		scrollArrow.setPosition(app.screenWidth - scrollArrow.getBoundingBox().size.width, 
				topY - (midY / 1000.0f) * (offset - 19));
		
		messageLabel.setString(" ");
		
		if (mode == 0) {
			entries = new String[app.messages.length];
			for (int i = 0; i < app.messages.length; i++) {
				// Each entry is "score:name"; for example, "12500:player" at index 0 becomes "1.
				// player (12.500)".
				String[] values = app.messages[i].split(":");
				
				entries[i] =  (i + 1) + ". " + values[1] + " (" + formatScore(values[0]) + ")";
			}			
		} else {		
			entries = new String[rowCount];
			for (int i = 0; i < app.highScores.length; i++) {				
				String[] values = app.highScores[i].split(":");
				
				entries[i] = (i + 1) + ". " + values[1] + " (" + formatScore(values[0]) + ")";
			}
			// The spare label stays hidden in mode 1.
			rowLabels[rowCount].setOpacity(0);
		}	
		
		// fill entries
		int i = 0;
		for (int y = 0; y < rowCount; y++) {
			// Row 0 sits at topY and row 19 at topY − 19·rowHeight, which is bottomY + rowHeight.
			float yPos = topY-rowHeight*y;
			rowLabels[y].setString(entries[i]);
			rowLabels[y].setPosition(CGPoint.make(app.screenWidth / 2.0f, yPos));
			
			i++;
			if (i > entries.length - 1) i = 0;
		}	
		
		if (mode == 0) {
			// Only the mode 0 list scrolls; update then runs every frame.
			scheduleUpdate();
		}
		
		fadeIn();
	}
	
	/**
	 * Pulses the tapped item to 1/1.15 of its scale and back, 0.1 s each way, then plays the tap
	 * sound and hands control to showMenu.
	 */
	public void buttonMenuTapped(Object sender) {
		
		if (sender != null) {
			CCMenuItemSprite item = (org.cocos2d.menus.CCMenuItemSprite) sender;
			item.runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.contentScale/1.15f), CCScaleTo.action(0.1f, app.contentScale)));
		}
		
		MagicAlchemist.activity.playTapSound();
		// return to main menu
		MagicAlchemist.activity.showMenu();
	}
	
	/**
	 * Toggles mode. With a null sender, as from onEnter, it only changes state: no sound, fade or
	 * rebuild happens. offset and scrollStep are reset so the new list starts at its first entry,
	 * at rest.
	 */
	public void buttonRotateTapped(Object sender) {
		if (sender != null) {
			CCMenuItemSprite item = (org.cocos2d.menus.CCMenuItemSprite) sender;
			item.runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.contentScale/1.15f), CCScaleTo.action(0.1f, app.contentScale)));
		}
		
		offset = 0;
		scrollStep = 0;
		
		if (mode == 0) {
			// personal score
			
			mode = 1;
			rowLayer.setIsTouchEnabled(false);
			
			messageLabel.setString(" ");
			
		} else {
			// top highscores
			
			mode = 0;			
		
			// While app.musicPlaying is false, mode 0 shows a message instead of enabling touch
			// scrolling; the message text depends on app.soundEnabled.
			if (app.musicPlaying == false) {
				if (app.soundEnabled) {					
					messageLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.notLoggedInText));
				} else {
					messageLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.notLoggedInSoundOffText));					
				}
			} else {
				rowLayer.setIsTouchEnabled(true);
			}
		}
		
		if (sender != null) {
			MagicAlchemist.activity.playTapSound();
			
			fadeOut();		
			
			// The title fades out, buildList runs after 0.5 s, and the title fades back in. For
			// mode 0 with app.musicPlaying false, buildList is skipped, so only the message is
			// left.
			if (mode == 1 || (mode == 0 && app.musicPlaying == true)) {
				titleLabel.runAction(CCSequence.actions(CCFadeTo.action(0.5f, 0), CCCallFunc.action(this, "buildList"), CCFadeTo.action(0.5f, 255)));
			}	
		}
	}
	

	/**
	 * Setting mode to 0 before buttonRotateTapped(null) makes that call flip it to 1, so the scene
	 * always opens on the app.highScores list with touch off.
	 */
	@Override
	public void onEnter() {
		super.onEnter();	
		
		scrollStep = 0;
		mode = 0;
		
		buttonRotateTapped(null);
		
		messageLabel.setString(" ");
		
		if (app.soundEnabled && !app.musicPlaying) {				
			messageLabel.setString(MagicAlchemist.activity.getResources().getString(StringIds.pleaseWaitText));
		}
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		app.running = false;
		
		if (app.soundEnabled) {
			if (!app.musicPlaying) {
				MagicAlchemist.activity.loadHighscores();					
			} 
			
			// Polls every 0.1 s even when app.musicPlaying is already true; in that case the first
			// poll builds the list.
			schedule("testHighscoresLoad", 0.1f);
		} else {
			buildList();
		}
	}
	
	/**
	 * Clamps to ±rowHeight; with rowHeight 35, setScrollStep(50) stores 35 and setScrollStep(−80)
	 * stores −35.
	 */
	public void setScrollStep(float amount) {
		float maxStep = rowHeight;
		
		scrollStep = amount;
		
		if (scrollStep > maxStep) scrollStep = maxStep;
		if (scrollStep < -maxStep) scrollStep = -maxStep;
	}
	
	/**
	 * Stops polling and builds the list once app.musicPlaying is true or on the 50th call,
	 * whichever comes first.
	 */
	public void testHighscoresLoad(float t) {
		loadTicks++;
		
		if (app.musicPlaying == true || loadTicks == 50) {
			unschedule("testHighscoresLoad");
			messageLabel.setString(" ");
			this.buildList();			
		}		
	}

	
	/**
	 * After moving the rows, scrollStep is divided by 1.015 each frame; starting from 20 px, it
	 * takes about 220 frames to fall below 0.75.
	 */
	public void update(float delta) {
		// Below 0.75 px per frame nothing moves, which ends the ease-out and leaves the list where
		// it stopped.
		if (Math.abs(scrollStep) < 0.75f) return;
				
		float totalHeight = (topY - bottomY);
		float midY = topY - bottomY - rowHeight;
		
		// move scroll arrow
		float arrowY = topY - (midY / 1000.0f) * (offset - 19);
		CGPoint pos = scrollArrow.getPosition();
		scrollArrow.setPosition(pos.x, arrowY);
		
		for (int y = 0; y < rowCount; y++) {
			
			// A row that rises past topY + halfRowHeight drops by totalHeight (rowCount ·
			// rowHeight) to the bottom, advances offset and shows entries[offset + 19], the new
			// last of 20 visible lines. A row falling below bottomY + halfRowHeight moves back to
			// the top, offset goes down, and the row shows entries[offset]. offset wraps within
			// 0..999; for example, offset 990 gives index 1009 − 1000 = 9.
			float yPos = rowLabels[y].getPosition().y + scrollStep;			
			
			if (yPos > topY + halfRowHeight) {
				// past the top, jump to bottom
				yPos -= totalHeight; 
					
				offset++;
					
				if (offset > 999) offset = 0;
					
				int i = offset + 19;
					
				if (i > 999) {
					i -= 1000;
				}
				
				rowLabels[y].setString(entries[i]);
					
			} else if (yPos < bottomY + halfRowHeight) {
				// past the bottom, jump to top		
					
				yPos += totalHeight;
					
				offset--;
					
				if (offset < 0) offset = 999;
					
				rowLabels[y].setString(entries[offset]);
			}
				
			// set position				
			rowLabels[y].setPosition(app.screenWidth / 2.0f, yPos);					
				
			// set opacity, fading out near the top and bottom					
			int opacity = 255;
			
			// Opacity drops by 255 per halfRowHeight beyond the band, reaching 0 just where the
			// row wraps. With rowHeight 35, a row 8.75 above topY gets 255 − 127 = 128.
			if (yPos > topY) {
				opacity = 255 - (int)((255.0f / halfRowHeight) * (yPos - topY));
			} else if (yPos < bottomY + rowHeight) {
				opacity = 255 - (int)((255.0f / halfRowHeight) * (bottomY + rowHeight - yPos));
			}					
				
			rowLabels[y].setOpacity(opacity);				
		}
		
		// add some ease-out-effect
		scrollStep /= 1.015f;
	}
}
