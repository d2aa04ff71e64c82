/*
 * Holds the game's global state in one Android Application object and saves it as encrypted
 * SharedPreferences records. This state covers layout scaling from a 640x960 portrait design to
 * the real window, themed color palettes, options, high scores, and the board and slot contents.
 * onCreate runs initialize to allocate the arrays and set identity layout values, and
 * resetDefaults must follow to fill them with fresh ListItems. loadSettings reads records "1", "2"
 * and "3", loadGame copies the loaded values onto the visible pieces, and saveSettings does the
 * reverse, but only after settings were loaded. computeLayout sets the scale factors and gaps that
 * gridToPoint, toScreenPoint and the scale helpers read. Preferences and scenes are reached
 * through the static activity field, which has to be set before those methods run.
 */
package de.belladex.magicalchemistlibrary;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4F;

public class MagicAlchemist extends Application
{
	//**** CONFIG ****
	private static final String cipherKey = "CIPHER_KEY_PLACEHOLDER"; // Used to encrypt/decrypt settings
	/**
	 * Static, so it is shared by every user of the class; initialize replaces it with one of four
	 * 14-color arrays only when theme is 1 to 4.
	 */
	public static ccColor4F[] palette; // Contains the game's color palette
	/**
	 * Static handle to the running activity; the preference helpers, getStringResId and the scene
	 * methods all dereference it.
	 */
	public static MagicAlchemistLibraryActivity activity;
	/**
	 * computeLayout divides the real window size by these design dimensions to get the scale
	 * factors.
	 */
	private static final float designWidth = 640, designHeight = 960;
// Our game design is 640x960 pixel portrait.

	//**** LOG ****
	public String[] messages;
	
	//**** SYSTEM ****
	public boolean loadFailed; // Indicates if there was an error while loading the old saved game data
	public static final String deviceModel; // The model of the device (HTC Nexus S, Motorola xyz etc...)
	public static final String osVersion; // The android version the device is running
	
	//**** LEVEL ****
	public int retries;
	/**
	 * Saved as the first and third lines of record "3"; resetDefaults sets both to 0, restartGame
	 * sets level to 3 and stage to 0.
	 */
	public int level, stage;
	public static final int[] gridSteps = {0, 3, 9, 30, 90, 300, 900, 3000, 9000, 30000, 90000, 300000};
	/**
	 * coins is saved as the second line of record "1", bits in its own record "bits".
	 */
	public int bits, progress, coins;
	/**
	 * Each is saved as a decimal string in its own record; a missing or unparseable record reads
	 * back as 0.
	 */
	public int firstStart, newVersionSeen;
	/**
	 * Holds the start timestamp in milliseconds while timing, and the elapsed milliseconds after
	 * toggleTimer(true).
	 */
	public long startTime;
	public CCAnimation animation;
	/**
	 * sideSlots and sideSlotsRetained hold 2 items, bonusSlots and board 54 each; the value fields
	 * are what gets saved, the type fields what is shown.
	 */
	public ListItem[] sideSlots, sideSlotsRetained, bonusSlots, board;
	public boolean running, dirty, gameOver, gameOverHandled;
	
	//**** STATE ****
	private boolean settingsLoaded; // True if settings have been loaded from preferences
	/**
	 * Stored as the eighth line of record "1".
	 */
	public boolean premium;
	
	//**** OPTIONS ****
	public boolean musicEnabled, soundEnabled, effectsEnabled, vibrationEnabled, hintsEnabled, musicPlaying, paused;
	/**
	 * Two-letter code, "hd" or "sd"; computeLayout picks one itself when the stored value is not
	 * exactly two characters long.
	 */
	public String quality;
	public String[] highScores; // 20 entries in the form score:name
	public String playerName;
	
	//**** LAYOUT ****
	public float screenWidth, screenHeight; // Resolution of the device
	public int theme; // Selects the color palette and the anchor layout
	public float scaleX, scaleY, scale, contentScale, margin, scaleFactor; // Scaling factors calculated depending on the available resolution
	/**
	 * Screen-pixel space left over when the window is taller or wider than the scaled design;
	 * toScreenPoint adds both to every converted point.
	 */
	public float bottomGap, offsetX;
	/**
	 * Assigned by computeLayout only for themes 1 to 4.
	 */
	public CGPoint topAnchor, bottomAnchor;
	
