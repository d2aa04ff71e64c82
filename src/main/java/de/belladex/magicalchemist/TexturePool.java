package de.belladex.magicalchemist;

import de.belladex.hasi.AssetsAbstract;
import de.belladex.hasi.TexturePoolAbstract;

/**
 * Atlas files of the game: the permanent pack, the standard background, and one atlas each for the
 * chosen object style (slot OBJECTS) and background (slot BACKGROUND).
 */
public class TexturePool extends TexturePoolAbstract {

    public TexturePool() {
        super(Singleton.getInstance());
        atlasPaths.put(PackPath.PACK, "atlas/pack.txt");
        atlasPaths.put(PackPath.BACKGROUND_STD, "atlas/background_std.txt");
    }

    @Override
    public void setBackgroundPath(int index) {
        setPath(PackPath.BACKGROUND, "atlas/background" + index + ".txt");
    }

    @Override
    public void setImagoPath(int index) {
        setPath(PackPath.OBJECTS, "atlas/objects" + index + ".txt");
    }

    /**
     * Points the slot at the atlas, drops the regions cached from the former one and loads the
     * atlas at once, so the next region lookup finds it.
     */
    public final void setPath(PackPath packPath, String path) {
        clearPath(packPath);
        atlasPaths.put(packPath, path);
        AssetsAbstract assets = singleton.getAssets();
        if (!assets.loadTexture(path))
            assets.waitUntilLoadingFinished();
    }
}
