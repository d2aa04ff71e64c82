/*
 * Queues the two outlined FreeType fonts for the Halloween version, both from font/blood.ttf with
 * the same border color and linear filtering. The size grows with SingletonAbstract.unitScaled
 * within fixed bounds, and the outline width grows with the size. The score font holds only digits
 * and number signs. The standard font holds capital letters, umlauts, punctuation and digits.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.SingletonAbstract;

import java.util.Locale;

class AssetsFontsHalloween extends AssetsFonts {
	public AssetsFontsHalloween() {}

	@Override
	public void loadScoreFont() {
		// Example: unitScaled 20 gives a size of 70 and an outline of 70/26 ≈ 2.7; the clamps keep
		// the size between 12 and 120 and the outline between 1 and 8.
		int fontSize = MathUtils.round(MathUtils.clamp(3.5f * SingletonAbstract.unitScaled, 12, 120));
		float outlineWidth = MathUtils.clamp(fontSize / 26f, 1, 8);

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFont.fontFileName = "font/blood.ttf";
		freeTypeFont.fontParameters.size = fontSize;
		freeTypeFont.fontParameters.borderWidth = outlineWidth;
		freeTypeFont.fontParameters.borderColor = new Color(0.471f, 0.061f, 0.024f, 1f);
		// Only these glyphs are rendered, so the score font cannot draw letters.
		freeTypeFont.fontParameters.characters = ".0123456789+%";
		freeTypeFont.fontParameters.minFilter = freeTypeFont.fontParameters.magFilter = Texture.TextureFilter.Linear;
		freeTypeFont.fontParameters.packer = assetManager;

		singleton.getAssets().load("score.ttf", BitmapFont.class, freeTypeFont);
	}

	@Override
	public void loadStdFont() {

		// Same scheme as the score font but 4.5 units per size, with an upper bound of 160.
		int fontSize = MathUtils.round(MathUtils.clamp(4.5f * SingletonAbstract.unitScaled, 12, 160));
		float outlineWidth = MathUtils.clamp(fontSize / 26f, 1, 8);

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFont.fontFileName = "font/blood.ttf";
		freeTypeFont.fontParameters.size = fontSize;
		freeTypeFont.fontParameters.borderWidth = outlineWidth;
		freeTypeFont.fontParameters.borderColor = new Color(0.471f, 0.061f, 0.024f, 1f);
		// The lowercase letters and umlauts are upper-cased, so only capitals end up in the font.
		// Locale.US keeps this result the same on every device locale.
		freeTypeFont.fontParameters.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZäüö.:-,!?".toUpperCase(Locale.US) + ".0123456789+";
		freeTypeFont.fontParameters.minFilter = freeTypeFont.fontParameters.magFilter = Texture.TextureFilter.Linear;
		freeTypeFont.fontParameters.packer = assetManager;

		singleton.getAssets().load("stdFont.ttf", BitmapFont.class, freeTypeFont);
	}
}
