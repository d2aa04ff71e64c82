/*
 * Runs the cocos2d game inside one Android activity. onCreate reads the theme mode and the ad id
 * from the launching intent, then sets up the GL surface, the director, billing when it applies
 * and the name field, and starts the splash scene. Other code reaches the activity through the
 * static MagicAlchemist.activity and shares state through the static app object. In that object,
 * theme (1 to 4) decides billing, sound rates and text colours. Scene changes go through
 * CCDirector with a flip transition, dialogs and the banner are plain Android views laid over the
 * GL view, and effects go through the shared SoundEngine, whose rate and volume each play method
 * sets first.
 */
package de.belladex.magicalchemistlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFlipXTransition;

/**
 * Also receives the banner's ad events, which in this class only write app.retries.
 */
public class MagicAlchemistLibraryActivity extends Activity implements com.google.ads.AdListener  {

	/**
	 * Built lazily by showAd and set back to null by destroyAd, so null means no banner is
	 * attached.
	 */
	public AdView adView;	
	/**
	 * Built once by createNameInput from onCreate; showNameInput and setNameText assume it already
	 * exists.
	 */
	public EditText nameInput;
	/**
	 * Only created when app.theme is 1, so any call on it has to stay behind that theme check.
	 */
	public BillingService billingService;
	
	private static final String APP_TITLE = "Magic Alchemist";
	/**
	 * Banner unit id taken from the intent extra "adid" in onCreate, before showAd reads it.
	 */
	private String adId;
	public CCGLSurfaceView glView;
	public SplashScene splashScene;
	/**
	 * menuScene and gameScene are only read in this class; the other scene fields get a new
	 * instance each time their show method runs.
	 */
	public MenuScene menuScene;		
	public CreditsScene creditsScene;
	public OptionsScene optionsScene;
	public ManualScene manualScene;
	public HighscoreScene highscoreScene;
	public LikeScene likeScene;
	public GameScene gameScene;
	public CommercialScene commercialScene;
	
	/**
	 * Passed to PurchaseObserver for theme 1 only.
	 */
	private Handler handler;
	private PurchaseObserver purchaseObserver;
	/**
	 * Used by onKeyDown to move the music stream volume.
	 */
	private AudioManager audioManager;
	
	/**
	 * Set in onCreate from getApplication(); nearly every method reads it, so they must not run
	 * before onCreate.
	 */
	static MagicAlchemist app;
	
	/**
	 * For theme 1, registers again the purchase observer that onStop removed. When app.coins is
	 * above 64 it drops to 36. If premium was set and billing is available, premium is then
	 * cleared, the settings are marked dirty and purchases are restored. Clearing premium must
	 * come first, because restoreTransactions only calls the service when premium is false. For
	 * example, coins 70 with premium true ends as coins 36 and premium false, followed by a
	 * restore request.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(app.theme == 1){			
			PurchaseObserverRegistry.register(purchaseObserver);												
			if(app.coins > 64){
				app.coins = 36;
				if(app.premium && billingService.isAvailable()){
					app.dirty = true;
					app.premium = false;
					restoreTransactions();
				}				
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(app.theme == 1){			
			PurchaseObserverRegistry.unregister(purchaseObserver);
		}
	}

	/**
	 * Does nothing while premium is set.
	 */
	public void restoreTransactions(){
		if(!app.premium)				
			billingService.restoreTransactions();
	}
	
	
	/**
	 * Downloads one line of semicolon-separated entries with 5 second connect and read timeouts,
	 * and only when app.soundEnabled is set. app.musicPlaying serves as the success flag. It is
	 * cleared first and set only when the line splits into exactly 1000 entries that each split on
	 * ':' into two tokens, and app.messages is then replaced by those entries. Any exception
	 * leaves the flag false and keeps the old messages. This includes a timeout and an empty
	 * response, where readLine returns null.
	 */
	public void loadHighscores() {
		app.musicPlaying = false;
		boolean musicOn = app.soundEnabled;
							
		try {											
			if(musicOn){							    	      
				URL url = new URL("http://highscores.example/magic-alchemist/highscores.dat");
				URLConnection conn = url.openConnection();
				conn.setReadTimeout( 5000 );
				conn.setConnectTimeout( 5000 );			

				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer buffer = new StringBuffer();
				try {
					buffer.append(in.readLine().toString());
				} finally {
					in.close();
				}

				String[] splitted = buffer.toString().split(";");
				// Any count other than 1000 changes nothing and leaves musicPlaying false.
				if(splitted.length == 1000)
				{
					boolean valid = true;
					for(int i=0;i<1000;i++){
						if(splitted[i] == null){
							valid = false;
							break;
						}
						// For example "12:abc" gives two tokens, while "12" or "12:a:b" gives one
						// or three, and a single such entry rejects the whole download.
						String[] tokens = splitted[i].split(":");	
						if(tokens.length != 2){
							valid = false;		
							break;
						}						
					}							
					if(valid){					
						app.musicPlaying = true;
						app.messages = buffer.toString().split(";");
					}else{
						// With exactly 1000 entries but one malformed, every slot of the current
						// app.messages gets the same default entry; this needs app.messages to
						// hold at least 1000 slots already.
						for(int i=0;i<1000;i++){
							app.messages[i] = "0:Unbesetzt";
						}
					}				
				}
			}
		} catch (Exception e) {
			app.musicPlaying = false;					
		} 		
	}

