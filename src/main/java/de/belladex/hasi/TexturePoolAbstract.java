/*
 * Caches texture-atlas regions and nine-patches per PackPath, taking them from atlases loaded in
 * the singleton's AssetManager. atlasPaths maps each pack to its atlas file. A lookup first scans
 * the caches of the packs in atlasPaths for an integer key derived from the name, then asks each
 * loaded atlas in the same iteration order, caching the first hit under that pack. The constructor
 * gives every PackPath an empty inner map in each of the four caches, which lets clearPath and the
 * lookups fetch inner maps without null checks. Subclasses decide how background and imago paths
 * are set.
 */
package de.belladex.hasi;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Iterator;

public abstract class TexturePoolAbstract {
    public final ObjectMap cache;
    public final Array loadedPaths;
    /**
     * Starts out holding only PACK.
     */
    public final Array<PackPath> permanentPaths;
    public final SingletonAbstract singleton;
    /**
     * Keyed by the enum constant's name string, not the enum itself; getPath reads it only when
     * atlasPaths has no entry for the pack.
     */
    public final OrderedMap<String, String> pathOverrides;
    public final ObjectMap<PackPath, String> atlasPaths;
    public final ObjectMap<PackPath, ObjectMap<Integer, NinePatch>> ninePatches;
    public final ObjectMap<PackPath, ObjectMap<Integer, TextureAtlas.AtlasRegion>> regions;
    public final ObjectMap<PackPath, ObjectMap<Integer, Array<TextureAtlas.AtlasRegion>>> regionArrays;
    public final ObjectMap textures;

    public enum PackPath {
        OBJECTS,
        BACKGROUND_STD,
        BACKGROUND,
        PACK,
        ADS_BUTTONS,
        ADS_BANNER,
        EXTRA,
        PREVIEW,
        LOADING,
        SANDPAINTING,
        MENU,
        GAME,
        ARMS,
        GALLERY_OBJECTS,
        SMALL_PICKS,
        SAP,
        HOLE_SAP,
        HOLE_ZOOM,
        OBJECTS_PICK,
        BACKGROUND_MENU,
        BACKGROUND_GAME,
        BACKGROUND_GAME2,
        BACKGROUND_GAME_SMALL,
        BACKGROUND_GALLERY,
        CONSTELLATIONS,
    }

    public abstract void setBackgroundPath(int index);

    public abstract void setImagoPath(int index);

    public void setAssetsPaths() {
    }

    /**
     * Empties the cached objects of one pack but leaves its atlasPaths entry, so later lookups
     * reload from the atlas.
     */
    public final void clearPath(PackPath packPath) {
        ((ObjectMap) this.regions.get(packPath)).clear();
        this.regionArrays.get(packPath).clear();
        ((ObjectMap) this.ninePatches.get(packPath)).clear();
        ((ObjectMap) this.textures.get(packPath)).clear();
    }

