/*
 * Rocket whose explosion effect combines a burst emitter at index 0 and a lighter rain emitter at
 * index 1. startRocket gives the trail and the burst one shared random colour and the rain
 * another. When looping, it keeps re-rolling the rain colour on every act after the burst.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.TexturePoolAbstract;

public class FireworkRocketColorCombined extends FireworkRocketAbstract {

	public FireworkRocketColorCombined(boolean looping){
		this(looping, "emitter_firework.png");
	}

	public FireworkRocketColorCombined(boolean looping, String image) {
		super(createCombinedEmitter(image), looping);
	}

	public RepeatAction repeatAction;

	public float phase = 0;

	/**
	 * Both emitters start from the shared helpers and are then thinned: 32 particles each, with
	 * the rain at half the emission, shorter 1000–1300 ms lives and its own flicker curve.
	 */
	private static Emitter createCombinedEmitter(String imagePath) {
		{
			ParticleEffect baseEffect = new ParticleEffect();

			ParticleEmitter explosion = FireworkRocketAbstract.getExplosionEmitter(imagePath);
			explosion.setMaxParticleCount(32);
			explosion.getTint().setColors(new float[]{1, 1, 1, 0, 1, 1});
			explosion.getTint().setTimeline(new float[]{0, 1});
			baseEffect.getEmitters().add(explosion);

			ParticleEmitter rain = FireworkRocketAbstract.getRainEmitter(imagePath);
			rain.setMaxParticleCount(32);
			rain.getEmission().setHigh(120);
			rain.getLife().setLow(0);
			rain.getLife().setHigh(1000, 1300);
			rain.getTransparency().setScaling(new float[]{1, 1, .3292683f,1,.2987805f,1,0,1,0,1,0});
			rain.getTransparency().setTimeline(new float[]{0, .13797314f, .1990232f,.3015873f,.4004884f,
					.50280374f,.5970696f, .7020757f, .8019768f,.9035409f,1f});
			baseEffect.getEmitters().add(rain);

			baseEffect.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

			return new Emitter(baseEffect, true, false, "FIREWORKCOMBINED");
		}
	}

	@Override
	public void startRocket() {
		Color[] colors;

		Color colorRandom = getRandomColor();
		Color trailColor = DefinedColors.trailEnd;
		Color explosionColor = DefinedColors.trailStart;

		// Both the trail and the burst get colorRandom in their colour arrays, which ties each
		// burst to its own trail.
		colors = new Color[]{colorRandom, trailColor};
		trail.setEmitterColor(0, colors);
		colors = new Color[]{explosionColor, colorRandom};
		explosion.setEmitterColor(0, colors);
		explosion.setEmitterColor(1, getRandomColor());

		if (looping) {
			phase = 0;
			// Replaces the previous burst's recolouring action with a new one that picks a random
			// rain colour on each act of the explosion.
			setExplosionExtra(() -> {
				explosion.removeAction(repeatAction);
				repeatAction = Actions.forever(Actions.run(() -> explosion.setEmitterColor(1, getRandomColor())));
				explosion.addAction(repeatAction);
			});
		}

		super.startRocket();
	}

	@Override
	public FireworkRocketColorCombined getRocket() {
		return new FireworkRocketColorCombined(looping);
	}
}
