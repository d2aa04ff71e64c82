package de.belladex.hasi.firework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;

public class FireworkRocketColor extends FireworkRocketAbstract {

	public FireworkRocketColor(boolean looping){
		this(looping, "emitter_firework.png");
	}

	public FireworkRocketColor(boolean looping, String imagePath) {
		super(getStandardExplosion(imagePath), looping);
	}

	public RepeatAction repeatAction;

	public float phase = 0;

	@Override
	public void startRocket() {
		Color[] colors;

		Color trailColor = DefinedColors.trailStart;

		colors = new Color[]{trailColor, DefinedColors.trailEnd};

		trail.setEmitterColor(0, colors);
		colors = new Color[]{getRandomColor()};
		explosion.setEmitterColor(0, colors);

		if (looping) {
			phase = 0;
			// The last burst's action is removed, which hands it back to its pool, so each burst
			// attaches one new action. It runs on every act of the explosion, recolouring emitter 0
			// each frame.
			setExplosionExtra(() -> {
				explosion.removeAction(repeatAction);
				repeatAction = Actions.forever(Actions.run(() -> explosion.setEmitterColor(0, getRandomColor())));
				explosion.addAction(repeatAction);
			});
		}

		super.startRocket();
	}

	@Override
	public FireworkRocketColor getRocket() {
		// Copies keep looping but use the default image path.
		return new FireworkRocketColor(looping);
	}
}
