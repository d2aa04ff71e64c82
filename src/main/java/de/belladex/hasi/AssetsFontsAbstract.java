package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The FreeType fonts of a version and their label styles. The load methods queue a font in the
 * asset manager; once loaded, the set methods fetch it and build its style. All generated fonts
 * share one packer, so their glyphs share texture pages. The clear font ("clearfont.ttf") is
 * queued by the loading screen, and AssetsAbstract.getAssets builds its style systemLabelStyle.
 */
public abstract class AssetsFontsAbstract {
	public final SingletonAbstract singleton;
	/**
	 * The packer is known to the version classes as assetManager too.
	 */
	public final PixmapPacker packer, assetManager;

	public BitmapFont clearFont, stdFont, scoreFont, menuFont;
	public Label.LabelStyle systemLabelStyle, standardTextStyle, scoreTextStyle, menuTextStyle;

	/**
	 * Runs before libGDX starts, so nothing here may touch Gdx.
	 */
	public AssetsFontsAbstract(SingletonAbstract singleton) {
		this.singleton = singleton;
		packer = assetManager = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, false);
	}

	/**
	 * queues "stdFont.ttf"
	 */
	public abstract void loadStdFont();

	/**
	 * queues "score.ttf"
	 */
	public abstract void loadScoreFont();

	/**
	 * queues "menuFont.ttf"
	 */
	public abstract void loadMenuFont();

	public final void setStdFont() {
		stdFont = fetch("stdFont.ttf");
		if (stdFont != null) standardTextStyle = new Label.LabelStyle(stdFont, Color.WHITE);
		// the clear font is loaded in the same step as the standard font
		if (clearFont == null) clearFont = fetch("clearfont.ttf");
	}

	public final void setScoreFont() {
		scoreFont = fetch("score.ttf");
		if (scoreFont != null) scoreTextStyle = new Label.LabelStyle(scoreFont, Color.WHITE);
	}

	public final void setMenuFont() {
		menuFont = fetch("menuFont.ttf");
		if (menuFont != null) menuTextStyle = new Label.LabelStyle(menuFont, Color.WHITE);
	}

	/**
	 * @return the loaded font, or null while it is not loaded
	 */
	public final BitmapFont fetch(String assetName) {
		AssetsAbstract assets = singleton.getAssets();
		if (!assets.assetManager.isLoaded(assetName)) return null;
		BitmapFont font = assets.get(assetName, BitmapFont.class);
		// labels scale these fonts freely
		font.setUseIntegerPositions(false);
		return font;
	}

	public final Label.LabelStyle getClearTextStyle() {
		return systemLabelStyle;
	}

	/**
	 * Scale that makes a line of clear text 1.5 base font sizes high.
	 */
	public final float getClearFontScale() {
		return SingletonAbstract.baseFontSize * 1.5f / systemLabelStyle.font.getLineHeight();
	}

	public final Label.LabelStyle getStandardTextStyle() {
		return standardTextStyle;
	}

	public final Label.LabelStyle getScoreTextStyle() {
		return scoreTextStyle;
	}

	public final Label.LabelStyle getMenuTextStyle() {
		return menuTextStyle;
	}
}
