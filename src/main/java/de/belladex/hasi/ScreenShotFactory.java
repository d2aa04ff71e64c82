package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.util.zip.Deflater;

/**
 * Writes the current frame as a PNG. Must run on the render thread, after the frame was drawn.
 */
public final class ScreenShotFactory {

	private ScreenShotFactory() {
	}

	/**
	 * Store screenshot: "screenshots/" + name + ".png" in local storage.
	 */
	public static void saveScreenshotNew(String name) {
		writeFrame(Gdx.files.local("screenshots/" + name + ".png"));
	}

	/**
	 * Screenshot to share; the caller chooses the file. The frame holds the texts in the language
	 * that is set, so isEnglish changes nothing here.
	 */
	public static void getScreenShot(FileHandle target, boolean isEnglish) {
		writeFrame(target);
	}

	private static void writeFrame(FileHandle target) {
		Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
		// GL rows start at the bottom, PNG rows at the top.
		PixmapIO.writePNG(target, pixmap, Deflater.DEFAULT_COMPRESSION, true);
		pixmap.dispose();
	}
}
