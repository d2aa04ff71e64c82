package de.belladex.hasi;

/**
 * Desktop tool for store screenshots, reached only from the screenshot modes of the loading
 * screen. The version sets up the scenes; takeShot saves the frame.
 */
public abstract class ScreenShotAbstract {

	/**
	 * Turns the menu hints on or off for the shots.
	 */
	public abstract void setHints(boolean show);

	public abstract void getShot(GameAbstract game, int x, int y, int mode);

	/**
	 * Saves the current frame; index and size go into the file name.
	 */
	public static void takeShot(int index, int width, int height) {
		ScreenShotFactory.saveScreenshotNew("shot" + index + "_" + width + "x" + height);
	}
}
