package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.AssetsFontsAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Fonts shared by the versions: the menu font. Each version adds its standard and score font.
 */
public abstract class AssetsFonts extends AssetsFontsAbstract {

	public AssetsFonts() {
		super(Singleton.getInstance());
	}

	@Override
	public void loadMenuFont() {
		// Size is 3 units clamped to 12..120, e.g. unitScaled 20 gives 60 with outline about 2.3.
		int fontSize = MathUtils.round(MathUtils.clamp(3f * SingletonAbstract.unitScaled, 12, 120));

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFont = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFont.fontFileName = "font/std_magic.ttf";
		freeTypeFont.fontParameters.size = fontSize;
		freeTypeFont.fontParameters.borderWidth = MathUtils.clamp(fontSize / 26f, 1, 8);
		freeTypeFont.fontParameters.borderColor = new Color(0f, 0f, 0f, 0.8f);
		freeTypeFont.fontParameters.minFilter = freeTypeFont.fontParameters.magFilter = Texture.TextureFilter.Linear;
		freeTypeFont.fontParameters.packer = packer;

		singleton.getAssets().load("menuFont.ttf", BitmapFont.class, freeTypeFont);
	}
}
