/*
 * Shows an animated shader inside a window rectangle, layered with full-screen overlay images, and
 * schedules lightning strikes. Each strike flashes those layers, plays a sound and then runs a
 * CuteDropSpawner. Shader time runs forward or backward within 0–70, depending on maxform.
 * playfieldToBlack darkens the overlay and shader tints with each maxform level, reverses time
 * once at maxform 8 and forces big strikes at 8 and 12. Each triggerLightning call cancels any
 * pending strike and schedules a new one.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ShaderBuffer;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AssetsSoundsHalloween;
import de.belladex.magicalchemist.Bats;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundHalloweenBloodrain extends GameBackgroundAbstract {

	public final ScreenGameInterface screen;
	public final Actor overlay;
	public final Color overlayColor = new Color(DefinedColors.white), shaderColor = new Color(DefinedColors.white);
	public final ExtendedImage shaderImage;
	public final ExtendedImage smallShaderImage;
	public final ExtendedImage lightningImage;
	public final Rectangle windowBounds;
	/**
	 * The value is 1 on layouts narrower than 800, which selects the 20 fps rate, the 320 buffer
	 * and the shader's isLowEnd uniform.
	 */
	public final int lowEnd = SingletonAbstract.layoutWidth < 800 ? 1 : 0;
	/**
	 * Counts NORMAL strikes down to the next big one, and is reset to 3–6 after each big strike.
	 */
	public int lightningCountdown = 5;

	public static final int ZERO = 0;

	// Stärken der Blitze
	public static enum LightningModus {
		NORMAL, BIG, DOUBLEBIG
	}

	public GameBackgroundHalloweenBloodrain(ScreenGameInterface screen) {
		super();
		this.screen = screen;

		overlay = new Actor();
		shaderImage = new ExtendedImage(singleton.getAssets().getRegion("background-bloodshader"));
		shaderImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);

		smallShaderImage = new ExtendedImage(singleton.getAssets().getRegion("background-bloodshader_small"));
		smallShaderImage.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		smallShaderImage.values.setBlend(true);
		smallShaderImage.setAlpha(0);

		lightningImage = new ExtendedImage(singleton.getAssets().getRegion("nothing"));
		lightningImage.values.setBlend(true);
		lightningImage.setAlpha(0);

		float rate = lowEnd == 1 ? 20 : 30;
		// Time step per shader frame, scaled by frame length: 30 fps gives 0.008 and 20 fps gives
		// 0.012, both 0.24 per second.
		float division = 60 / rate * 0.004f;
		float startTime = MathUtils.random(0, 20);
		float timestep = division;
		// From maxform 8 on, time starts just below 70 and runs backward, matching the reversal
		// that playfieldToBlack makes at maxform 8.
		if (singleton.getPlayfieldData().getMaxform() >= 8) {
			timestep *= -1;
			startTime = 70 - division;
		}
		int bufferSize=lowEnd == 1 ? 320 : 512;
		shaderBuffer = new ShaderBuffer(bufferSize, loadShader("bloodshader"), startTime, timestep, "background_window.png", false, false);
		
		shaderBuffer.reuseBuffer = false;
		shaderBuffer.frameTimer = -(shaderBuffer.frameDuration = 1f / rate);
		addActor(shaderBuffer.getImage());

		// The window spans width/3.397 to width/1.405 across and height/2.114 to height/1.2 up.
		// With a screen 1000 wide, it covers x ≈ 294 to 712.
		float x = SingletonAbstract.screenWidth / 3.3965185f;
		float y = SingletonAbstract.screenHeight / 2.1141925f;
		float width = SingletonAbstract.screenWidth / 1.4048f - x;
		float height = SingletonAbstract.screenHeight / 1.2f - y;

		windowBounds = new Rectangle(x, y, width, height);
		shaderBuffer.image.setBounds(x, y, width, height);
		addActor(shaderBuffer.getImage());

		// The bolt is as tall as the window and 2/5 as wide, and the top origin makes scale and
		// rotation pivot at its top edge.
		lightningImage.setSize(windowBounds.getHeight() / 2.5f, windowBounds.getHeight());
		lightningImage.setOrigin(Align.top);
		// Draw order is overlay, lightning, shaderImage, then smallShaderImage, and addBats slots
		// the bats just above the lightning.
		addActor(overlay);

		addActor(lightningImage);
		addActor(shaderImage);
		addActor(smallShaderImage);
		triggerLightning(LightningModus.NORMAL);
	}

	public void addBats(Actor bats) {
		addActorAfter(lightningImage, bats);
	}

	// Donner einschlagen lassen
	public final void triggerLightning(LightningModus lightningModus) {
		Rectangle bounds = this.windowBounds;
		boolean big;
	
		// The pre-decrement runs on every call because it is the left operand. A NORMAL strike is
		// big only when the counter reaches 0, and the other modes are always big. Starting from
		// 5, the constructor's strike is small and the fifth NORMAL call is the first big one.
		if (--lightningCountdown > 0 && lightningModus == LightningModus.NORMAL) {
			big = false;
		} else {
			big = true;
		}

		int region;
		float scalex, scaley, ratate, duration, pitch, dely, vol;

		if (big) {
			lightningCountdown = MathUtils.random(3, 6);
			// DOUBLEBIG uses region 1 and a 0.5 s fade, while other big strikes use region 2 and a
			// 2 s fade.
			region = lightningModus == LightningModus.DOUBLEBIG ? 1 : 2;
			scalex = 1.6f;
			scaley = 1.5f;
			ratate = 0;
			pitch = .8f;
			dely = .1f;
			vol = 0.4f;
			duration = lightningModus == LightningModus.DOUBLEBIG ? .5f : 2f;

		} else {
			region = MathUtils.random(1, 2);
			scalex = MathUtils.random(.9f, 1.4f);
			scaley = scalex + MathUtils.random(-.4f, .1f);
			ratate = MathUtils.random(-10f, 10f);

			// Sound and timing follow the random width: scalex 1.0 gives pitch 0.026, a 0.23 s
			// sound delay, volume ≈ 0.586 and a fade of ≈ 1.26 s.
			pitch = .026f * scalex;
			dely = .4f - .17f * scalex;
			vol = .7f - .1143f * scalex;

			duration = 0.5f + scalex / 1.32f;
		}

		// Only NORMAL strikes wait 5–15 s; BIG and DOUBLEBIG strikes fire at once.
		float delay = lightningModus == LightningModus.NORMAL ? MathUtils.random(5f, 15f) : 0;

		float offsetX = bounds.getWidth() / 4;

		// The bolt is centred in the window with a random shift of up to a quarter of its width,
		// and y puts its top at the window's top edge.
		float x = bounds.getX() + bounds.getWidth() / 2 - lightningImage.getWidth() / 2 + MathUtils.random(-offsetX, offsetX);
		float y = bounds.getY() + bounds.height - lightningImage.getHeight();

		lightningImage.clearActions();
		lightningImage.setRegion(singleton.getAssets().getRegion("background_laboratory_lightning", region));
		lightningImage.setPosition(x, y);
		lightningImage.setScale(MathUtils.randomSign() * scalex, scaley);
		lightningImage.setRotation(ratate);
		lightningImage.setAlpha(.0f);
		// Wait, appear over 0.1 s, then fade out while the sound fires after dely. Then hide, wait
		// one more fade length and run the CuteDropSpawner for this mode.
		lightningImage.addAction(Actions.sequence(Actions.delay(delay), Actions.show(), Actions.fadeIn(0.1f),
				Actions.parallel(Actions.fadeOut(duration, Interpolation.sineOut),
						Actions.sequence(Actions.delay(dely),
								Actions
										.run(singleton.getSounds().playSoundRunnable(AssetsSoundsHalloween.Sounds.start.index,
												pitch, vol, 0)))),
				Actions.hide(), Actions.delay(duration), Actions.run(new CuteDropSpawner(ZERO, this, lightningModus))));

		overlay.clearActions();
		// The overlay flashes white in 0.1 s, then settles to overlayColor over twice the fade
		// time.
		overlay.addAction(Actions.sequence(Actions.delay(delay), Actions.color(DefinedColors.white, .1f),
				Actions.color(overlayColor, duration * 2)));

		shaderImage.clearActions();
		shaderImage.addAction(Actions.sequence(Actions.delay(delay), Actions.color(DefinedColors.white, .1f),
				Actions.color(shaderColor, duration * 2)));

		smallShaderImage.clearActions();
		smallShaderImage.addAction(Actions.sequence(Actions.delay(delay), Actions.show(), Actions.alpha(big ? 1f : .4f, .1f),
				Actions.fadeOut(duration), Actions.hide()));

	}

	@Override
	public ShaderProgram loadShader(String key) {
		ShaderProgram shader = super.loadShader(key);
		shader.setUniformf("ratio", SingletonAbstract.unitRatio);
		shader.setUniformi("isLowEnd", lowEnd);
		return shader;
	}

	@Override
	public void playfieldToBlack(boolean playAnimation, boolean instance) {

		float duration = instance ? 0 : 5;

		// 0.045454547 is 1/22 and 0.018181818 is 1/55. At maxform 12 the overlay becomes grey 0.5
		// and shaderImage 0.8, and at maxform 1 both stay white.
		overlayColor.set(1 - .045454547f * (singleton.getPlayfieldData().getMaxform() - 1), 1 - .045454547f * (singleton.getPlayfieldData().getMaxform() - 1),
				1 - .045454547f * (singleton.getPlayfieldData().getMaxform() - 1), 1);

		shaderColor.set(1 - .018181818f * (singleton.getPlayfieldData().getMaxform() - 1), 1 - .018181818f * (singleton.getPlayfieldData().getMaxform() - 1),
				1 - .018181818f * (singleton.getPlayfieldData().getMaxform() - 1), 1);

		overlay.clearActions();
		overlay.addAction(Actions.color(overlayColor, duration));

		shaderImage.clearActions();
		shaderImage.addAction(Actions.color(shaderColor, duration));

		// The check timeStep > 0 makes this reversal happen only once. A background built at
		// maxform 8 or higher already runs backward, so it gets no DOUBLEBIG strike here.
		if (singleton.getPlayfieldData().getMaxform() == 8 && shaderBuffer.timeStep > 0) {
			shaderBuffer.timeStep *= -1;
			triggerLightning(LightningModus.DOUBLEBIG);
			((Bats) screen.getBats()).animateAll(true, true, instance);
			return;
		}

		// Unlike the maxform-8 case, an instant update at maxform 12 skips the strike.
		if (!instance && singleton.getPlayfieldData().getMaxform() == 12) {
			triggerLightning(LightningModus.BIG);
		}
		
		((Bats) screen.getBats()).animateAll(true, true, instance);
	}

	@Override
	public void renderShader(Batch batch, float parentAlpha) {
		
		if(!shaderBuffer.renderShaderStart(batch, parentAlpha)) {
			return;
			
		}
		// The overlay's current colour goes to the batch before renderShaderEnd, so flashes and
		// darkening also reach the window shader.
		batch.setColor(overlay.getColor());
		shaderBuffer.renderShaderEnd(batch);

		// Time wraps in both directions: below 0 it jumps to 70, and past 70 it jumps back to 0.
		shaderBuffer.time += shaderBuffer.timeStep;
		if (shaderBuffer.time < 0) {
			shaderBuffer.time = 70;
		} else if (shaderBuffer.time > 70) {
			shaderBuffer.time = 0;
		}
	}

	@Override
	public void zoomAnimation(float zoom, Vector2 pos) {
		// The bats get the window bounds only on the zoom-0 call.
		if (zoom == 0)
			((Bats) screen.getBats()).initBloodRain(windowBounds);
	}

}
