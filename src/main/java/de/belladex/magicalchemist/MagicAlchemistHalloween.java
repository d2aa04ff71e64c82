/*
 * Halloween edition: it passes Halloween purchases, assets, styles, positions, sounds, fonts and
 * screen helper to the base, picks Halloween menu, game, tutorial and loading screens, and
 * replaces screen transitions with a black overlay and a falling guillotine blade.
 * createTransitionStage must run first, because it builds the actors that fadeOut, fadeIn and
 * undoGamescreen animate. Those methods set the shared transition flag, which tells
 * resizeTransitionStage to leave running actions alone.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.GetLocale;
import de.belladex.hasi.NativeTextView;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

public class MagicAlchemistHalloween extends MagicAlchemist{
	/**
	 * Index of the first playfield slot that setTutorialScreen seeds.
	 */
	public final static int defaultIndex;

	static {
		defaultIndex = 0;
		// Runs when the class is loaded, so the static version reads HALLOWEEN even before the
		// constructor passes it to the base.
		SingletonAbstract.gameVersion = SingletonAbstract.GameVersions.HALLOWEEN;
	}


	public MagicAlchemistHalloween(GetLocale getLocales, AdHandler adHandler, NativeTextView nativeTextView, PurchaseManager singlePurchases, PurchaseManager aboPurchases, String productListJson){
		super(SingletonAbstract.GameVersions.HALLOWEEN,
				getLocales,
				adHandler,
				nativeTextView,
				new Purchases(singlePurchases, aboPurchases, productListJson),
				new ScreenHelperHalloween(),
				new AssetsHalloween(),
				new ObjectStylesHalloween(),
				new PositionsHalloween(),
				new AssetsSoundsHalloween(),
				new AssetsFontsHalloween());
	}

	// *****************************************************
	// ***                                               ***
	// ***      Graphics overwritten for Transition      ***
	// ***                                               ***
	// *****************************************************
	public ExtendedImage blackOverlay;
	public ExtendedImage guillotine;
	public ExtendedImage guillotineRope;

	@Override
	public void fadeOut(ScreenAbstract.SceneType sceneType) {
		// The overlay starts transparent at y of minus 8 units, and with its height of screen
		// height plus 16 units it overhangs 8 units above and below. For example, unit 10 and
		// screen height 800 give y from -80 to 880. After the 0.5 s fade to black, the next screen
		// is set.
		blackOverlay.clearActions();
		blackOverlay.setPosition(0, -SingletonAbstract.unit * 8f);
		blackOverlay.setColor(0f, 0f, 0f, 0f);

		transition = true;
		blackOverlay.addAction(Actions.sequence(
				Actions.fadeIn(.5f),
				Actions.run(this.setNewScreenRunnable(sceneType)))
		);
	}

	@Override
	public void fadeIn(ScreenAbstract.SceneType sceneType) {
		// Reverse of fadeOut: the overlay starts opaque and fades away, taking 1.5 s when arriving
		// at the check-scores scene and 0.5 s otherwise, then afterTransitionAction runs.
		blackOverlay.clearActions();
		blackOverlay.setPosition(-SingletonAbstract.unit, -SingletonAbstract.unit * 8f);
		blackOverlay.setColor(0f, 0f, 0f, 1f);

		transition = true;
		blackOverlay.addAction(Actions.sequence(
				Actions.fadeOut(sceneType == ScreenAbstract.SceneType.SCENE_CHECKSCORES ? 1.5f: .5f),
				Actions.run(afterTransitionAction))
		);
	}

	@Override
	public final void createTransitionStage(){
		// Guard so the actors and the stage are built only once.
		if(transitionStage == null){

			// *** guillotine ***********************
			blackOverlay = new ExtendedImage(singleton.getAssets().getRegion("black"));

			guillotineRope = new ExtendedImage(singleton.getAssets().getRegion("guilliotine-rope"));

			// The rope is never added to the stage; the blade draws it, moving it each frame onto
			// the blade's top edge so it follows the blade as the blade drops and rises.
			guillotine = new ExtendedImage(singleton.getAssets().getRegion("guilliotine")){
				@Override
				public void draw(Batch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					guillotineRope.setPosition(guillotineRope.getX(), guillotine.getY()+guillotine.getHeight());
					guillotineRope.draw(batch, parentAlpha);
				}
			};


			// Sharing the main stage's viewport and batch puts transition actors in the same
			// coordinates as the screen beneath.
			transitionStage = new Stage(stage.getViewport(), stage.getBatch());
			resizeTransitionStage();
		}
	}

	@Override
	public void resizeTransitionStage() {
		final Stage s = transitionStage;
		if(s == null){
			return;
		}

		// Both actors are removed here so they can be re-added below in a fixed order, overlay
		// first and blade on top.
		s.clear();

		// While a transition runs, its actions are kept so the animation finishes across a resize;
		// otherwise leftover actions are dropped.
		if(!transition){
			blackOverlay.clearActions();
		}
		blackOverlay.setBounds(-SingletonAbstract.unit, -SingletonAbstract.unit, SingletonAbstract.screenWidth + 2*SingletonAbstract.unit, SingletonAbstract.screenHeight + 16*SingletonAbstract.unit);
		blackOverlay.setOrigin(Align.center);


		// *** Guillotine blade ***********************
		if(!transition){
			guillotine.clearActions();
		}
		// Width is layoutWidth minus 2 units. Height is scaled by new width / current width.
		// Example: a 200x100 region with layoutWidth 400 and unit 10 becomes 380x190.
		guillotine.setSize(SingletonAbstract.layoutWidth-2*SingletonAbstract.unit, guillotine.getHeight()*((SingletonAbstract.layoutWidth-2*SingletonAbstract.unit)/guillotine.getWidth()));
		guillotine.setPosition(
				SingletonAbstract.screenWidth / 2 - guillotine.getWidth()/2,
				0);
		if(!transition){
			guillotine.setVisible(false);
		}

		// The y given here is replaced on every draw by the blade's override.
		guillotineRope.setBounds(
				guillotine.getX(),
				0,
				guillotine.getWidth(),
				SingletonAbstract.screenHeight - guillotine.getHeight()/2);


		// *** add to stage ***********************
		s.addActor(blackOverlay);
		s.addActor(guillotine);
	}

	// **************************************************
	// ***                                            ***
	// ***      Initial classes for every version     ***
	// ***                                            ***
	// **************************************************

	@Override
	public void setMenuScreen() {
		setScreen(new ScreenMenuHalloween(this));
	}
	@Override
	public void setGameScreen() {
		setScreen(new ScreenGameHalloween(this));
	}
	@Override
	public void setGameScreenPhysics() {
		setScreen(new ScreenGameHalloweenPhysics(this));
	}
	@Override
	public final void setScreenTestBackground() {
		setScreen(new ScreenTestBackgroundHalloween(this));
	}
	@Override
	public void setTutorialScreen() {
		// Seeds the standard playfield data before the tutorial screen is built: fusions 1 for
		// slots 0 and 1, current 1 for slot 0 and 2 for slot 1.
		final Singleton singleton = getSingleton();

		final PlayfieldData playfieldDataStd = singleton.getPlayfieldDataStd();
		playfieldDataStd.fusions.put(defaultIndex, 1);
		playfieldDataStd.fusions.put(defaultIndex+1, 1);
		playfieldDataStd.current.put(defaultIndex, 1);
		playfieldDataStd.current.put(defaultIndex+1, 2);

		setScreen(new ScreenTutorialHalloween(this));
	}
	@Override
	public void setLoadingScreen() {
		setScreen(new ScreenLoadingHalloween(this));
	}
	@Override
	public void undoGamescreen(ScreenAbstract.SceneType sceneType) {


		stage.getRoot().clearActions();
		transition = true;

		blackOverlay.setColor(0f, 0f, 0f, 0f);

		// Overlay timeline: black after 0.3 s, held until 1.3 s, clear at 1.6 s, so the blade,
		// which lands at 1.0 s, hits while the screen is black.
		blackOverlay.addAction(Actions.sequence(
				Actions.fadeIn(.3f),
				Actions.delay(1),
				Actions.fadeOut(.3f))
		);

		// The blade starts at the screen top, out of view, and drops in 1 s with a bounce to a
		// negative y, so part of it ends below the bottom edge. It then runs MultiActionRunnable
		// with 3 and the scene type, rises back in 0.6 s and ends with SceneActionRunnable with 5.
		guillotine.setY(SingletonAbstract.screenHeight);
		guillotine.setVisible(true);
		guillotine.addAction(Actions.sequence(
				Actions.moveTo(guillotine.getX(), -guillotine.getHeight()/2.141f, 1f, Interpolation.bounceOut),
				Actions.run(new MultiActionRunnable(3, this, sceneType)),
				Actions.moveTo(guillotine.getX(), SingletonAbstract.screenHeight, .6f, Interpolation.sineIn),
				Actions.run(new SceneActionRunnable(this, 5)))
		);
	}
}
