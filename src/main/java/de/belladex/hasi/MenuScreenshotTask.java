package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

/**
 * Delayed step of the store-screenshot mode: takes the menu shot on the render thread through
 * ScreenActionRunnable type 1.
 */
class MenuScreenshotTask extends Timer.Task {
	public final ScreenLoadingAbstract screenLoading;

	public MenuScreenshotTask(ScreenLoadingAbstract screenLoading) {
		this.screenLoading = screenLoading;
	}

	@Override
	public void run() {
		Gdx.app.postRunnable(new ScreenActionRunnable(this, 1));
	}
}
