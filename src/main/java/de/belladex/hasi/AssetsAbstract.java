/*
 * Base for the game's asset handling around one libGDX AssetManager. It picks the theme colors per
 * game version, queues textures, atlases, fonts, pixmaps and bundles, and answers lookups of atlas
 * regions and nine-patches through the caches of the shared TexturePoolAbstract. Loading is either
 * incremental, by calling getUpdate until it returns true, or blocking, through finishLoading in
 * the get-and-load helpers. getAssets runs once the queue is done, wires up sounds, fonts and the
 * label style, and then tells the game that assets are loaded.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public abstract class AssetsAbstract {
    public final Color backgroundColor, headlineColor, textColor;
    public final SingletonAbstract singleton;
    /**
     * Owns every loaded asset, so dispose releases them all at once.
     */
    public final AssetManager assetManager;
    public boolean disposed;
    public boolean loadingFinished;
    /**
     * This constructor leaves it null, yet the region, nine-patch and loadGraphics methods
     * dereference it, so it must be set before any of them run.
     */
    public TexturePoolAbstract texturePool;

    public AssetsAbstract(SingletonAbstract singleton) {
        this.singleton = singleton;
        assetManager = new AssetManager();
        disposed=false;
        // The generator loader is registered first because the .ttf BitmapFont loader builds each
        // font from a FreeTypeFontGenerator that it loads through this same manager.
        Class classType = FreeTypeFontGenerator.class;
        assetManager.setLoader(classType, new FreeTypeFontGeneratorLoader(new InternalFileHandleResolver()));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(new InternalFileHandleResolver()));

        // The copies keep the shared DefinedColors constants unchanged when set is called below.
        // Versions not named in the switch keep white text and headlines on black.
        backgroundColor = DefinedColors.black.cpy();
        headlineColor = DefinedColors.white.cpy();
        textColor = DefinedColors.white.cpy();

        // standard values
        switch (SingletonAbstract.gameVersion) {
            case CLASSIC:
            case SHUFFLE:
            case ANIMALKINGDOM:
            case FORKIDS:
                headlineColor.set(DefinedColors.gold);
                break;
            case HALLOWEEN:
                headlineColor.set(DefinedColors.red);
                break;
            case SPRINGTIME:
                headlineColor.set(0.42f, 0.90f, 0.15f, 1.f);
                break;
            case UNDERTHESEA:
                headlineColor.set(DefinedColors.yellow);
                break;
            case XMAS:
                textColor.set(DefinedColors.gold);
                break;
            case MINDSENSUS:
                textColor.set(DefinedColors.black);
                headlineColor.set(DefinedColors.black);
                break;
        }
    }

    public final I18NBundle loadBundle(Locale locale) {
        // The bundle is unloaded first so the new locale is read; otherwise the manager would keep
        // returning the bundle already loaded for the earlier locale.
        if (assetManager.isLoaded("local/ma"))
            assetManager.unload("local/ma");

        assetManager.load("local/ma", I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(locale));
        // Blocks until every queued asset has loaded, not only the bundle.
        assetManager.finishLoading();
        return assetManager.get("local/ma", I18NBundle.class);
    }

    public void changeBackgroundStyle(int newStyle) {
    }

    public void changeImagoStyle(int newStyle) {
    }

    public final void clearPooledNinePatch() {
        // Empties the cached nine-patches of each atlas key. Every key in atlasPaths needs an
        // entry in ninePatches, or get returns null here.
        for (ObjectMap.Entry<TexturePoolAbstract.PackPath, String> made : texturePool.atlasPaths) {
            texturePool.ninePatches.get(made.key).clear();
        }
    }

    public void dispose() {
        if (!disposed) {
            // The flag is set before disposing so a second call does nothing.
            disposed = true;
            if (assetManager != null)
                assetManager.dispose();
        }
    }

    public final <C> C get(String assetName, Class<C> clazz) {
        return assetManager.get(assetName, clazz);
    }

    public void getAssets() {
        // Blocks until the queue is empty, so everything below can take its assets straight from
        // the manager.
        assetManager.finishLoading();

        AssetsSoundsAbstract sounds = singleton.getSounds();
        // Music for the current stage is loaded only when the music volume is above zero and the
        // stage has no entry in the map yet.
        if (PrefsAbstract.musicVolume > 0) {
            if (sounds.musics.get(PrefsAbstract.stage) == null) {
                sounds.loadMusic(PrefsAbstract.stage);
            }
        }

        singleton.getSounds().loadSounds();
        singleton.getFonts().setStdFont();
        singleton.getFonts().setScoreFont();
        singleton.getFonts().setMenuFont();

        // label style with the clear font, created once
        AssetsFontsAbstract fonts = singleton.getFonts();
        // The style is built once. If clearfont.ttf is not loaded, it stays null and a later call
        // tries again. The text is white by default, black for MINDSENSUS and a cream tone for
        // SHUFFLE.
        if (fonts.systemLabelStyle == null) {
            SingletonAbstract fontsSingleton = fonts.singleton;
            if (fontsSingleton.getAssets().assetManager.isLoaded("clearfont.ttf")) {
                BitmapFont font = fontsSingleton.getAssets().get("clearfont.ttf", BitmapFont.class);
                font.setUseIntegerPositions(false);
                font.getData().markupEnabled = true;
                Color fontColor = Color.WHITE;
                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
                    fontColor = DefinedColors.black;
                } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SHUFFLE) {
                    fontColor = new Color(1.0f, 0.9882f, 0.851f, 1.0f);
                }
                fonts.systemLabelStyle = new Label.LabelStyle(font, fontColor);
            }
        }

        // The running application listener must be a GameAbstract, or this cast throws
        // ClassCastException.
        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        game.onAssetsLoaded();

        singleton.resetMessageBox(game);
    }

    public final Color getBackgroundColor() {
        return backgroundColor;
    }

    public final Color getHeadlineColor() {
        return headlineColor;
    }

    /**
     * Loads synchronously. Unlike getLoadTexture, the name is used as given, without the gfx/
     * prefix.
     */
    public final Pixmap getLoadPixmap(String assetName) {
        if (!assetManager.isLoaded(assetName))
            assetManager.load(assetName, Pixmap.class);
        assetManager.finishLoading();
        return (assetManager.get(assetName));
    }

    public final Texture getLoadTexture(String assetName) {
        return (getLoadTexture(assetName, false));
    }

    /**
     * Names are resolved under gfx/. isMipMap counts only when the texture is not loaded yet; an
     * already loaded texture is returned as it is.
     */
    public final Texture getLoadTexture(String assetName, boolean isMipMap) {
        String filename = "gfx/" + assetName;

        if (!assetManager.isLoaded(filename)) {
            if (isMipMap) {
                TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
                textureParameter.genMipMaps = true;
                assetManager.load(filename, Texture.class, textureParameter);
            } else
                assetManager.load(filename, Texture.class);
        }
        assetManager.finishLoading();
        return (assetManager.get(filename));
    }

    public final AssetManager getManager() {
        return assetManager;
    }

    public final NinePatch getNinePatch(String regionName) {
        return texturePool.getNinePatch(regionName, "");
    }

    /**
     * The cache key gets ":" plus the unit, so each size has its own patch. The scale makes the
     * left border as wide as unit: a left width of 8 and a unit of 24 give a factor of 3, applied
     * to both axes.
     */
    public final NinePatch getNinePatch(String regionName, float unit) {
        NinePatch patch = texturePool.getNinePatch(regionName, ":" + unit);
        float factor = unit / patch.getLeftWidth();

        patch.scale(factor, factor);
        return patch;
    }

    public final NinePatch getNinePatch(String regionName, float width, float height) {
        // The key holds both the width and the height, so each pair is cached separately.
        NinePatch patch = texturePool.getNinePatch(regionName, ":" + width + ":" + height);

        // Scaling keeps the aspect ratio inside width x height. Example: a 40x20 patch with width
        // 200 and height 60 gives min(5, 3) = 3, so the result is 120x60.
        float factor = Math.min(width / patch.getTotalWidth(), height / patch.getTotalHeight());

        patch.scale(factor, factor);
        return patch;
    }

    public ParticleEffect getParticleEffect(String assetName) {
        if (assetManager != null) {
            if (assetManager.isLoaded("gfx/emitter/" + assetName + ".p")) {
                // Returns a new copy of the loaded effect so each caller can run its own. The
                // result is null when the manager is gone or the file is not loaded.
                return new ParticleEffect(assetManager.get("gfx/emitter/" + assetName + ".p", ParticleEffect.class));
            }
        }
        return (null);
    }

    public TextureRegion getPointTexture() {
        return new TextureRegion((Texture) null);
    }

    public final TextureAtlas.AtlasRegion getRegion(String regionName) {
        return texturePool.getRegion(-1, regionName);
    }

    public final TextureAtlas.AtlasRegion getRegion(String regionName, int index) {
        return texturePool.getRegion(index, regionName);
    }

    public final Array<TextureAtlas.AtlasRegion> getRegions(String regionName) {
        // The cache key is the name's hash times 97 in int arithmetic, which wraps on overflow.
        // For example, "a" hashes to 97 and gives key 9409. Names with equal hashes share a key.
        int regionKey = regionName.hashCode() * 97;

        // cached region arrays first
        for (ObjectMap.Entry<TexturePoolAbstract.PackPath, String> pack : texturePool.atlasPaths) {
            // Caches are searched in the iteration order of atlasPaths, and each pack key needs a
            // map in regionArrays.
            ObjectMap<Integer, Array<TextureAtlas.AtlasRegion>> cached = texturePool.regionArrays.get(pack.key);
            if (cached.containsKey(regionKey))
                return cached.get(regionKey);
        }

        // then the loaded atlases, caching the first match
        for (ObjectMap.Entry<TexturePoolAbstract.PackPath, String> pack : texturePool.atlasPaths) {
            // Only atlases already loaded are searched; an empty path or an unloaded pack is
            // skipped. The first non-empty match is cached under that pack's key.
            AssetsAbstract assets = texturePool.singleton.getAssets();
            String path = pack.value;
            Array<TextureAtlas.AtlasRegion> regions = null;
            if (!path.isEmpty()) {
                AssetManager manager = assets.assetManager;
                if (manager != null && manager.isLoaded(path))
                    regions = manager.get(path, TextureAtlas.class).findRegions(regionName);
            }
            if (regions != null && regions.size > 0) {
                texturePool.regionArrays.get(pack.key).put(regionKey, regions);
                return regions;
            }
        }

        // After logging, null is returned when no atlas has the region.
        SingletonAbstract.errorMessage("getPooledTextureRegionArray==NULL: ".concat(regionName));
        return null;
    }

    public final Color getTextColor() {
        return textColor;
    }

    public final TextureAtlas getTextureAtlas(TexturePoolAbstract.PackPath packKey) {
        String path = texturePool.getPath(packKey);
        // Returns null for an empty path or an atlas not yet loaded; no loading is started here.
        if (!path.isEmpty() && assetManager != null && assetManager.isLoaded(path))
            return (assetManager.get(path, TextureAtlas.class));
        return null;
    }

    public final boolean getUpdate() {
        if (disposed || assetManager == null)
            return false;

        // Gives loading about 16 milliseconds per call and returns true once the queue is
        // finished. After dispose it returns false.
        return assetManager.update(16);
    }

    public final <C> boolean load(String assetName, Class<C> classType) {
        // Returns true when the asset was queued and false when it was already loaded. An asset
        // that is queued but not finished still counts as not loaded.
        if (!assetManager.isLoaded(assetName)) {
            assetManager.load(assetName, classType);
            return true;
        }
        return false;
    }

    public final <C> boolean load(String assetName, Class<C> classType, AssetLoaderParameters<C> param) {
        if (!assetManager.isLoaded(assetName)) {
            assetManager.load(assetName, classType, param);
            return true;
        }
        return false;
    }

    public void loadCacheObjects(ScreenAbstract.SceneType stateType) {
    }

    public void loadGraphics() {
        // Only queues the permanent packs and the standard background, skipping empty paths. They
        // become usable after getUpdate returns true or after finishLoading.
        for (TexturePoolAbstract.PackPath pack : texturePool.permanentPaths) {
            String path = texturePool.getPath(pack);
            if (!path.isEmpty())
                texturePool.singleton.getAssets().loadTexture(path);
        }

        String path = texturePool.getPath(TexturePoolAbstract.PackPath.BACKGROUND_STD);
        if (!path.isEmpty())
            texturePool.singleton.getAssets().loadTexture(path);
    }

    /**
     * @param fileName path of a texture image, or of a texture atlas if it contains ".txt"
     * @return true if the asset was already loaded
     */
    public boolean loadTexture(String fileName) {
        // Any name containing ".txt" is loaded as a TextureAtlas. Other images are loaded as
        // textures with linear min and mag filters.
        if (!assetManager.isLoaded(fileName)) {
            if (fileName.contains(".txt"))
                assetManager.load(fileName, TextureAtlas.class);
            else {
                TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
                param.magFilter = param.minFilter = Texture.TextureFilter.Linear;
                assetManager.load(fileName, Texture.class, param);
            }
            return false;
        }
        return true;
    }

    public abstract void loadParticle(Array<String> texAtlasArray);

    public abstract void loadStartAssets();

    public final void unload(String assetName) {
        if (assetManager.isLoaded(assetName))
            assetManager.unload(assetName);
    }

    public void waitUntilLoadingFinished() {
        // Blocks the calling thread until every queued asset is loaded.
        assetManager.finishLoading();
    }
}
