package de.belladex.hasi.firework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;

public class FireworkRocketColorRain extends FireworkRocketAbstract {

	public FireworkRocketColorRain(boolean looping){
		this(looping, "emitter_firework.png");
	}

	public FireworkRocketColorRain(boolean looping, String imagePath) {
		// Uses the rain effect, so emitter 0 is the only emitter to colour.
		super(getStandardRain(imagePath), looping);
	}

	public RepeatAction repeatAction;

	public float phase = 0;

	@Override
	public void startRocket() {
		 Color[] colors;

		 Color explosionColor = getRandomColor();
		 // A rain-specific trail start colour sets these rockets apart from the other kinds.
		 Color trailColor = DefinedColors.rainTrailStart;

		colors = new Color[]{explosionColor};
		explosion.setEmitterColor(0, colors);
		colors = new Color[]{trailColor, DefinedColors.trailEnd};
		trail.setEmitterColor(0, colors);

		if (looping) {
			phase = 0;
			// The last burst's action is removed, which hands it back to its pool, so relaunches
			// do not stack copies of the recolouring action; each burst attaches a new one.
			setExplosionExtra(() -> {
				explosion.removeAction(repeatAction);
				repeatAction = Actions.forever(Actions.run(() -> explosion.setEmitterColor(0, getRandomColor())));
				explosion.addAction(repeatAction);
			});
		}

		super.startRocket();
	}

	@Override
	public FireworkRocketColorRain getRocket() {
		return new FireworkRocketColorRain(looping);
	}
}
