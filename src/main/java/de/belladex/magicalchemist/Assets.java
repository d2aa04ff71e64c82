/*
 * Sets up the assets for the game: a texture pool and a pool of AlchemistObjects. The style
 * changers first check that the requested style exists, point the texture pool at that style and
 * store the checked index in the style counts. getAssets applies the stored object and background
 * styles before the base class loads, then prefills the object pool. loadParticle queues one
 * particle effect file for each emitter name.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import de.belladex.hasi.AssetsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.TexturePoolAbstract;

public abstract class Assets extends AssetsAbstract {

	public final Singleton singleton2 = Singleton.getInstance();
	public final Pool<AlchemistObject> objectPool;

	public Assets() {
		super(Singleton.getInstance());
		new ObjectMap<>(12);
		texturePool = new TexturePool();

		// Pool with initial capacity 80 and a maximum of 84 free objects; newObject builds a fresh
		// AlchemistObject whenever the pool has none to hand out.
		objectPool = new Pool<AlchemistObject>(80, 84) {
			@Override
			public final AlchemistObject newObject() {
				return new AlchemistObject();
			}
		};
	}

	@Override
	public void changeBackgroundStyle(int backgroundStyle) {
		// The index stored in the style counts is the one returned by the check, not the requested
		// one.
		backgroundStyle = singleton2.getStyles().checkIfBackgroundExists(backgroundStyle);
		texturePool.setBackgroundPath(backgroundStyle);
		PrefsAbstract.styleCounts.put(PrefsAbstract.StyleOptions.BACKGROUND, backgroundStyle);
	}

	@Override
	public void changeImagoStyle(int imagoStyle) {
		imagoStyle = singleton2.getStyles().checkIfStyleExists(imagoStyle);
		texturePool.setImagoPath(imagoStyle);
		PrefsAbstract.styleCounts.put(PrefsAbstract.StyleOptions.IMAGO, imagoStyle);
	}

	@Override
	public void getAssets() {
		// The atlases of the stored object style and background are loaded before the game starts.
		changeImagoStyle(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO));
		changeBackgroundStyle(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND));
		super.getAssets();
		objectPool.fill(100);
	}

	@Override
	public void loadParticle(Array<String> emitterList) {
		// A null list is replaced by a list sized for the seven base names added below.
		if (emitterList == null) emitterList = new Array<>(7);
		emitterList.add("menubackground", "fusion", "flyscore", "list");
		emitterList.add("touch", "highscores", "undo");
		// Only the UNDERTHESEA version drops the menu background emitter.
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) emitterList.removeValue("menubackground", true);

		ParticleEffectLoader.ParticleEffectParameter particleParameter = new ParticleEffectLoader.ParticleEffectParameter();
		// Every particle effect takes its images from the PACK atlas of the current texture pool.
		particleParameter.atlasFile = texturePool.getPath(TexturePoolAbstract.PackPath.PACK);

		for (String emitter : emitterList) {
			// Each name becomes gfx/emitter/<name>.p and is only queued here; the asset manager
			// loads it later.
			String path = "gfx/emitter/" + emitter + ".p";
			assetManager.load(path, ParticleEffect.class, particleParameter);
		}
	}

	/**
	 * Does nothing by default; subclasses override it to add a firework.
	 */
	public void getHighscoreFireWork(ScreenAbstract screen, float emitterX, float emitterY) {}

	public abstract Emitter createHighscoreEmitter();
}