	/**
	 * Plays the tap sound with a pitch that rises with row. The rate is 0.5 + row × 0.125 for
	 * themes 1, 2 and 4, and 0.5 + row × 0.1 for theme 3, so row 4 gives 1.0 and 0.9. The grey
	 * argument is used as the volume only for theme 2, where 0 becomes 0.3, and for themes outside
	 * 1 to 4. Themes 1 and 3 force 0.7 and theme 4 forces 0.25. Themes outside 1 to 4 keep rate
	 * 1.0.
	 */
	public void playEffect2(int row, float grey) {
		if(app.effectsEnabled){
			float rate = 1.0f;			
			if(app.theme == 1){
				rate = 0.5f + ((float)row * 0.125f);
				grey = 0.7f;
			}else if(app.theme == 2){					
				grey = grey == 0.0f ? 0.3f : grey;
				rate = 0.5f + ((float)row * 0.125f);
			}else if(app.theme == 3){					
				grey = 0.7f;
				rate = 0.5f + ((float)row * 0.1f);
			}else if(app.theme == 4){
				grey = 0.25f;
				rate = 0.5f + ((float)row * 0.125f);
			}
			SoundEngine.sharedEngine().setEffectsRate(rate);			
			SoundEngine.sharedEngine().setEffectsVolume(grey);			    
			SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.tapSound);
		}
	}

	/**
	 * retries becomes 1 when a scene is already running and 0 otherwise; onFailedToReceiveAd sets
	 * 2, and destroyAd resets it to 0.
	 */
	@Override
	public void onReceiveAd(com.google.ads.Ad arg0) {		
		app.retries = 0;
		if(CCDirector.sharedDirector() != null && CCDirector.sharedDirector().getRunningScene() != null){
			app.retries = 1;
		}
	}
		
	@Override
	public void onFailedToReceiveAd(com.google.ads.Ad arg0, com.google.ads.AdRequest.ErrorCode arg1) {
		app.retries = 2;
	}

	@Override
	public void onPresentScreen(com.google.ads.Ad arg0) {		
	}

	@Override
	public void onDismissScreen(com.google.ads.Ad arg0) {
	}

	@Override
	public void onLeaveApplication(com.google.ads.Ad arg0) {
	}
	
	public void showToast(final String text){
		// Uses the director's activity as the context, so the director must already be attached.
		Toast toast = Toast.makeText(CCDirector.sharedDirector().getActivity(), text, Toast.LENGTH_LONG);				
		toast.show();
	}
	
	/**
	 * Writes the outcome to app.premium before the dialog appears, so the flag changes even if OK
	 * is never tapped. The dialog cannot be cancelled, and its only button goes to
	 * ResultDialogListener.
	 */
	public void showResultDialog(final boolean success){
		// Sets the calling thread's priority; showAd lowers it and fadeInAd lowers it further, and
		// each dialog method puts it back to default.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);						
		
		String successText = MagicAlchemist.activity.getResources().getString(StringIds.successText);
		String failureText = MagicAlchemist.activity.getResources().getString(StringIds.failureText);
		String message = success ? successText : failureText;					
		
		app.premium = success;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(MagicAlchemist.activity.getResources().getString(StringIds.okLabel), new ResultDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Builds the banner only while adView is null, so repeated calls add nothing. The banner
	 * starts GONE at the bottom of the frame over the GL view and becomes visible only through
	 * fadeInAd, although the ad request is sent at once.
	 */
	public void showAd() {
		if(adView == null){
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			
			adView = new AdView(MagicAlchemist.activity, com.google.ads.AdSize.BANNER, adId);
			adView.setAdListener(MagicAlchemist.activity);
			adView.setVisibility(View.GONE);
			// From API 11 the banner is drawn with a software layer.
			if(Build.VERSION.SDK_INT >= 11) {
		    	adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}							
			MagicAlchemist.activity.addContentView(adView, params);				
			com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();			
			adView.loadAd(adRequest);			
		}		
	}

	
	public void showMessageDialog(final String text){
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);			
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		builder.setMessage(text)
		       .setCancelable(false)
		       .setPositiveButton(MagicAlchemist.activity.getResources().getString(StringIds.okLabel), new MessageDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows the banner only while the running scene has tag 3, fading from transparent to opaque
	 * over 2 seconds. Before showAd has built the banner, or on any other scene, nothing happens.
	 */
	public void fadeInAd() {
		// only on the game scene
		if(adView != null && CCDirector.sharedDirector().getRunningScene().getTag() == 3){
			
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			
			// Clearing first stops any fade-out that is still running on the banner.
			adView.clearAnimation();
            adView.setBackgroundColor(Color.WHITE);
            adView.setVisibility(View.VISIBLE);            
            
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(2000);
            
            adView.startAnimation(anim);
		}
	}

	public void setNameText(String name) {
		nameInput.setText(name);		
	}

	/**
	 * Fades the banner over 6 seconds and leaves the end of the animation to AdFadeOutListener.
	 * Skipped when there is no banner or it is already GONE.
	 */
	public void fadeOutAd(){
		if(adView != null && adView.getVisibility() != View.GONE){
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(6000);            
            anim.setAnimationListener(new AdFadeOutListener(this));
            adView.clearAnimation();
            adView.startAnimation(anim);
		}
	}
	
	/**
	 * retries resets to 0 even without a banner. The banner is destroyed, detached from its parent
	 * and the field cleared, so the next showAd builds a new one.
	 */
	public void destroyAd() {
		app.retries = 0;		
		if(adView != null){			
			adView.destroy();
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}
	
	/**
	 * Builds the hidden, single-line name field once, limited to 30 characters, centred and
	 * (int)(app.screenWidth / 1.7) wide, so a 720 wide screen gives 423. Its top sits
	 * app.scaleValue(370) pixels down, and key presses go to NameKeyListener.
	 */
	public void createNameInput() {
		if(nameInput == null){
			nameInput = new EditText(this);			
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(30);			
			nameInput.setFilters(FilterArray);
			nameInput.setSingleLine();			
			nameInput.setVisibility(View.GONE);
			
			nameInput.setOnKeyListener(new NameKeyListener(this));
			
	    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(app.screenWidth/1.7),FrameLayout.LayoutParams.WRAP_CONTENT);
	    	layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams.topMargin = (int)app.scaleValue(370.0f);		
			addContentView(nameInput, layoutParams);			
		}		
	}

	/**
	 * Needs createNameInput to have run. Fills the field with app.playerName, colours the text
	 * orange for theme 1, green for 2 and red for 3 and 4 (other themes keep the default), then
	 * fades it in over 0.5 seconds.
	 */
	public void showNameInput() {
		nameInput.setVisibility(View.VISIBLE);
		nameInput.setBackgroundColor(0x88777777);
		nameInput.setText(app.playerName);
		switch(app.theme){
			case 1:				
				nameInput.setTextColor(Color.rgb(255, 190, 0));
				break;
			case 2:				
				nameInput.setTextColor(Color.rgb(152, 215, 48));
				break;
			case 3:				
				nameInput.setTextColor(Color.rgb(255, 0, 0));
				break;
			case 4:				
				nameInput.setTextColor(Color.rgb(255, 0, 0));
				break;
		}
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500);
		nameInput.clearAnimation();
		nameInput.startAnimation(anim);
	}
	
	public void hideNameInput() {
		// Fades the field out over 0.5 seconds and leaves the end to NameFadeOutListener; nothing
		// happens if the field is missing or already GONE.
		if(nameInput != null && nameInput.getVisibility() != View.GONE){
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500);
			anim.setAnimationListener(new NameFadeOutListener(this));
			nameInput.clearAnimation();			
			nameInput.startAnimation(anim);
		}		
	}

	public void showConfirmDialog() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);			
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		// Both variants show the same message. Theme 1 pairs the restart label with
		// ConfirmListener and CancelListener, and other themes pair the confirm label with
		// ConfirmRestartListener and CancelRestartListener.
		if(app.theme == 1){
		builder.setMessage(MagicAlchemist.activity.getResources().getString(StringIds.confirmText))
	       .setCancelable(false)
	       .setPositiveButton(MagicAlchemist.activity.getResources().getString(StringIds.restartLabel), new ConfirmListener(this))
	       .setNegativeButton(MagicAlchemist.activity.getResources().getString(StringIds.cancelLabel), new CancelListener(this));
		}else{
			builder.setMessage(MagicAlchemist.activity.getResources().getString(StringIds.confirmText))
		       .setCancelable(false)
		       .setPositiveButton(MagicAlchemist.activity.getResources().getString(StringIds.confirmLabel), new ConfirmRestartListener(this))
		       .setNegativeButton(MagicAlchemist.activity.getResources().getString(StringIds.cancelLabel), new CancelRestartListener(this));
		}
		AlertDialog alert = builder.create();
		alert.show();		
	}
	
	public void showNoticeDialog() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);			
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		builder.setMessage(MagicAlchemist.activity.getResources().getString(StringIds.noticeText))
	       .setCancelable(false)
	       .setPositiveButton(MagicAlchemist.activity.getResources().getString(StringIds.okLabel), new NoticeListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showExitDialog() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		builder.setMessage(MagicAlchemist.activity.getResources().getString(StringIds.exitText))
	       .setCancelable(false)
	       .setPositiveButton(MagicAlchemist.activity.getResources().getString(StringIds.confirmLabel), new ExitConfirmListener(this))
	       .setNegativeButton(MagicAlchemist.activity.getResources().getString(StringIds.cancelLabel), new ExitCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Does nothing while the menu is already running. Otherwise app.running is set to true before
	 * the 0.7 second flip, which makes handleBackPress ignore back presses until other code clears
	 * the flag.
	 */
	public void showMenu() {
		if(CCDirector.sharedDirector().getRunningScene() != menuScene)
		{
			app.running = true;
			CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, menuScene,
			        0));						
		}
	}

	/**
	 * Reuses the existing game scene instead of building a new one.
	 */
	public void showGame() {
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, gameScene,
			        0));						
	}

	/**
	 * From here each show method builds a new scene instance before flipping to it.
	 */
	public void showCredits() {
		creditsScene = new CreditsScene();
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, creditsScene,
		        0));						
	}
	
	public void showOptions() {
		optionsScene = new OptionsScene();
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, optionsScene,
		        0));						
	}

	/**
	 * Runs the splash again, which loads the textures and sprite sheets for the current quality and
	 * object sheet and builds new game and menu scenes.
	 */
	public void reloadGame() {
		app.removeSprites();
		splashScene = new SplashScene();
		CCDirector.sharedDirector().replaceScene(splashScene);
	}

	/**
	 * Order matters here. The intent extras must exist and carry "modus" and "adid", and app and
	 * MagicAlchemist.activity are set before anything uses them. The director is attached to the
	 * GL view before app.initialize, and settings load before computeLayout and the splash scene.
	 * The banner is only requested when the loaded settings leave app.premium false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   	super.onCreate(savedInstanceState);
	   	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	   	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);	   	 	  
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	
		app = (MagicAlchemist)getApplication();
		MagicAlchemist.activity = this;
		app.theme = getIntent().getExtras().getInt("modus");				
		adId = getIntent().getExtras().getString("adid");
		
		// The stored "bits" value picks the surface format. A missing or unparsable value falls
		// back to 2, which asks for 8 bits per RGBA channel with no depth or stencil buffer and a
		// translucent format.
		try{
			app.bits = Integer.parseInt(app.loadEncrypted("bits"));
		}catch(Exception ex){
			app.bits = 2;
		}
		
		glView = new CCGLSurfaceView(this);	
				
		if(app.bits == 2){			
			glView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);		
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
	   	
		setContentView(glView);
		
		CCDirector.sharedDirector().attachInView(glView);
	
		CCDirector.sharedDirector().setLandscape(false);			
		CCDirector.sharedDirector().setDisplayFPS(false);							
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		app.initialize();
		app.resetDefaults();				
		
		// Billing is set up only for theme 1; onStart, onStop and onDestroy repeat the same check.
		if(app.theme == 1){		
			handler = new Handler();
			purchaseObserver = new PurchaseObserver(this, handler);
			billingService = new BillingService();
			billingService.attach(this);			
			PurchaseObserverRegistry.register(purchaseObserver);			
		}
		
		// When the subclass posts this call to its handler, the field only exists after onCreate
		// returns.
		createNameInput();
		app.loadSettings();		    	    
	    app.computeLayout();
	    
		splashScene = new SplashScene();				
		CCDirector.sharedDirector().runWithScene(splashScene);
		
		if(!app.premium)
			MagicAlchemist.activity.showAd();				
	}
	
	/**
	 * Saves settings, then releases billing for theme 1. It removes the banner, frees all sounds
	 * and the shared sound engine, and ends the director before the superclass cleanup.
	 */
	@Override
	public void onDestroy() {
		if(app != null){
			app.saveSettings();
		}
		
		if(app.theme == 1){		
			billingService.dispose();
		}
				
		destroyAd();
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.purgeSharedEngine();
		CCDirector.sharedDirector().end();
		
		super.onDestroy();
	}
	
	/**
	 * Back runs handleBackPress, and then the director decides whether the press is consumed.
	 * Volume keys move the music stream with the system volume UI and are always consumed; any
	 * other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			handled = CCDirector.sharedDirector().onKeyDown(event);			
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:			
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);											       
			handled = true;
			break;		
		case KeyEvent.KEYCODE_VOLUME_UP:			
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);						       
			handled = true;
			break;
		}						
		return handled;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Settings are saved on every pause as well as on destroy.
		if(app != null){
			app.saveSettings();
		}
		SoundEngine.sharedEngine().pauseSound();
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music resumes only if it is enabled in the settings, but the director resumes either
		// way.
		if(app != null && app.musicEnabled)
		    SoundEngine.sharedEngine().resumeSound();
		CCDirector.sharedDirector().onResume();						
	}

	public void showHighscores() {
		highscoreScene = new HighscoreScene();
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, highscoreScene,
		        0));						
	}
	
	/**
	 * Theme 1 plays the whoosh effect twice at low rates (0.15, then 0.035), theme 4 plays the end
	 * sound at rate 0.8, and other themes play nothing.
	 */
	public void playEndSound() {
		if(app.effectsEnabled){
			if(app.theme == 1){				
				SoundEngine.sharedEngine().setEffectsRate(0.15f);			
				SoundEngine.sharedEngine().setEffectsVolume(1.0f);			    
				SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.whooshSound);
				SoundEngine.sharedEngine().setEffectsRate(0.035f);			
				SoundEngine.sharedEngine().setEffectsVolume(1.0f);			    
				SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.whooshSound);							
			}
			if(app.theme == 4){				
				SoundEngine.sharedEngine().setEffectsRate(0.8f);			
				SoundEngine.sharedEngine().setEffectsVolume(1.0f);			    
				SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.endSound);											
			}
		}		
	}
	
	public void playFallSound() {
		if(app.effectsEnabled){
			SoundEngine.sharedEngine().setEffectsRate(1.0f);			
			SoundEngine.sharedEngine().setEffectsVolume(0.2f);			    
			SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.fallSound);
		}		
	}
	
	/**
	 * The whoosh effect at normal rate and 0.1 volume.
	 */
	public void playMoveSound() {
		if(app.effectsEnabled){
			SoundEngine.sharedEngine().setEffectsRate(1.0f);			
			SoundEngine.sharedEngine().setEffectsVolume(0.1f); 			
		    SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.whooshSound);
		}
	}

	/**
	 * Theme 4 uses the alternative tap sound at double rate; every theme plays at volume 0.5.
	 */
	public void playTapSound() {
		if(app.effectsEnabled){
			if(app.theme == 4){
				SoundEngine.sharedEngine().setEffectsVolume(0.5f);			
				SoundEngine.sharedEngine().setEffectsRate(2.0f);			    
				SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.altTapSound);
			}else{
				SoundEngine.sharedEngine().setEffectsVolume(0.5f);			
				SoundEngine.sharedEngine().setEffectsRate(1.0f);			    
				SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.tapSound);
			}
		}
	}

	public void showManual() {
		manualScene = new ManualScene();
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, manualScene,
		        0));						
	}
	
	public void showCommercial() {
		commercialScene = new CommercialScene();
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, commercialScene,
		        0));						
	}

	public void showLikes() {
		likeScene = new LikeScene();
		CCDirector.sharedDirector().replaceScene(CCFlipXTransition.transition(0.7f, likeScene,
		        0));						
	}

	/**
	 * Preloads the looping track only when music is enabled, but starts playback in every case.
	 */
	public void playMusic() {	
		if(app.musicEnabled){
			SoundEngine.sharedEngine().preloadSound(MagicAlchemist.activity, SoundIds.musicTrack);
		}	
		SoundEngine.sharedEngine().playSound(this, SoundIds.musicTrack, true);
	}	
	
	public void pauseMusic() {
		SoundEngine.sharedEngine().pauseSound();
	}

	/**
	 * Only theme 4 has a win sound.
	 */
	public void playWinSound() {
		if(app.effectsEnabled && app.theme == 4){
			SoundEngine.sharedEngine().setEffectsVolume(1.0f);			
			SoundEngine.sharedEngine().setEffectsRate(1.0f);			    
			SoundEngine.sharedEngine().playEffect(MagicAlchemist.activity, SoundIds.winSound);
		}
	}

	public void exitApp() {
		finish();				
	}

	/**
	 * Acts only when a scene is running and app.running is false, then sets app.running to block
	 * repeated presses. Tag 1 finishes the activity. Tags 2 and 3 hand on to the options or game
	 * scene's menu button, and for tag 3 the name field is hidden first. Any other tag plays the
	 * tap, fades the banner for non-premium players and flips to the menu.
	 */
	public void handleBackPress() {
		if(CCDirector.sharedDirector().getRunningScene() != null && !app.running){
				app.running = true;
				// scene tags: 1 = splash, 2 = options, 3 = game
				if(CCDirector.sharedDirector().getRunningScene().getTag() == 1){
					finish();
				} else {
					if(CCDirector.sharedDirector().getRunningScene().getTag() == 2){
						optionsScene.buttonMenuTapped(null);
					}else if(CCDirector.sharedDirector().getRunningScene().getTag() == 3){
						hideNameInput();
						gameScene.buttonMenuTapped(null);
					}else{
						MagicAlchemist.activity.playTapSound();
						if(!app.premium)
							fadeOutAd();
						MagicAlchemist.activity.showMenu();
					}
				}
		}
	}
}
