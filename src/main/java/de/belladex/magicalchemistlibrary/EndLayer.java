/*
 * Runs the end-of-game overlay, which fades in over the play field, works out where the player's
 * score falls in the downloaded global chart and the stored local chart, and offers to submit it.
 * playIntro starts the particles and the fade, then calls checkGlobalHighscores. That method
 * either polls with testHighscoresLoad or goes straight to updateScoreText, which builds the
 * message and the menu. The OK button leads to buttonOkTapped, which posts the score when the
 * global rank qualifies and inserts it into the local list. The layer keeps the ranks, the menu
 * and the submit flag in fields between these calls, so reset must run before the layer is reused.
 */
package de.belladex.magicalchemistlibrary;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.ccColor4F;

/**
 * A black colour layer whose opacity is animated to dim the game behind it while showing its own
 * label, menu and particles.
 */
public class EndLayer extends CCColorLayer {
	private CCLabel label;
	/**
	 * Counts the 0.5 s ticks of testHighscoresLoad so the wait can stop after 11 ticks.
	 */
	private int pollCount;
	/**
	 * Set while a submission is in progress; it blocks repeat OK taps and decides whether
	 * buttonOkTapped leaves for the menu at its end.
	 */
	private boolean submitting;
	private CCMenu menu;
	private CCMenuItem okButton;	
	private CCMenuItem menuButton;
	/**
	 * A 1-based chart rank; 9999 means no place was found, and anything over 1000 (global) or over
	 * 20 (local) counts as not ranked.
	 */
	private int globalPosition;
	private int localPosition;
	private CCParticleSystem particles;
	/**
	 * Resolved once when the class loads, so CCDirector.theApp must already hold a MagicAlchemist
	 * application by then.
	 */
	private static MagicAlchemist app = (MagicAlchemist)CCDirector.theApp.getApplication();
	
