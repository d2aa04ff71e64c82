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
		if (this.looping) {
			// Runs on every act of the explosion, recolouring emitter 0 each frame once the
			// looping action is attached.
			repeatAction = Actions.forever(Actions.run(() -> explosion.setEmitterColor(0, getRandomColor())));
		}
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
			// The action is removed before it is added so repeated launches never attach it twice.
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