	/**
	 * Runs once when the class loads, copying the platform Build values.
	 */
	static
	{
		deviceModel = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
	}

	/**
	 * Appends "#" after every piece, the last included, so ["a","b"] gives "a#b#"; String.split
	 * drops the trailing empty token, so splitHash gets the pieces back unless one of them
	 * contains "#".
	 */
	private String joinWithHash(String[] input) {
		String result = "";
		for (String piece : input) {
			result += piece + "#";
		}
		return result;
	}

	private String[] splitHash(String input) {
		return input.split("#");
	}

	/**
	 * Converts a design length to screen pixels with the uniform scale, e.g. 72 at scale 1.125
	 * gives 81.
	 */
	public float scaleValue(float value)
	{
	    return value * this.scale;
	}
	
//*****************************************************************************************//
// Looks up the resource id of a string by its name                                        //
//*****************************************************************************************/
	public int getStringResId(String key)
	{
	    // Yields 0 when no string of that name exists in the activity's package, as getIdentifier
	    // does.
	    return activity.getResources().getIdentifier(key, "string", activity.getPackageName());
	}

//*****************************************************************************************//
// Converts a grid point to a screen point                                                 //
//*****************************************************************************************/	
	public CGPoint gridToPoint(int col, int row)
	{
		// Design coordinates of cell (0,0); columns grow to the right and rows downward, by 90
		// design units times scaleFactor per cell.
		int topX = 142, topY = 902;
		// With a scaleFactor above 1 the grid starts further left, and when bottomGap is under 30
		// it also starts higher.
		if (this.scaleFactor > 1)
		{
			topX = 72;
			if (bottomGap < 30f)
			{
				topY = 953;
			}
		}
		// intValue truncates; with scaleFactor 1, col 2 and row 1 give x = 142 + 180 = 322 and y =
		// 902 - 90 = 812 before screen conversion.
		int x = Double.valueOf(topX + col * (scaleFactor * 90f)).intValue();
		int y = Double.valueOf(topY - row * (scaleFactor * 90f)).intValue();
		return toScreenPoint(x, y);
	}