    public final NinePatch getNinePatch(String name, String keySuffix) {
        // The key combines name and suffix by concatenation, so ("ab", "c") and ("a", "bc") give
        // the same key; the multiplication by 61 wraps on int overflow.
        int hashCode = (name + keySuffix).hashCode() * 61;
        ObjectMap objectMap = this.atlasPaths;
        Iterator it = objectMap.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry entry = (ObjectMap.Entry) it.next();
            // The first pass only checks caches; the first pack in atlasPaths order that holds the
            // key wins.
            if (((ObjectMap) this.ninePatches.get((PackPath) entry.key)).containsKey(hashCode)) {
                return (NinePatch) ((ObjectMap) this.ninePatches.get((PackPath) entry.key)).get(Integer.valueOf(hashCode));
            }
        }
        Iterator it2 = objectMap.iterator();
        NinePatch ninePatch;
        while (it2.hasNext()) {
            ObjectMap.Entry entry2 = (ObjectMap.Entry) it2.next();
            AssetsAbstract assets = this.singleton.getAssets();
            String atlasPath = (String) entry2.value;
            // An empty atlas path, a missing AssetManager or an atlas that has not finished
            // loading all give null, and the loop moves on to the next pack.
            if (!atlasPath.isEmpty()) {
                AssetManager assetManager = assets.assetManager;
                // Only the name is passed to createPatch; keySuffix affects nothing but the cache
                // key.
                ninePatch = (assetManager == null || !assetManager.isLoaded(atlasPath)) ? null : assetManager.get(atlasPath, TextureAtlas.class).createPatch(name);
            } else {
                ninePatch = null;
            }
            // The patch is cached under the pack whose atlas supplied it, so clearPath on that
            // pack drops it.
            if (ninePatch != null) {
                ((ObjectMap) this.ninePatches.get((PackPath) entry2.key)).put(hashCode, ninePatch);
                return ninePatch;
            }
        }
        // No pack had it: an error is logged and null returned, and because nothing is cached the
        // next call searches again.
        SingletonAbstract.errorMessage("getPooledNinePatch==NULL: " + name);
        return null;
    }

    public final TextureAtlas.AtlasRegion getRegion(int index, String name) {
        // Example: a name whose hashCode is 10 with index 2 gives key 312; the same name and index
        // are passed to findRegion below.
        int hashCode = (name.hashCode() * 31) + index;
        ObjectMap objectMap = this.atlasPaths;
        Iterator it = objectMap.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry entry = (ObjectMap.Entry) it.next();
            if (((ObjectMap) this.regions.get((PackPath) entry.key)).containsKey(hashCode)) {
                return (TextureAtlas.AtlasRegion) ((ObjectMap) this.regions.get((PackPath) entry.key)).get(Integer.valueOf(hashCode));
            }
        }
        Iterator it2 = objectMap.iterator();
        while (it2.hasNext()) {
            ObjectMap.Entry entry = (ObjectMap.Entry) it2.next();
            AssetsAbstract assets = this.singleton.getAssets();
            String atlasPath = (String) entry.value;
            TextureAtlas.AtlasRegion atlasRegion = null;
            if (!atlasPath.isEmpty()) {
                AssetManager assetManager = assets.assetManager;
                if (assetManager != null && assetManager.isLoaded(atlasPath)) {
                    atlasRegion = assetManager.get(atlasPath, TextureAtlas.class).findRegion(name, index);
                }
            }
            if (atlasRegion != null) {
                ((ObjectMap) this.regions.get((PackPath) entry.key)).put(Integer.valueOf(hashCode), atlasRegion);
                return atlasRegion;
            }
        }
        // Same miss handling as getNinePatch: log, return null, cache nothing.
        SingletonAbstract.errorMessage("getPooledTextureRegion==NULL: " + name + " : " + index);
        return null;
    }

    /**
     * Resolution order: the atlasPaths entry, then the override under the constant's name, then an
     * empty string.
     */
    public final String getPath(PackPath packPath) {
        ObjectMap objectMap = this.atlasPaths;
        if (objectMap.containsKey(packPath)) {
            return (String) objectMap.get(packPath);
        }
        OrderedMap orderedMap = this.pathOverrides;
        return orderedMap.containsKey(packPath.toString()) ? (String) orderedMap.get(packPath.toString()) : "";
    }

    public static class Key {
        private Key() {
        }
    }

    public TexturePoolAbstract(SingletonAbstract singletonAbstract) {
        this.cache = new ObjectMap<>();
        this.singleton = singletonAbstract;
        // Each cache is an outer map keyed by PackPath; the inner maps, filled in by the loop
        // below, hold the actual entries.
        this.regions = new ObjectMap<>(70);
        this.regionArrays = new ObjectMap<>(70);
        this.ninePatches = new ObjectMap<>(16);
        this.textures = new ObjectMap<>(16);
        Array array = new Array(2);
        this.permanentPaths = array;
        array.add(PackPath.PACK);
        this.loadedPaths = new Array(16);
        this.atlasPaths = new ObjectMap<>(16);
        this.pathOverrides = new OrderedMap<>(16);
        // Every constant gets its inner maps here, so later get(packPath) calls on these four
        // caches do not return null.
        for (PackPath packPath : PackPath.values()) {
            this.regions.put(packPath, new ObjectMap<>(16));
            this.regionArrays.put(packPath, new ObjectMap<>(16));
            this.ninePatches.put(packPath, new ObjectMap<>(16));
            this.textures.put(packPath, new ObjectMap<>(16));
        }
    }
}
