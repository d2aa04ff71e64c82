package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

/**
 * Layout of a version. init computes it from the current resolution and runs again after every
 * orientation change or purchase that changes the ad space.
 */
public abstract class PositionsAbstract {

	public abstract void init();

	/**
	 * The banner runs along the bottom of the safe area, as high as the ad size asks for.
	 */
	public Rectangle getBannerAdPosition() {
		SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
		return new Rectangle(SingletonAbstract.safeInsetLeft, SingletonAbstract.safeInsetBottom, SingletonAbstract.safeWidth, singleton.getBannerAdHeight());
	}
}