	/**
	 * Maps design coordinates to screen pixels: scaled, then shifted right by offsetX and up by
	 * bottomGap so the design's top edge meets the screen's top. With scale 1.125 and bottomGap
	 * 200, design y 960 becomes 960*1.125+200 = 1280, the top of a 1280-pixel window.
	 */
	public CGPoint toScreenPoint(float x, float y)
	{
		return CGPoint.make(x * this.scale + offsetX, y * this.scale + this.bottomGap);
	}
	
//*****************************************************************************************//
// Allocates the game arrays and sets the layout defaults and the color palette            //
//*****************************************************************************************/	
	public void initialize()
	{
		// The arrays are created full of nulls; resetDefaults must run before any slot, board
		// entry or high score is read.
		sideSlots = new ListItem[2];
		sideSlotsRetained = new ListItem[2];
		// 4 + 2*9 + 2*16 = 54, the same length as board, so saveSettings and loadGame can copy
		// between them by index.
		bonusSlots = new ListItem[4 + 2*9 + 2*16];
		board = new ListItem[6 * 9];
		messages = new String[1000];
		highScores = new String[20];
		// Layout starts at identity scale with no gaps until computeLayout measures the window.
		screenWidth = designWidth;
		screenHeight = designHeight;
		scaleX = 1;
		scaleY = 1;
		scale = 1;
		contentScale = 1;
		margin = 0;
		bottomGap = 0;
		offsetX = 0;
		firstStart = 0;
		newVersionSeen = 0;
		premium = false;
		dirty = false;
		retries = 0;

		scaleFactor = 1;
		// Any theme other than 1 to 4 leaves palette as it was, which is null if no palette was
		// ever assigned.
		if (theme == 1)
		{
			final ccColor4F[] paletteNew = {
			    new ccColor4F(0, 0, 0, 1f),
			    new ccColor4F(1, 0, 0, 1f),
	    	    new ccColor4F(0, 1, 0, 1f),
			    new ccColor4F(0, 0.3f, 1, 1f),
			    new ccColor4F(1f, 0.1f, 0.2f, 1f),
			    new ccColor4F(1f, 0.5f, 0, 1f),
			    new ccColor4F(1f, 0.6f, 0.7f, 1f),
			    new ccColor4F(0, 1, 1, 1f),
			    new ccColor4F(0.5f, 1, 0.2f, 1f),
			    new ccColor4F(0.3f, 0, 0.7f, 1f),
			    new ccColor4F(1, 0.8f, 0.7f, 1f),
			    new ccColor4F(1, 1, 0, 1),
			    new ccColor4F(1, 1, 1, 1f),
			    new ccColor4F(0.7f, 0.5f, 0.1f, 1f)};
			palette = paletteNew;
		}
		else if (theme == 2)
		{
			final ccColor4F[] paletteNew = {
				new ccColor4F(0, 0, 0, 1),
				new ccColor4F(0, 0, 0, 1),
				new ccColor4F(1, 1, 0, 1),
				new ccColor4F(0, 1, 0, 1),
				new ccColor4F(0, 0.2f, 1, 1),
				new ccColor4F(0.6f, 0, 1, 1),
				new ccColor4F(0.6f, 1, 0.2f, 1),
				new ccColor4F(1, 0.5f, 0, 1),
				new ccColor4F(0.2f, 0.1f, 1, 1),
				new ccColor4F(1, 1, 1, 1),
				new ccColor4F(1, 0, 1, 1),
				new ccColor4F(0.5f, 0.5f, 0.5f, 1),
				new ccColor4F(0, 1, 0, 1),
				new ccColor4F(1, 1, 1, 1)};
			palette = paletteNew;
		}
		else if (theme == 3)
		{
			final ccColor4F[] paletteNew = {
                new ccColor4F(0, 0, 0, 1f),
                new ccColor4F(1f, 1f, 1, 1f),
                new ccColor4F(0.2f, 0.6f, 1.0f, 1.0f),
                new ccColor4F(1f, 0.1f, 0, 1f),
                new ccColor4F(0.5f, 0, 1.0f, 1.0f),
                new ccColor4F(0, 1f, 1.0f, 1.0f),
                new ccColor4F(0.3f, 1f, 0.5f, 1.0f),
                new ccColor4F(1f, 0.5f, 0.5f, 1f),
                new ccColor4F(0.7f, 0.7f, 1f, 1f),
                new ccColor4F(1, 1, 0, 1f),
                new ccColor4F(0.1f, 1, 0.1f, 1f),
                new ccColor4F(0.2f, 0.2f, 0.2f, 1f),
                new ccColor4F(1f, 1f, 1f, 1f),
                new ccColor4F(1f, 1f, 1f, 1f)};
			palette = paletteNew;
		}
		else if (theme == 4)
		{
			final ccColor4F[] paletteNew = {
                new ccColor4F(0.0f, 0.0f, 0.0f, 1.0f),
                new ccColor4F(1.0f, 0.5f, 0.0f, 1.0f),
                new ccColor4F(0.31f, 0.93f, 1.0f, 1.0f),
                new ccColor4F(0.5f, 0.0f, 1.0f, 1.0f),
                new ccColor4F(0.82f, 0.9f, 0.85f, 1.0f),
                new ccColor4F(0.55f, 0.72f, 0.95f, 1.0f),
                new ccColor4F(0.69f, 0.48f, 0.22f, 1.0f),
                new ccColor4F(0.9f, 0.5f, 0.5f, 1.0f),
                new ccColor4F(0.9f, 0.9f, 0.0f, 1.0f),
                new ccColor4F(0.95f, 0.74f, 0.65f, 1.0f),
                new ccColor4F(1f, 0, 0, 1f),
                new ccColor4F(0.9f, 0.8f, 0.6f, 1.0f),
                new ccColor4F(1.0f, 1.0f, 1.0f, 1.0f),
                new ccColor4F(0.7f, 0.5f, 0.1f, 1.0f)};
			palette = paletteNew;
		}
	}

