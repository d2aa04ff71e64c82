/*
 * Builds the style selection screen: a dimmed background and compact headline, then the style
 * layers from the base class, where each style is previewed by two pooled alchemist objects from
 * getPreviewObjects. Every preview object is also kept in styleObjects, so dispose can hand them
 * all back to the asset pool at once. Choosing a style ends in startGame, which applies the chosen
 * imago and background styles and restarts both playfields. goBack is refused while a purchase is
 * running.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenStylesAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;

class ScreenStyles extends ScreenStylesAbstract {
    public final Singleton gameSingleton;
    public final Array styleObjects;

    public ScreenStyles(GameAbstract game) {
        super(game);
	    gameSingleton = Singleton.getInstance();
        final Group menuGroup = gameSingleton.getHelper().createCompactHeadline();
	    stage.addActor(gameSingleton.getHelper().createDimmedBackground());
	    stage.addActor(menuGroup);
	
	    // Sized for four objects per purchasable style; the libGDX Array grows if more previews
	    // are built.
	    styleObjects = new Array(singleton.getPurchases().getPurchasesStyleSize() * 4);
        initLayer(menuGroup.getY());

	    // Springtime only: the sand painting start button is placed directly below the BUTTONSTART
	    // actor of the fourth background's group and added to that group.
	    if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
		    Group backgroundGroup = styleGroups.get(PurchasesAbstract.PurchaseOptions.BACKGROUND4);
		    Actor buttonStart = ScreenSandPaintingAbstract.getButton(sandPaintingContext);

		    Actor buttonStartTough = backgroundGroup.findActor("BUTTONSTART");
		    buttonStart.setPosition(buttonStartTough.getX(), buttonStartTough.getY() - buttonStart.getHeight());
		    backgroundGroup.addActor(buttonStart);
	    }
    }
	
	@Override
	public void dispose() {
    	super.dispose();
		final Array objects = styleObjects;
		// Returns every preview object collected by getPreviewObjects to the shared pool.
		Singleton.getInstance().getAssets().objectPool.freeAll(objects);
	}
	
	@Override
	public Group getPreviewObjects(int purchaseKey, float width, float height, boolean buy) {
		Actor alchemistObject;
		// For height 100: y is 25, each object is 47.5 wide and 50 high, the side padding is 1.25,
		// and the group becomes 100 by 125.
		float y = 1.25f * height - height;
		final float fwidth = 0.95f * height / 2f;
		final float fheight = height / 2;
		final float paddingWidth = (fheight - fwidth) / 2;
		int bx = 0;
		int by = 1;
		
		final Group menuGroup = new Group();
		menuGroup.setTransform(false);
		menuGroup.setSize(height, height + y);
		
		// Two objects are made, in grid cells (bx, by) = (0,1) and then (1,1); after the second
		// one bx wraps to 0 and by drops to 0.
		for (int i = 0; i < 2; i++) {
			alchemistObject = AlchemistObject.obtain(fwidth, fheight, fheight, AlchemistObject.Choices.STYLESCREEN, i + 1, purchaseKey, bx, by);
			((AlchemistObject)alchemistObject).changeTexture();
			((AlchemistObject)alchemistObject).setScreenPosition();
			alchemistObject.setVisible(true);
			alchemistObject.setPosition(alchemistObject.getX() + paddingWidth, alchemistObject.getY() + y);
			menuGroup.addActor(alchemistObject);
			bx++;
			if (bx > 1) {
				bx = 0;
				by--;
			}
			styleObjects.add(alchemistObject);
		}
		
		return menuGroup;
	}
	
	@Override
	public void goBack() {
		// Leaving is blocked while a purchase is in progress; otherwise the initialized flag is
		// cleared before the base class navigates back.
		if (singleton.getPurchases().purchaseActive())
			return;

        SingletonAbstract.initialized = false;
		super.goBack();
	}
	
	@Override
	public void startGame(int imagoStyle, int backgroundStyle) {
        SingletonAbstract abstractSingleton = singleton;
		// Passing -1 for either argument keeps the current style.
		if (imagoStyle != -1)
            abstractSingleton.getAssets().changeImagoStyle(imagoStyle);
		
		if (backgroundStyle != -1)
            abstractSingleton.getAssets().changeBackgroundStyle(backgroundStyle);
		
		gameSingleton.getPlayfieldDataStd().resetPlayfield();
		gameSingleton.getPlayfieldDataGravity().initGame();
        gameSingleton.startNewGame(true);
	}
	
}
