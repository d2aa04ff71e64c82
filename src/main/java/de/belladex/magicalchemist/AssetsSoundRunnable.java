/*
 * Plays one of four sound effects chosen by the variant code. The work is wrapped in a Runnable,
 * so a sound can be scheduled as a delayed action. Variant 0 plays fusion sound 0 twice. Variants
 * 1 and 2, and any other value, play the rocket sounds with randomized arguments.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;

public final class AssetsSoundRunnable implements Runnable {

	public final int variant;
	public final AssetsHalloween assets;

	public AssetsSoundRunnable(AssetsHalloween assets, int variant) {
		this.variant = variant;
		this.assets = assets;
	}

	@Override
	public void run() {
		switch (variant) {
			case 0:
				assets.singleton.getSounds().playFusionSound(0, 0.1f, 0.5f);
				// The second fusion call differs from the first only in its last argument, 1
				// instead of 0.5.
				assets.singleton.getSounds().playFusionSound(0, 0.1f, 1);
				break;
			case 1:
				assets.singleton.getSounds().playSound(AssetsSoundsHalloween.Sounds.rocket_launch.index, MathUtils.random(0.05f, 0.15f), MathUtils.random(0.7f, 1.3f));
				break;
			case 2:
				assets.singleton.getSounds().playSound(AssetsSoundsHalloween.Sounds.rocket_explosion.index, MathUtils.random(0.2f, 0.4f), MathUtils.random(0.7f, 1.3f));
				break;
			default:
				// Every variant other than 0, 1 and 2 lands here, including negative values.
				assets.singleton.getSounds().playSound(AssetsSoundsHalloween.Sounds.rocket_explosion_sparkles.index, MathUtils.random(0.3f, 0.5f), MathUtils.random(0.7f, 1.0f));
				break;
		}
	}
}