	public void saveEncrypted(String key, String value)
	{
		// The record goes into the app's default preferences under key; if StringCipher.encrypt
		// throws, the empty string is stored in place of the value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MagicAlchemist.activity);
		SharedPreferences.Editor editor = prefs.edit();
		String encrypted = "";

		try {
			encrypted = StringCipher.encrypt(cipherKey, value);
		} catch (Exception e) {
		}
		
		editor.putString(key, encrypted);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}

	public void toggleTimer(boolean stop)
	{
		// The stop branch assumes startTime still holds a start timestamp, so calls must
		// alternate, beginning with false.
		if (!stop)
		{
			startTime = System.currentTimeMillis();
		}
		else
		{
			long time = System.currentTimeMillis();
			// startTime is reused for the elapsed time, e.g. started at 1000 and stopped at 4500
			// leaves 3500.
			startTime = time - startTime;
			System.out.println("***************************** Testtime:" + startTime);
		}
	}

	/**
	 * Returns a new array of the same length: elements before index are copied, element goes at
	 * index and the rest shift right one place, so the last element falls off. Inserting "x" at 1
	 * into ["a","b","c"] gives ["a","x","b"]. index must lie in 0 to length-1, otherwise the copy
	 * or the store throws.
	 */
	public String[] insertAt(String[] array, String element, int index)
	{
		int size = array.length - 1;
		String[] newArray = new String[size + 1];
	 	System.arraycopy(array, 0, newArray, 0, index); // copy up to the insert point from the source
		newArray[index] = element; // insert the new element
		System.arraycopy(array, index, newArray, index + 1, size - index); // append what's after the insert point for the source
	    return newArray;
	}

	//*****************************************************************************************//
	// Retrieves and decrypts a value by using a key                                           //
	//*****************************************************************************************/
	public String loadEncrypted(String key) {
		// A missing key passes "" to decrypt; if StringCipher.decrypt throws, the result is "" as
		// well, so callers treat "" as no usable record.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MagicAlchemist.activity);
		String encrypted = prefs.getString(key, "");
		String value = "";

		try {
			value = StringCipher.decrypt(cipherKey, encrypted);
		} catch (Exception e) {
		}

		return value;
	}

	//*****************************************************************************************//
	// Scales a simple point                                                                   //
	//*****************************************************************************************/
	public CGPoint scalePoint(float x, float y)
	{
		// Adds neither offsetX nor bottomGap, so it suits sizes and relative offsets rather than
		// absolute screen positions.
		return CGPoint.make(x * this.scale, y * this.scale);
	}

	//*****************************************************************************************//
	// Resets the game state and the options to their defaults                                 //
	//*****************************************************************************************/
	public void resetDefaults()
	{
		int c = 0;

		running = true;
		this.settingsLoaded = false;
		this.coins = 0;
		this.progress = 0;
		this.level = 0;
		this.stage = 0;
		this.soundEnabled = true;
		this.musicPlaying = false;
		this.paused = false;
		this.musicEnabled = true;
		this.effectsEnabled = true;
		this.quality = "";
		this.hintsEnabled = false;
		this.vibrationEnabled = true;
		// loadFailed starts true, and only a parsed record "3" can clear it.
		this.loadFailed = true;
		this.playerName = "";
		
		// Each of the 20 entries starts as score 0 with name "---", the score:name form that
		// loadSettings validates.
		for (c = 0; c < 20; c++)
		{
			highScores[c] = "0:---";
		}

		for (c = 0; c < 1000; c++)
		{
			messages[c] = "0:---";
		}
		
	    // Fresh ListItem objects replace any earlier ones, so references held elsewhere to the old
	    // items no longer reach the game state.
	    for (c = 0; c < 2; c++)
		{
		  this.sideSlotsRetained[c] = new ListItem();
		  this.sideSlots[c] = new ListItem();
		}
		// One loop fills both 54-item arrays, relying on bonusSlots and board having the same
		// length.
		for (c = 0 ; c < 4 + 2*9 + 2*16; c++)
		{
			this.bonusSlots[c] = new ListItem();
			this.board[c] = new ListItem();
		}
	}

	//*****************************************************************************************//
	// Scales a CGSize                                                                         //
	//*****************************************************************************************/
	
	public CGSize scaleSize(float x, float y) {
		return CGSize.make(x * this.scale, y * this.scale);
	}

