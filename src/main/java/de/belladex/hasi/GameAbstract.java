package de.belladex.hasi;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * The libGDX game. create() starts everything, setNewScreen maps a scene to the version's screen,
 * and a screen change with transition runs showNewScreenWithTransition -> fadeOut ->
 * setNewScreenRunnable -> setNewScreen(scene, true) -> fadeIn -> afterTransitionAction. All
 * screens share one stage; render draws the screen, then the message box, the transition stage
 * and the debug overlay on top.
 */
public abstract class GameAbstract extends Game {
	public final SingletonAbstract singleton;
	/**
	 * The stage of all screens, also known as gameStage. Its viewport is a ScreenViewport.
	 */
	public Stage stage, gameStage;
	public Stage transitionStage;
	/**
	 * The current screen under the names its users know it by.
	 */
	public ScreenAbstract screen, currentScreen, activeScreen, receiver;
	/**
	 * Set while a transition runs; afterTransitionAction clears it.
	 */
	public boolean transition;
	/**
	 * A screen asked for while a transition ran; render shows it once the flag is cleared.
	 */
	public ScreenAbstract.SceneType pendingScene;
	public final Runnable afterTransitionAction;
	public final InputMultiplexer input;
	public GestureDetector gestureDetector;

	/**
	 * Runs before libGDX starts, so nothing here may touch Gdx.
	 */
	public GameAbstract() {
		singleton = getSingleton();
		afterTransitionAction = new AfterTransitionRunnable(this);
		input = new InputMultiplexer();
	}

	public abstract SingletonAbstract getSingleton();

	@Override
	public void create() {
		stage = gameStage = new Stage(new ScreenViewport(), new ExtendedSpriteBatch());
		singleton.getResolution((ScreenViewport) stage.getViewport());

		singleton.initClasses();
		// the layout reads the stored difficulty and the ad-free purchase
		singleton.getPrefs().loadData();
		// getResolution ran before the stored portrait lock was loaded
		singleton.getAdHandler().setToPortrait();
		singleton.getPositions().init();
		installPurchases();

		// What the loading screen shows: the permanent atlases, the standard and the score font;
		// the other fonts, and with them the message box and the transition stage, follow on the
		// loading screen.
		singleton.getAssets().loadGraphics();
		singleton.getFonts().loadStdFont();
		singleton.getAssets().loadStartAssets();
		singleton.getFonts().setStdFont();

		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		setNewScreen(ScreenAbstract.SceneType.SCENE_LOAD, false);
	}

