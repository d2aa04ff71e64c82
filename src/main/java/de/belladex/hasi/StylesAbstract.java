package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

import de.belladex.magicalchemist.GameBackgroundAbstract;

/**
 * Catalogue of the object styles and backgrounds of a version. It is built before libGDX starts,
 * so it takes the singleton when the purchase names are set, which PrefsAbstract.loadData does
 * first.
 */
public abstract class StylesAbstract {
	public SingletonAbstract singleton;

	/**
	 * Subclasses register their style and background sets after calling this.
	 */
	public void setPurchaseNames() {
		singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
	}

	public abstract GameBackgroundAbstract getGameBackground(int motionSpeed, ScreenAbstract currentScreen);

	public abstract DataAbstractStyles getCurrentObjectStyle();

	/**
	 * @return the style number if such a style set is registered, else the standard style 0
	 */
	public int checkIfStyleExists(int style) {
		return singleton.purchasesData.getSetByNr(DataSet.Modus.STYLE, style) != null ? style : 0;
	}

	/**
	 * @return the background number if such a background set is registered, else 0
	 */
	public int checkIfBackgroundExists(int background) {
		return singleton.purchasesData.getSetByNr(DataSet.Modus.BACKGROUND, background) != null ? background : 0;
	}
}