	public void restartGame()
	{
		// State is reset before the layers are rebuilt; level restarts at 3 rather than the 0 that
		// resetDefaults uses.
		running = false;
		gameOver = false;
		gameOverHandled = false;
		progress = 0;
		level = 3;
		stage = 0;

		// Needs activity.gameScene and its layers to exist; the layout is reset before new pieces
		// are rolled, and the score display is reset last.
		activity.gameScene.objectsLayer.resetLayout();
		activity.gameScene.objectsLayer.rollNewPieces();

		activity.gameScene.scoreLayer.reset();
	}

	//*****************************************************************************************//
	// Removes a preference record if it is found                                              //
	//*****************************************************************************************/
	public void removePreference(String key)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MagicAlchemist.activity);
				
		// An editor is opened only when the key exists, so removing an absent key writes nothing.
		if(prefs.contains(key))
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	public String md5Hash(final String s)
	{
        // Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
        // characters, or "" if MD5 is unavailable.
        final String MD5 = "MD5";
        String hash = "";
        
        try
        {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] hashArray = digest.digest();
             
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hashArray.length; i++)
            {
                // Masking with 0xFF keeps negative bytes from sign-extending to eight hex digits;
                // single digits get a leading zero, so byte 0x0A becomes "0a".
                String hashText = Integer.toHexString(0xFF & hashArray[i]);
                if(hashText.length()==1) hashText = "0" + hashText;
                hexString.append(hashText);
            }
            hash = hexString.toString();
        }
        catch (NoSuchAlgorithmException noSuchAlgorithm) {}
        
        return hash;
    }

	//*****************************************************************************************//
	// Computes screen sizes, scaling factors and the top and bottom anchors                   //
	//*****************************************************************************************/
	public void computeLayout()
	{
		// Needs CCDirector to already know the window size.
		CGSize windowSize = CCDirector.sharedDirector().winSize();
		
		this.screenWidth = windowSize.width;
		this.screenHeight = windowSize.height;
		
		this.scaleX = this.screenWidth / designWidth;
		this.scaleY = this.screenHeight / designHeight;
		// The smaller factor wins so the whole design fits: a 720x1280 window gives scaleX 1.125,
		// scaleY 1.333, scale 1.125 and margin 11.25.
		this.scale = scaleX;
		
		if (this.scaleY < this.scaleX)
		{
			this.scale = this.scaleY;
		}
		this.contentScale = this.scale;
		this.margin = 10 * this.scale;

		// Leftover height goes below the design: 1280 - 960*1.125 = 200 pixels of bottomGap. If
		// the design fills the height exactly, bottomGap keeps its previous value.
		if (designHeight * this.scale < this.screenHeight)
		{
			this.bottomGap = this.screenHeight - designHeight * this.scale;
		}

		// Leftover width is split evenly on both sides: a 900x960 window gives scale 1 and offsetX
		// = (900-640)/2 = 130.
		if (designWidth * this.scale < this.screenWidth)
		{
			this.offsetX = (this.screenWidth - designWidth * this.scale) / 2f;
		}

		// A stored two-character quality is kept; otherwise windows narrower than 400 pixels get
		// "sd" and the rest "hd".
		if (this.quality.length() != 2)
		{
			this.quality = "hd";

			if (this.screenWidth < 400)
			{
				this.quality = "sd";
			}
		}

		long limitInMB = Runtime.getRuntime().maxMemory() / 1024 / 1024; // This should return the maximum allocated memory per app
		
		// A heap limit below 24 MB forces "sd", even over a stored "hd".
		if (limitInMB < 24)
		{
			this.quality = "sd";
		}

		// In sd mode content and the axis factors are doubled, while scale itself stays put, so
		// toScreenPoint and scaleValue are unaffected.
		if (this.quality.equals("sd"))
		{
			this.contentScale = this.scale * 2;
			this.scaleX = this.scaleX * 2;
			this.scaleY = this.scaleY * 2;
		}
		// Anchors are centered horizontally, the bottom one shifted left by a scaled 72 or 82;
		// their heights come from design y through toScreenPoint, so they include bottomGap.
		if (this.theme == 1)
		{
			this.topAnchor = CGPoint.make(this.screenCenter().x,  this.toScreenPoint(0, 920).y);
			this.bottomAnchor = CGPoint.make(this.screenCenter().x - this.scaleValue(72), this.toScreenPoint(0, 918).y);
		}
		if (this.theme == 2)
		{
			this.topAnchor = CGPoint.make(this.screenCenter().x,  this.toScreenPoint(0, 910).y);
			this.bottomAnchor = CGPoint.make(this.screenCenter().x - this.scaleValue(72), this.toScreenPoint(0, 918).y);
		}
		if (this.theme == 3)
		{
			this.topAnchor = CGPoint.make(this.screenCenter().x,  this.toScreenPoint(0, 920).y);
			this.bottomAnchor = CGPoint.make(this.screenCenter().x - this.scaleValue(72), this.toScreenPoint(0, 918).y);
		}
		if (this.theme == 4)
		{
			this.topAnchor = CGPoint.make(this.screenCenter().x, this.toScreenPoint(0, 914).y);
			this.bottomAnchor = CGPoint.make(this.screenCenter().x - this.scaleValue(82), this.toScreenPoint(0, 920).y);
		}
	}