	/**
	 * Installs both purchase managers with one offer per shop id: the subscriptions on the abo
	 * manager, everything else on the single manager, undos as consumables.
	 */
	public final void installPurchases() {
		PurchasesAbstract purchases = singleton.getPurchases();
		purchases.singlePurchases.singleton = singleton;
		purchases.aboPurchases.singleton = singleton;

		PurchaseManagerConfig singleConfig = new PurchaseManagerConfig();
		PurchaseManagerConfig aboConfig = new PurchaseManagerConfig();
		for (DataSet.Modus modus : singleton.purchasesData.modes) {
			for (DataSet set : singleton.purchasesData.setsByModus.get(modus)) {
				if (set.option == PurchasesAbstract.PurchaseOptions.ABO || set.option == PurchasesAbstract.PurchaseOptions.ABOYEAR) {
					aboConfig.addOffer(new Offer().setType(OfferType.SUBSCRIPTION).setIdentifier(set.shopId));
				} else {
					singleConfig.addOffer(new Offer().setType(set.option == PurchasesAbstract.PurchaseOptions.UNDO ? OfferType.CONSUMABLE : OfferType.ENTITLEMENT).setIdentifier(set.shopId));
				}
			}
		}
		// The store key the launcher hands in.
		singleConfig.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE, purchases.storeName);
		aboConfig.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE, purchases.storeName);

		if (purchases.singlePurchases.purchaseManager != null) {
			purchases.singlePurchases.purchaseManager.install(purchases.singlePurchases.observer, singleConfig, true);
		}
		if (purchases.aboPurchases.purchaseManager != null) {
			purchases.aboPurchases.purchaseManager.install(purchases.aboPurchases.observer, aboConfig, true);
		}
	}

	/**
	 * Called by AssetsAbstract.getAssets once everything is loaded. The transition stage needs
	 * the atlas regions, so it is built here.
	 */
	public void onAssetsLoaded() {
		createTransitionStage();
	}

	@Override
	public void setScreen(Screen newScreen) {
		screen = currentScreen = activeScreen = receiver = (ScreenAbstract) newScreen;
		super.setScreen(newScreen);
	}

	@Override
	public void render() {
		setInputProcessors();
		if (!transition && pendingScene != null) {
			ScreenAbstract.SceneType sceneType = pendingScene;
			pendingScene = null;
			showNewScreenWithTransition(sceneType);
		}

		Color background = singleton.getAssets().getBackgroundColor();
		ScreenUtils.clear(background.r, background.g, background.b, 1);
		float delta = Gdx.graphics.getDeltaTime();

		if (screen != null) {
			screen.render(delta);
		}

		MessageStageAbstract messageBox = singleton.getMessageBox();
		if (messageBox != null) {
			messageBox.act(delta);
			messageBox.draw();
		}

		if (transitionStage != null) {
			transitionStage.act(delta);
			transitionStage.draw();
		}

		if (singleton.getHasiDebug().isDebug()) {
			singleton.getHasiDebug().draw();
		}
	}

	/**
	 * Input goes to the message box first, then the debug overlay, the screen's stage, a gesture
	 * detector and last the screen itself, which handles the back key. The message box is rebuilt
	 * now and then, so the list is renewed every frame.
	 */
	public final void setInputProcessors() {
		input.clear();
		MessageStageAbstract messageBox = singleton.getMessageBox();
		if (messageBox != null) input.addProcessor(messageBox);
		if (singleton.getHasiDebug().isDebug()) input.addProcessor(singleton.getHasiDebug().getStage());
		if (currentScreen != null) input.addProcessor(currentScreen.stage);
		if (gestureDetector != null) input.addProcessor(gestureDetector);
		if (currentScreen != null) input.addProcessor(currentScreen);
	}

	public void initGestureDetector(GestureDetector.GestureListener listener) {
		gestureDetector = new GestureDetector(listener);
	}

	public void removeGestureDetector() {
		gestureDetector = null;
	}

	/**
	 * The screen reloads itself for the new size (ScreenAbstract.resize); the debug panel keeps
	 * to its corner.
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		singleton.getHasiDebug().resizeDebugStage();
	}

	@Override
	public void pause() {
		super.pause();
		singleton.getPrefs().saveData();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (screen != null) screen.dispose();
		singleton.getHasiDebug().dispose();
		singleton.getPurchases().dispose();
		singleton.getAssets().dispose();
		// the glyph pages of the generated fonts
		singleton.getFonts().packer.dispose();
		stage.dispose();
		stage.getBatch().dispose();
	}

	// *****************************************************
	// ***               screen switching                ***
	// *****************************************************

	/**
	 * Fades out, switches and fades in; asked while a transition runs, it waits for its end. Starting
	 * a game counts towards the interstitial: once adCount has reached its threshold and ads may be
	 * shown, the ad screen comes first and leads on to the game; otherwise the count goes up.
	 */
	public void showNewScreenWithTransition(ScreenAbstract.SceneType sceneType) {
		if (transition) {
			pendingScene = sceneType;
			return;
		}

		if ((sceneType == ScreenAbstract.SceneType.SCENE_GAME || sceneType == ScreenAbstract.SceneType.SCENE_GAME_GRAVITY)
				&& !singleton.getPurchases().isAdfree() && !singleton.getPurchases().isTrial()) {
			if (PrefsAbstract.adCount >= PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold && singleton.getAdHandler().canShowAds()) {
				ScreenInterstitial.nextScene = sceneType;
				sceneType = ScreenAbstract.SceneType.SCENE_INTERSTITIAL;
			} else {
				PrefsAbstract.adCount++;
			}
		}

		transition = true;
		if (currentScreen != null) currentScreen.setScreenTouchable(false);
		fadeOut(sceneType);
	}

	/**
	 * What fadeOut runs once the screen is covered.
	 */
	public Runnable setNewScreenRunnable(ScreenAbstract.SceneType sceneType) {
		return new SceneSwitchRunnable(this, sceneType, 0);
	}

	/**
	 * The old screen is disposed first, which clears the shared stage, then the new screen is
	 * built. With a transition it fades in, else it is finished at once.
	 */
	public void setNewScreen(ScreenAbstract.SceneType sceneType, boolean withTransition) {
		if (currentScreen != null) currentScreen.dispose();

		switch (sceneType) {
			case SCENE_LOAD:
				setLoadingScreen();
				break;
			case SCENE_GAME:
			case SCENE_GAME_INSTANTLY:
				setGameScreen();
				break;
			case SCENE_GAME_GRAVITY:
				setGameScreenPhysics();
				break;
			case SCENE_HIGHSCORE:
				setScreenHighscores();
				break;
			case SCENE_CHECKSCORES:
				setScreenCheckScores();
				break;
			case SCENE_OPTIONS:
				setScreenOptions();
				break;
			case SCENE_CREDITS:
				setScreenCredits();
				break;
			case SCENE_PURCHASE:
				setScreenPurchase();
				break;
			case SCENE_STYLES:
				setScreenStyles();
				break;
			case SCENE_TIPS:
				setScreenTips();
				break;
			case SCENE_CONSENT:
				setScreenConsent(ScreenConsentAbstract.startScene);
				break;
			case SCENE_TUTORIAL:
				setTutorialScreen();
				break;
			case SCENE_TEST:
				setScreenTest();
				break;
			case SCENE_TESTBACKGROUND:
				setScreenTestBackground();
				break;
			case SCENE_PROMOTION:
				setScreenPromotion();
				break;
			case SCENE_TRIAL:
				setScreenTrial();
				break;
			case SCENE_SANDPAINTING:
				setScreenSandPainting();
				break;
			case SCENE_INTERSTITIAL:
				setScreen(new ScreenInterstitial(this));
				break;
			default:
				// the menu, and every scene this version has no screen for
				setMenuScreen();
				break;
		}

		new SceneRunnable(this, sceneType, withTransition).run();
	}

	/**
	 * The third flag is not used by this version; it switches like setNewScreen(scene, flag).
	 */
	public void setNewScreen(ScreenAbstract.SceneType sceneType, boolean withTransition, boolean unused) {
		setNewScreen(sceneType, withTransition);
	}

	public final void changeScreen(ScreenAbstract.SceneType sceneType, boolean withTransition) {
		setNewScreen(sceneType, withTransition);
	}

	public final void showScreen(ScreenAbstract.SceneType sceneType, boolean withTransition) {
		setNewScreen(sceneType, withTransition);
	}

	/**
	 * Covers the screen, then runs setNewScreenRunnable(sceneType).
	 */
	public abstract void fadeOut(ScreenAbstract.SceneType sceneType);

	/**
	 * Uncovers the new screen, then runs afterTransitionAction.
	 */
	public abstract void fadeIn(ScreenAbstract.SceneType sceneType);

	public abstract void createTransitionStage();

	public abstract void resizeTransitionStage();

	public abstract void undoGamescreen(ScreenAbstract.SceneType sceneType);

	// *****************************************************
	// ***          the screens of the version           ***
	// *****************************************************

	public abstract void setLoadingScreen();

	public abstract void setMenuScreen();

	public abstract void setGameScreen();

	public abstract void setGameScreenPhysics();

	public abstract void setTutorialScreen();

	public abstract void setScreenCredits();

	public abstract void setScreenPurchase();

	public abstract void setScreenStyles();

	public abstract void setScreenTest();

	public abstract void setScreenOptions();

	public abstract void setScreenHighscores();

	public abstract void setScreenTrial();

	public abstract void setScreenTips();

	public abstract void setScreenCheckScores();

	public abstract void setScreenTestBackground();

	public abstract void setScreenSandPainting();

	public abstract void setScreenPromotion();

	public abstract void setScreenConsent(ScreenAbstract.SceneType sceneType);
}