	public EndLayer() {
		super(ccColor4B.ccc4(0, 0, 0, 255));
		
		// The colour stays black; playIntro fades the opacity up to 128 and checkGlobalHighscores
		// then takes it to 195.
		this.setOpacity(0); //initially invisible
		
		// add score submission label
		label = CCLabel.makeLabel("", app.scaleSize(600, 600), CCLabel.TextAlignment.CENTER, "DroidSans", app.scaleValue(26.0f));
		// Positions use a 640-wide reference layout converted to screen points by
		// app.toScreenPoint.
		label.setPosition(app.toScreenPoint(320, 770));
		addChild(label);
		
		
		//create ok button
		CCSprite okSprite = CCSprite.sprite("button_haken.png",true);
		// Both buttons are built once here and reused each time updateScoreText puts together a
		// new menu.
		okButton = CCMenuItemSprite.item(okSprite, okSprite, okSprite, this, "buttonOkTapped");
		okButton.setScale(app.contentScale);
		okButton.setPosition(app.toScreenPoint(320, 290));
		
		//create back to menu button
		CCSprite menuSprite = CCSprite.sprite("button_menu.png",true);
		menuButton = CCMenuItemSprite.item(menuSprite, menuSprite, menuSprite, this, "buttonMenuTapped");
		menuButton.setScale(app.contentScale);
		menuButton.setPosition(app.toScreenPoint(320, 72));	
		
		//create background particle system, styled by theme
		particles = CCParticleSun.node();
		particles.setPosition(app.toScreenPoint(320, 480));
		particles.setBlendAdditive(true);
		// The emitter is created stopped, so nothing emits until playIntro resets it.
		particles.stopSystem();
		
		// Themes 1, 3 and 4 share the same slow, growing-smoke setup and differ only in end
		// colour, in texture (eyes for theme 4) and in theme 4's random spin and angle. Any other
		// theme value keeps the stock sun-effect settings.
		if (app.theme == 1) {
			particles.setGravity(app.scalePoint(0,0));
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(app.quality + "/smoke_particle.png"));
			particles.setStartSize(0.0f);
			particles.setEndSize(app.scaleValue(128));
			particles.setSpeed(app.scaleValue(2));
			particles.setSpeedVar(app.scaleValue(2));
			particles.setDuration(-1);
			particles.setEmissionRate(10);
			particles.setLife(5);
			particles.setLifeVar(0.5f);
			particles.setRadialAccel(10);
			particles.setRadialAccelVar(0);
			particles.setTangentialAccel(10);
			particles.setTangentialAccelVar(0);
			particles.setPosVar(app.scalePoint(300,470));
			particles.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.8f));
			particles.setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			particles.setEndColor(new ccColor4F(1, 0, 0, 0));
			particles.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));			
		}
		else if (app.theme == 2) {
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(app.quality + "/smoke_particle.png"));
			particles.setStartSize(app.scaleValue(1));
			particles.setEndSize(app.scaleValue(128));
			particles.setSpeed(0);
			particles.setSpeedVar(0);
			particles.setDuration(-1);
			particles.setEmissionRate(3);
			particles.setLife(8);
			particles.setLifeVar(0.5f);
			
			particles.setStartSpin(0);
			particles.setStartSpinVar(45);
			particles.setEndSpin(45);
			particles.setEndSpinVar(90);
			
			particles.setAngle(180);
			particles.setAngleVar(180);
			
			particles.setRadialAccel(5);
			particles.setRadialAccelVar(0);
			particles.setTangentialAccel(10);
			particles.setTangentialAccelVar(0);
			particles.setPosVar(app.scalePoint(220,260));
			particles.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.8f));
			particles.setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			particles.setEndColor(new ccColor4F(0.8f, 0.9f, 1, 0));
			particles.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
		}
		else if (app.theme == 3) {
			particles.setGravity(app.scalePoint(0,0));
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(app.quality + "/smoke_particle.png"));
			particles.setStartSize(0.0f);
			particles.setEndSize(app.scaleValue(128));
			particles.setSpeed(app.scaleValue(2));
			particles.setSpeedVar(app.scaleValue(2));
			particles.setDuration(-1);
			particles.setEmissionRate(10);
			particles.setLife(5);
			particles.setLifeVar(0.5f);
			particles.setRadialAccel(10);
			particles.setRadialAccelVar(0);
			particles.setTangentialAccel(10);
			particles.setTangentialAccelVar(0);
			particles.setPosVar(app.scalePoint(300,470));
			particles.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.8f));
			particles.setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			particles.setEndColor(new ccColor4F(0.4f, 0.7f, 1, 0));
			particles.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));			
		}
		else if (app.theme == 4) {
			particles.setGravity(app.scalePoint(0,0));
			particles.setTexture(CCTextureCache.sharedTextureCache().addImage(app.quality + "/eyes.png"));
			particles.setStartSize(0.0f);
			particles.setEndSize(app.scaleValue(128));
			particles.setSpeed(app.scaleValue(2));
			particles.setSpeedVar(app.scaleValue(2));
			particles.setDuration(-1);
			particles.setEmissionRate(10);
			
			particles.setStartSpin(0);
			particles.setStartSpinVar(360);
			particles.setEndSpin(0);
			particles.setEndSpinVar(360);
			
			particles.setAngle(90);
			particles.setAngleVar(45);
			
			particles.setLife(5);
			particles.setLifeVar(0.5f);
			particles.setRadialAccel(10);
			particles.setRadialAccelVar(0);
			particles.setTangentialAccel(10);
			particles.setTangentialAccelVar(0);
			particles.setPosVar(app.scalePoint(300,470));
			particles.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.8f));
			particles.setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
			particles.setEndColor(new ccColor4F(1, 0, 0, 0));
			particles.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));		
		}
		// Added last so the particles draw above the label.
		addChild(particles);
	}	
	
	
	/**
	 * Clears the per-game state, removes the current menu and stops any pending poll, so the next
	 * playIntro starts from an empty label.
	 */
	public void reset() {
		submitting = false;
		pollCount = 0;
		label.setString("");
		removeChild(menu, true);
		unschedule("testHighscoresLoad");						
	}
	
	
	public void updateScoreText() {
		// Both ranks start at 9999, which stays in place when a chart is unavailable or no entry
		// is beaten.
		globalPosition = 9999; //assume no chart position for now
		
		localPosition = 9999;
		
		//string shown to user
		String tempString = "";
		
		// find position in global highscores chart
		if (app.musicPlaying) {
			// The global chart is read only when app.musicPlaying is set, since that is the flag
			// testHighscoresLoad waits for after the download is started.
			for (int i=0,len=app.messages.length; i<len; i++) {
				int score;
				try {
					// Entries are "score:name"; a first field that will not parse stops the search
					// and leaves the rank at 9999.
					score = Integer.parseInt(app.messages[i].split(":")[0]);
				} catch (Exception e) {
					globalPosition = 9999; //probably a bad score - try to recover
					break;
				}
				
				// The first entry with a lower score gives the rank. For example, with ["500:a",
				// "300:b"] and stage 400, entry 0 fails, entry 1 matches, and globalPosition
				// becomes 2.
				if (score < app.stage) {
					globalPosition = i+1;
					break;
				}
			}
		}
		
		//find position in local highscores chart		
		for (int i=0,len=app.highScores.length; i<len; i++) {
			// The local list is searched the same way and qualifies at rank 20 or better.
			String[] scoreSplit;
			try {
				scoreSplit = app.highScores[i].split(":");
			} catch (Exception e) {
				localPosition = 9999; //probably a bad score - try to recover
				break;
			}
			
			if (Integer.parseInt(scoreSplit[0]) < app.stage) {
				localPosition = i+1;
				break;
			}
		}
		
		// With no qualifying rank, only the menu button is offered and no name is asked for.
		if (globalPosition > 1000 && localPosition > 20) {
			tempString = MagicAlchemist.activity.getResources().getString(StringIds.noHighscore);
			label.setString(tempString);
			
			menu = CCMenu.menu(menuButton);					
		}
		else {
			// okButton may have been hidden by an earlier send attempt, so it is shown again here.
			okButton.setVisible(true);
			menu = CCMenu.menu(menuButton, okButton);					
			// The name field is opened whenever at least one chart qualifies, because
			// buttonOkTapped reads the name from it.
			MagicAlchemist.activity.showNameInput();
			
			// regular congratulation text to highscore players
			if (globalPosition <= 1000 && localPosition > 20)
				tempString = MagicAlchemist.activity.getResources().getString(StringIds.globalHighscore);
 
			else if (localPosition <= 20 && globalPosition > 1000 && app.musicPlaying)
				tempString = MagicAlchemist.activity.getResources().getString(StringIds.localHighscoreOnline);

			else if (localPosition <= 20 && globalPosition > 1000)
				tempString = MagicAlchemist.activity.getResources().getString(StringIds.localHighscoreOffline);

			else if (globalPosition <= 1000 && localPosition <= 20)
				tempString = MagicAlchemist.activity.getResources().getString(StringIds.bothHighscores);
			
			// "$POSITION$" cannot match inside "$POSITIONLOCAL$", because the next character there
			// is "L", not "$", so the order of these replacements does not matter.
			String finalString = tempString.replace("$POINTS$", ((Integer)app.stage).toString());
			finalString = finalString.replace("$POSITION$", ((Integer)globalPosition).toString());
			finalString = finalString.replace("$POSITIONLOCAL$", ((Integer)localPosition).toString());
			
			label.setString(finalString);
			
			// Reloads the stored settings after the message has been built.
			app.loadSettings();
		}
		// Menu items carry absolute positions, so the menu itself sits at the origin.
		menu.setPosition(0,0);		
		// Re-adds the label only if something has detached it, which avoids adding the same child
		// twice.
		if (label.getParent() == null)
			addChild(label);
		addChild(menu);
	}
	
	
	public void buttonMenuTapped(Object sender) {
		// Stops the poll and the fade actions, and empties the particle system so it does not
		// linger over the next scene.
		unschedule("testHighscoresLoad");						
		stopAllActions();
		particles.resetSystem();
		particles.stopSystem();
		
		// A null sender means the call came from code and not a tap, so there is no sound, no
		// press animation and no hand-off to the game scene.
		if (sender != null) {
			//create button sound
			MagicAlchemist.activity.playTapSound();
			((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.contentScale / 1.15f), CCScaleTo.action(0.1f, app.contentScale)));
			
			// Passes null on so the game scene runs its own handling without treating it as a
			// fresh tap.
			MagicAlchemist.activity.gameScene.buttonMenuTapped(null);			
		} 			
	}


	/**
	 * Used by the "unavailable" dialog: it drops the retry menu and shows the result from whatever
	 * charts are loaded.
	 */
	public void buttonNoReloadTapped(Object sender) {
		removeChild(menu, true);		
		updateScoreText();
	}


	/**
	 * Submits the score once per tap sequence; submitting stays true on success, so later taps are
	 * ignored until reset.
	 */
	public void buttonOkTapped(Object sender) {
		if (submitting == false) {
			// The press animation scales to contentScale/1.15 and back in 0.1 s steps, for example
			// from 1.0 to about 0.87 and back.
			submitting = true;
			
			if (sender != null)
				((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.contentScale / 1.15f), CCScaleTo.action(0.1f, app.contentScale)));

			// The typed name is saved before the empty-name fallback below, so the stored settings
			// keep what was actually typed.
			app.playerName = MagicAlchemist.activity.nameInput.getText().toString();				
			app.saveSettings();
			
			if (app.playerName.length() == 0)		
				app.playerName = "NoName";							

			
			// send highscore to global highscore list 
			if (app.soundEnabled && globalPosition <= 1000) {
				// Posting happens only when app.soundEnabled is set and the global rank is 1000 or
				// better; otherwise only the local list is updated.
				label.setString(MagicAlchemist.activity.getResources().getString(StringIds.sendingScore));			
								
				okButton.setVisible(false);

				// The score is sent as text together with two hashes built by app.md5Hash, one of
				// the score and one of the score with "et" appended.
				String sentName = Integer.toString(app.stage);			
				String sentName3 = app.md5Hash(sentName) ;			
				String sentName4 = app.md5Hash(sentName + "et") ;			
				
				String responseText = "";
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("http://scores.example/magic-alchemist/score/score_android2.php");
				
				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("a", sentName));				
				nameValuePairs.add(new BasicNameValuePair("b", sentName3));
				nameValuePairs.add(new BasicNameValuePair("c", sentName4));
				nameValuePairs.add(new BasicNameValuePair("d", app.playerName));
			
				try {
					// The form is UTF-8 encoded so names outside ASCII reach the server unchanged.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				
					HttpResponse response = httpClient.execute(httpPost);					
					try {
						InputStream responseIn = response.getEntity().getContent();
						BufferedReader reader = new BufferedReader(new InputStreamReader(responseIn));
						// Only the first response line is read; any failure while reading it is
						// ignored and leaves responseText empty, which counts as accepted.
						responseText = new StringBuffer().append(reader.readLine().toString()).toString();
						reader.close();
					} catch (Exception e) { }				
				} catch (Exception e) {
					// something went wrong
					submitting = false;
					
					label.setString(MagicAlchemist.activity.getResources().getString(StringIds.sendError));
					okButton.setVisible(true);
					return;
				} finally {
					// The connection manager is shut down on every path, including the early
					// return after a send error.
					httpClient.getConnectionManager().shutdown();
				}				
				
				// "nok" counts as rejection, and clearing submitting both re-enables OK and stops
				// the jump to the menu below.
				if (responseText.equals("nok")) {
					// score was rejected by the server
					submitting = false;
					label.setString(MagicAlchemist.activity.getResources().getString(StringIds.scoreRejected));
					okButton.setVisible(true);
					
					app.loadSettings();
				}										
				// Clears the flag that marks the global chart as loaded, so the next game
				// downloads it again.
				app.musicPlaying = false;
			}
			
			// send highscore to local highscore list 
			// highscore achieved
			if (localPosition <= 20) {							
				// insert the score into the local highscore list
				int tempHighScorePosition = localPosition - 1;
				// Setting the rank to 999 stops a second OK tap, allowed after an error or
				// rejection, from inserting the same score twice.
				localPosition = 999;
				
				// Inserts "score:name" at the zero-based index, for example rank 3 inserts at
				// index 2.
				app.highScores = app.insertAt(app.highScores, Integer.toString(app.stage) + ":" + app.playerName, tempHighScorePosition);
			}				

			// Returns to the menu only when submitting is still set, that is, when the server did
			// not reject the score.
			if (submitting) {
				MagicAlchemist.activity.gameScene.buttonMenuTapped(null);
			}
		}
	}


	/**
	 * Shows the loading text and tries again after a 2 s delay, through the same check that
	 * playIntro uses.
	 */
	public void buttonReloadTapped(Object sender) {
		((CCMenuItemSprite)sender).runAction(CCSequence.actions(CCScaleTo.action(0.1f, app.contentScale / 1.15f), CCScaleTo.action(0.1f, app.contentScale)));
		
		// reload global highscores
		removeChild(menu, true);			
		label.setString(MagicAlchemist.activity.getResources().getString(StringIds.loadingHighscores));
		runAction(CCSequence.actions(CCDelayTime.action(2.0f), CCCallFunc.action(this, "checkGlobalHighscores")));
	}

	
	public void playIntro() {
		// Unscheduling before scheduling keeps a second playIntro from registering the particle
		// update twice.
		particles.unscheduleUpdate();
		particles.scheduleUpdate();
		particles.resetSystem();				
		
		label.setString(MagicAlchemist.activity.getResources().getString(StringIds.loadingHighscores));
		
		
		// The fade to 128 and the move to the origin run together for 2 s, and only then does the
		// highscore check begin.
		runAction(CCSequence.actions(CCSpawn.actions(CCFadeTo.action(2.0f, 128),CCMoveTo.action(2.0f, CGPoint.make(0, 0))), CCCallFunc.action(this, "checkGlobalHighscores")));						
	}
	
	// check if highscores are downloaded yet
	public void checkGlobalHighscores() {
		// Resets the poll counter so each check, whether first or retried, gets a full 11 ticks.
		pollCount = 0;
		// A longer fade, to 195 over 6 s, darkens the background further while the player waits.
		runAction(CCFadeTo.action(6.0f, 195));
		
		if (app.soundEnabled) {
			// try to fetch them if not there yet
			if (app.musicPlaying == false) {
				// The download is started only when the loaded flag is clear, so a chart that is
				// already present is reused.
				MagicAlchemist.activity.loadHighscores();					
			}
			// Polls every 0.5 s, so the wait gives up after about 5.5 s (11 ticks).
			schedule("testHighscoresLoad", 0.5f);				
		} else {
			updateScoreText();
		}
	}
	
	
	// testing if highscores are downloaded yet
	public void testHighscoresLoad(float delta) {
		// Counting before the test means the 11th call ends the wait even when the flag never
		// appears.
		pollCount++;
		// The wait stops as soon as the loaded flag appears or the tick limit is reached.
		if (app.musicPlaying || pollCount == 11) {
			unschedule("testHighscoresLoad");
	
			// Reaching here without the flag means the download timed out, so the player chooses
			// between carrying on without the chart and retrying.
			if (app.musicPlaying == false) {
				label.setString(MagicAlchemist.activity.getResources().getString(StringIds.highscoresUnavailable));
				
				CCSprite okSprite = CCSprite.sprite("button_haken.png",true);
				// A local OK item, separate from the okButton field, that calls
				// buttonNoReloadTapped instead of submitting.
				CCMenuItem okButton = CCMenuItemSprite.item(
						okSprite, okSprite, okSprite, this, "buttonNoReloadTapped");
				okButton.setScale(app.contentScale);
				okButton.setPosition(app.scalePoint(320,290));
				
				CCSprite reloadSprite = CCSprite.sprite("button_rotate.png",true);				
				CCMenuItem reloadButton = CCMenuItemSprite.item(
						reloadSprite, reloadSprite, reloadSprite, this, "buttonReloadTapped");
				reloadButton.setScale(app.contentScale);
				reloadButton.setPosition(app.scalePoint(320,440));
				
				// This menu replaces the field's reference, so the removeChild calls in reset and
				// in the retry handlers remove this dialog.
				menu = CCMenu.menu(okButton, reloadButton);
				menu.setPosition(0,0);
				addChild(menu);
			} else {				
				updateScoreText();
			}
		}
	}	
}