//*****************************************************************************************//
// Returns the screen coordinates of the screen center                                     //
//*****************************************************************************************/
	public CGPoint screenCenter()
	{
		// Uses the full window size, so it already includes offsetX and bottomGap.
		return CGPoint.make(this.screenWidth / 2, this.screenHeight / 2);
	}

//*****************************************************************************************//
// Removes the secondary scenes and releases them                                          //
//*****************************************************************************************/
	public void removeSprites()
	{		
		// Each of the seven scenes is detached and its reference cleared, so a repeated call finds
		// null and skips it.
		if (MagicAlchemist.activity.likeScene != null)
		{
			MagicAlchemist.activity.likeScene.removeSelf();
			MagicAlchemist.activity.likeScene = null;
		}

		if (MagicAlchemist.activity.creditsScene != null)
		{
			MagicAlchemist.activity.creditsScene.removeSelf();
			MagicAlchemist.activity.creditsScene = null;
		}

		if (MagicAlchemist.activity.optionsScene != null)
		{
			MagicAlchemist.activity.optionsScene.removeSelf();
			MagicAlchemist.activity.optionsScene = null;
		}

		if (MagicAlchemist.activity.highscoreScene != null)
		{
			MagicAlchemist.activity.highscoreScene.removeSelf();
			MagicAlchemist.activity.highscoreScene = null;
		}

		if (MagicAlchemist.activity.manualScene != null)
		{
			MagicAlchemist.activity.manualScene.removeSelf();
			MagicAlchemist.activity.manualScene = null;
		}

		if (MagicAlchemist.activity.commercialScene != null)
		{
			MagicAlchemist.activity.commercialScene.removeSelf();
			MagicAlchemist.activity.commercialScene = null;
		}

		if (MagicAlchemist.activity.splashScene != null)
		{
			MagicAlchemist.activity.splashScene.removeSelf();
			MagicAlchemist.activity.splashScene = null;
		}
	}

	//*****************************************************************************************//
	// Restores settings from preferences storage                                              //
	//*****************************************************************************************/
	public void loadSettings()
	{
		String currentSettings = loadEncrypted("1");
		String[] settings;
		
		if (currentSettings != "")
		{
			// Record "1" is split with the platform line separator, the same one saveSettings
			// joins with.
			settings = currentSettings.split(System.getProperty("line.separator"));
			
			// Accepts 7, 8 or 9 lines. The first seven are required, premium and hintsEnabled are
			// read only when present, and any other count leaves all these options unchanged.
			if (settings.length == 7 || settings.length == 8 || settings.length == 9)
			{
				this.playerName = settings[0];
				this.coins = Integer.parseInt(settings[1]);
				this.musicEnabled = Boolean.parseBoolean(settings[2]);
				this.effectsEnabled = Boolean.parseBoolean(settings[3]);
				this.quality = settings[4];
				this.soundEnabled = Boolean.parseBoolean(settings[5]);
				this.vibrationEnabled = Boolean.parseBoolean(settings[6]);
				
				if (settings.length > 7)
				{
					this.premium = Boolean.parseBoolean(settings[7]);
				}
				if (settings.length > 8) {
					this.hintsEnabled = Boolean.parseBoolean(settings[8]);
				}
			}
			// Sound switched off also clears musicPlaying, even when the line count did not match.
			if (!this.soundEnabled)
			{
				this.musicPlaying = false;
			}
		}
		else
		{
			removePreference("1");
		}

		//Load highscores
		currentSettings = loadEncrypted("2");
		if (currentSettings != "")
		{
			boolean valid = true;
			settings = splitHash(currentSettings);

			// 40 pieces are score and name stored as separate fields; they are paired back into
			// "score:name" strings.
			if (settings.length == 40)
			{
				int c1 = 0;
				for (int c = 0; c < 40; c = c + 2)
				{
					highScores[c1] = settings[c] + ":" + settings[c + 1];
					c1 = c1 + 1;
				}
			}
			else if (settings.length == 20)
			{
				// 20 pieces are "score:name" strings that must each split into exactly two parts,
				// so "120:" becomes "120:NoName" while "1:a:b" makes the whole list invalid and
				// leaves highScores unchanged.
				for (int c = 0; c < 20; c++)
				{
					String p = settings[c];
					if (p == null)
					{
						valid = false;
						break;
					}
					String[] pair = p.split(":", -1);
					
					if (pair.length != 2)
					{
						valid = false;
						break;
					}		
					if (pair[1].length() == 0)
					{
						settings[c] = pair[0] + ":NoName";
					}
				}
				if (valid)
				{
					// The parsed array replaces highScores outright rather than being copied into
					// it.
					highScores = settings;
				}
			}
			else
			{
				// Any other count, such as one caused by a name containing "#", resets all 20
				// entries to "0:---".
				for (int o = 0; o < 20; o++)
				{
					highScores[o] = "0:---";
				}
			}
		}
		else
		{
			removePreference("2");
		}
		
		// Load level, stage and the slot contents
		currentSettings = loadEncrypted("3");
		// Record "3" is skipped if it contains "|"; firststart and newversionmessage are read only
		// inside this branch.
		if (currentSettings != "" && currentSettings.indexOf("|") == -1)
		{
			settings = currentSettings.split(System.getProperty("line.separator"));
			
			// Six lines: level, loadFailed, stage, the 54 hash-separated slot values, then the
			// retained pair and the side pair.
			if (settings.length == 6)
			{
				try
				{
					this.level = Integer.parseInt(settings[0]);
					this.loadFailed = Boolean.parseBoolean(settings[1]);
					this.stage = Integer.parseInt(settings[2]);
					// The trailing "#" written by saveSettings yields no extra token, so a
					// complete line splits into exactly 54 values.
					String[] tmp = settings[3].split("#");
					if (tmp.length == 4 + 2*9 + 2*16)
					{
						for (int c = 0; c < bonusSlots.length; c++)
						{
					    	// Needs the ListItems from resetDefaults; a null item throws here, and
					    	// the catch below marks the load failed.
					    	this.bonusSlots[c].value = Integer.parseInt(tmp[c]);
						}
					}
					else
					{
						this.loadFailed = true;
					}
					tmp = settings[4].split("#");
					if (tmp.length == 2)
					{
						for (int c = 0; c < 2; c++)
						{
					    	this.sideSlotsRetained[c].value = Integer.parseInt(tmp[c]);
						}
					}
					else
					{
						this.loadFailed = true;
					}
					tmp = settings[5].split("#");
					if (tmp.length == 2)
					{
						for (int c = 0; c < 2; c++)
						{
					    	this.sideSlots[c].value = Integer.parseInt(tmp[c]);
						}
					}
					else
					{
						this.loadFailed = true;
					}
				}
				catch(Exception e)
				{
					// Any parse error marks the load failed but keeps the fields already read,
					// such as level and stage.
					this.loadFailed = true;
				}
			}
			else
			{
				// A wrong line count deletes the record.
				removePreference("3");
			}
			
			try
			{
				String firstStart = loadEncrypted("firststart");
				// parseInt fails on "" or other non-numbers, and the catch falls back to 0.
				this.firstStart = Integer.parseInt(firstStart);
			}
			catch(Exception e)
			{
				this.firstStart = 0;
			}

			try
			{
				String newVer = loadEncrypted("newversionmessage");
				this.newVersionSeen = Integer.parseInt(newVer);
			}
			catch(Exception e)
			{
				this.newVersionSeen = 0;
			}
		}
		// From here on saveSettings writes; before this it does nothing.
		settingsLoaded = true;
	}
	
	/**
	 * Puts the saved pieces back on the board, the pair and the preview (the values saveSettings
	 * wrote and loadSettings read), and the score list back to the saved level.
	 */
	public void loadGame()
	{
		// Board piece c takes saved slot value c; bonusSlots has the same 54 entries, so each
		// index is in range.
		for (int c = 0; c < this.board.length; c++)
		{
			this.board[c].type = this.bonusSlots[c].value;
			this.board[c].updateTexture("");
		}
		for (int c = 0; c < 2; c++)
		{
			this.sideSlots[c].type = this.sideSlots[c].value;
			this.sideSlots[c].updateTexture("");
			// The retained pair goes back into the types of the first two bonus slots, mirroring
			// saveSettings, which fills sideSlotsRetained from them.
			this.bonusSlots[c].type = this.sideSlotsRetained[c].value;
			this.bonusSlots[c].updateTexture("");
		}
		activity.gameScene.scoreLayer.reset();
	}

	public void saveSettings()
	{
		// Writes nothing until loadSettings has run, so defaults from resetDefaults cannot
		// overwrite stored records.
		if (settingsLoaded)
		{
			// These seven option lines follow the player name and coins added at save time, giving
			// the nine-line record loadSettings reads.
			String settings = this.musicEnabled + System.getProperty("line.separator");
			settings = settings + this.effectsEnabled + System.getProperty("line.separator");
			settings = settings + this.quality + System.getProperty("line.separator");
			settings = settings + this.soundEnabled + System.getProperty("line.separator");
			settings = settings + this.vibrationEnabled + System.getProperty("line.separator");
			settings = settings + this.premium + System.getProperty("line.separator");
			settings = settings + this.hintsEnabled;

			// The saved slot values are the board's pieces, the pair's and the preview's.
			for (int c = 0; c < this.board.length; c++)
			{
				// Types are copied into values first, so the status string below and a later
				// loadGame see the current pieces.
				this.bonusSlots[c].value = this.board[c].type;
			}
			for (int c = 0; c < 2; c++)
			{
				this.sideSlots[c].value = this.sideSlots[c].type;
				this.sideSlotsRetained[c].value = this.bonusSlots[c].type;
			}
			String status = this.level + System.getProperty("line.separator");
			status = status + this.loadFailed + System.getProperty("line.separator");
            status = status + this.stage + System.getProperty("line.separator");
            // Each of the 54 values is followed by "#", the last included.
            for (int c = 0; c < this.bonusSlots.length; c++)
            {
               status = status + this.bonusSlots[c].value + "#";
			}
            status = status + System.getProperty("line.separator");
            status = status + this.sideSlotsRetained[0].value + "#" + this.sideSlotsRetained[1].value + System.getProperty("line.separator");
            status = status + this.sideSlots[0].value + "#" + this.sideSlots[1].value;
			saveEncrypted("1", this.playerName + System.getProperty("line.separator") + Integer.valueOf(this.coins).toString() + System.getProperty("line.separator") + settings);
			// High scores are written as 20 hash-joined "score:name" entries, the 20-piece form
			// loadSettings validates.
			saveEncrypted("2", joinWithHash(highScores));

			saveEncrypted("3", status);

			// bits, firststart and newversionmessage each get their own record holding one decimal
			// number.
			saveEncrypted("bits", Integer.toString(bits));
			
			saveEncrypted("firststart", Integer.toString(this.firstStart));

			saveEncrypted("newversionmessage", Integer.toString(this.newVersionSeen));
		}
	}

	@Override
	public void onCreate()
	{
	    // Runs initialize when the application process starts; resetDefaults, loadSettings and
	    // computeLayout are not called here.
	    super.onCreate();
	    initialize();
	}
}
