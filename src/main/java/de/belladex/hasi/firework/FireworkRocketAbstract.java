/*
 * Models one firework rocket as a particle trail that flies along a three-point Bezier curve, plus
 * a separate explosion emitter that fires near the curve's end. The constructors build the trail
 * effect and take the explosion emitter from a subclass, while static helpers build the stock
 * explosion and rain emitters. launchRunnable picks the curve from modus, startPoint and
 * endBounds, which must be set first. startRocket then moves the trail, triggers the burst and
 * schedules launchRunnable again, so a launched rocket keeps relaunching. Subclasses set colours
 * in startRocket and supply copies through getRocket.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.TexturePoolAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

public abstract class FireworkRocketAbstract {

	/**
	 * Static, so every rocket reads the same value: it caps the sideways offset of the Bezier
	 * control point, and any assignment changes it for all rockets at once.
	 */
	public static float explosionSpread = SingletonAbstract.unit * 2f;

	public final Emitter trail;
	/**
	 * Point list of the trail's curve; launchRunnable writes start, control and end into indices
	 * 0, 1 and 2, which the three vectors added in the constructor provide.
	 */
	public final Array<Vector2> points;

	/**
	 * These three must be set before launchRunnable runs; random end points are drawn from 0 up to
	 * endBounds.x and endBounds.y.
	 */
	public Firework.Modus modus;
	public Vector2 startPoint;
	public Vector2 endBounds;

	public Emitter explosion;
	/**
	 * Started by startRocket's second action branch at the moment the burst begins.
	 */
	public final Runnable explosionAction;

	public Runnable explosionExtra;
	public Runnable launchSound;
	public Runnable soundExplosion;

	/**
	 * Palette for getRandomColor; each of its eleven entries is equally likely.
	 */
	public final Color[] colors = new Color[]{
			DefinedColors.trailEnd, DefinedColors.sparkSecond, DefinedColors.sparkThird, DefinedColors.sparkFourth,
			DefinedColors.rainTrailStart, DefinedColors.sparkSixth, DefinedColors.sparkSeventh,
			DefinedColors.sparkEighth, DefinedColors.sparkNinth, DefinedColors.sparkTenth, DefinedColors.trailStart
	};
	/**
	 * Read by the colour subclasses to decide whether each burst keeps recolouring; the relaunch
	 * loop in startRocket does not depend on it.
	 */
	public final boolean looping;

	public FireworkRocketAbstract(String imagePath, boolean looping) {
		this(new Emitter(imagePath), looping);

	}

	public FireworkRocketAbstract(Emitter explosion, boolean looping) {
		// The trail is built first and explosion is assigned only afterwards, so the shared
		// constructor must not touch explosion.
		this(looping);
		this.explosion = explosion;
	}

	/**
	 * Leaves explosion unset; launchRunnable reads it, so it has to be assigned before any launch.
	 */
	public FireworkRocketAbstract(boolean looping) {
		this.looping = looping;

		ParticleEffect baseEffect = new ParticleEffect();

		// TRAIL emitter: up to 32 continuous particles moving in random directions at up to 25,
		// pulled down by gravity, and shrinking and fading to zero over each particle's 500 ms
		// life.
		ParticleEmitter trailEffect = new ParticleEmitter();
		trailEffect.setName("TRAIL");
		trailEffect.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
		trailEffect.setMaxParticleCount(32);
		trailEffect.getEmission().setHigh(60);
		trailEffect.getLife().setHigh(500);
		trailEffect.getVelocity().setHigh(0, 25);
		trailEffect.getVelocity().setActive(true);
		trailEffect.getXScale().setHigh(40, 60);
		trailEffect.getXScale().setScaling(new float[]{1, 0});
		trailEffect.getXScale().setTimeline(new float[]{0, 1});
		trailEffect.getAngle().setActive(true);
		trailEffect.getAngle().setHigh(0, 360);
		trailEffect.getGravity().setActive(true);
		trailEffect.getGravity().setHigh(-20);
		trailEffect.getGravity().setScaling(new float[]{0, 1});
		trailEffect.getGravity().setTimeline(new float[]{0, 1});
		trailEffect.getTransparency().setHigh(1);
		trailEffect.getTransparency().setScaling(new float[]{1, 0});
		trailEffect.getTransparency().setTimeline(new float[]{0, 1});
		trailEffect.getTint().setColors(new float[]{1, 1, 1, 0, 1, 1});
		trailEffect.getTint().setTimeline(new float[]{0, 1});
		trailEffect.setAdditive(true);
		trailEffect.setContinuous(true);

		Array<String> images = new Array<String>(1);
		images.add("emitter_firework.png");
		trailEffect.setImagePaths(images);

		// DAZZLER emitter: a few large attached particles that follow the emitter as it moves,
		// forming the glowing rocket head.
		ParticleEmitter dazzler = new ParticleEmitter();
		dazzler.setName("DAZZLER");
		dazzler.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
		dazzler.setMaxParticleCount(6);
		dazzler.getEmission().setHigh(10);
		dazzler.getLife().setHigh(500);
		dazzler.getVelocity().setHigh(4);
		dazzler.getVelocity().setActive(true);
		dazzler.getXScale().setHigh(60);
		dazzler.getAngle().setActive(true);
		dazzler.getAngle().setHigh(0, 360);
		dazzler.getTransparency().setHigh(1);
		dazzler.setAdditive(true);
		dazzler.setContinuous(true);
		dazzler.setAttached(true);

		images = new Array<String>(1);
		images.add("emitter_firework.png");
		dazzler.setImagePaths(images);

		baseEffect.getEmitters().add(trailEffect, dazzler);

		// Regions are looked up in the shared PACK atlas by the image names set above, so that
		// image must exist in the atlas.
		baseEffect.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

		trail = new Emitter(baseEffect, true, false, "FIREWORKDAZZLER");
		Array<Vector2> bezier = new Array<Vector2>(3);
		bezier.add(new Vector2(), new Vector2(), new Vector2());
		trail.setBezier(bezier);

		points = trail.getBezier().points;
		// runs when the rocket reaches its explosion point
		explosionAction = () -> {
			if (soundExplosion != null)
				soundExplosion.run();
			if (explosionExtra != null)
				explosionExtra.run();
		};
	}

	/**
	 * A 250 ms burst at up to 240 particles per second, capped at 64. Each particle lives 800–1200
	 * ms, chosen independently, flies outward in any direction at 50–90 and is pulled down by
	 * gravity that grows over its life. Opacity stays full until about 90 % of life, then falls to
	 * zero.
	 */
	static public ParticleEmitter getExplosionEmitter(String imagePath) {
		ParticleEmitter explosion;
					explosion = new ParticleEmitter();
				explosion.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
				explosion.getDuration().setLow(250);
				explosion.setMaxParticleCount(64);
				explosion.getEmission().setHigh(240);
				explosion.getLife().setHigh(800, 1200);
				((ParticleEmitter.IndependentScaledNumericValue) explosion.getLife()).setIndependent(true);
				explosion.getVelocity().setHigh(50, 90);
				explosion.getVelocity().setActive(true);
				explosion.getXScale().setHigh(56);
				explosion.getXScale().setScaling(new float[]{0, 1});
				explosion.getXScale().setTimeline(new float[]{0, 1});
				explosion.getAngle().setActive(true);
				explosion.getAngle().setHigh(0, 360);
				explosion.getGravity().setActive(true);
				explosion.getGravity().setHigh(-200);
				explosion.getGravity().setScaling(new float[]{0, 1});
				explosion.getGravity().setTimeline(new float[]{0, 1});
				explosion.getTransparency().setHigh(1);
				explosion.getTransparency().setScaling(new float[]{1, 1, 0});
				explosion.getTransparency().setTimeline(new float[]{0, .89906543f, 1});
				explosion.setAdditive(true);

				Array<String> images = new Array<String>(1);
				images.add(imagePath);
				explosion.setImagePaths(images);
				return explosion;
	}	
	/**
	 * Rain variant of the burst: life is relative and scaled, velocity slows to zero, and the
	 * transparency curve switches between full and lower values late in life, so falling particles
	 * flicker.
	 */
	static public ParticleEmitter getRainEmitter(String imagePath) {
		ParticleEmitter explosion;
						explosion = new ParticleEmitter();
					explosion.setName("FIREWORKRAIN");
					explosion.getSpawnShape().setShape(ParticleEmitter.SpawnShape.point);
					explosion.getDuration().setLow(250);
					explosion.setMaxParticleCount(64);
					explosion.getEmission().setHigh(240);
					explosion.getLife().setLow(2000);
					explosion.getLife().setHigh(1000, 2000);
					explosion.getLife().setRelative(true);
					explosion.getLife().setScaling(new float[]{1 / 49f, 1});
					explosion.getLife().setTimeline(new float[]{0, 1});
					((ParticleEmitter.IndependentScaledNumericValue) explosion.getLife()).setIndependent(true);
					explosion.getVelocity().setHigh(50, 90);
					explosion.getVelocity().setActive(true);
					explosion.getVelocity().setScaling(new float[]{1, 0});
					explosion.getVelocity().setTimeline(new float[]{0, 1});
					explosion.getXScale().setHigh(56);
					explosion.getXScale().setScaling(new float[]{0, 1});
					explosion.getXScale().setTimeline(new float[]{0, 1});
					explosion.getYScale().setActive(false);
					explosion.getAngle().setActive(true);
					explosion.getAngle().setHigh(0, 360);
					explosion.getGravity().setActive(true);
					explosion.getGravity().setLow(0);
					explosion.getGravity().setHigh(-200);
					explosion.getGravity().setScaling(new float[]{0, 1});
					explosion.getGravity().setTimeline(new float[]{0, 1});
					explosion.getTransparency().setHigh(1);
					explosion.getTransparency().setScaling(new float[]{1, 1, .32317072f, 1, .31707317f, 1, .17682926f, 1, 0, .8780488f, 0, .30487806f, 0, 1, 0});
					explosion.getTransparency().setTimeline(new float[]{0, .50280374f, .55327106f, .6037383f,
							.6504673f, .69719625f, .7570093f, .8f, .84485984f, .86915886f,
							.9009346f, .92336446f, .9495327f, .964486f, 1f});
					explosion.setAdditive(true);

					Array<String> images = new Array<String>(1);
					images.add(imagePath);
					explosion.setImagePaths(images);
		return explosion;
	}	

	/**
	 * Wraps one explosion emitter in an effect, making it index 0, the index FireworkRocketColor
	 * recolours.
	 */
	static public Emitter getStandardExplosion(String imagePath) {
		ParticleEffect baseEffect = new ParticleEffect();

		ParticleEmitter explosion = getExplosionEmitter(imagePath);
		baseEffect.getEmitters().add(explosion);
		
		baseEffect.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

		return new Emitter(baseEffect, true, false, "FIREWORKEXPLOSION");
	}

	static public Emitter getStandardRain(String imagePath) {
		ParticleEffect baseEffect = new ParticleEffect();

		ParticleEmitter explosion = getRainEmitter(imagePath);
		baseEffect.getEmitters().add(explosion);
		
		baseEffect.loadEmitterImages(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getTextureAtlas(TexturePoolAbstract.PackPath.PACK));

		return new Emitter(baseEffect, true, false, "FIREWORKRAIN");
	}

	/**
	 * MathUtils.random(int, int) includes both bounds, so length - 1 is the last valid index.
	 */
	public Color getRandomColor() {
		return colors[MathUtils.random(0, colors.length - 1)];
	}

	public void setExplosionExtra(Runnable explosionExtra) {
		this.explosionExtra = explosionExtra;
	}

	public void setSoundExplosion(Runnable soundExplosion) {
		this.soundExplosion = soundExplosion;
	}

	/**
	 * launchSound runs when the trail starts; explosionSound runs from explosionAction at the
	 * burst.
	 */
	public void setSounds(Runnable launchSound, Runnable explosionSound) {
		this.launchSound = launchSound;
		setSoundExplosion(explosionSound);
	}

	/**
	 * While the previous burst is still running, the launch is retried every 0.2 s instead of
	 * restarting the explosion mid-effect. FROMPOINT starts at startPoint and may end anywhere in
	 * endBounds. FROMBOTTOM starts at a random x on y = 0 and ends in the upper part of the area;
	 * for example, height 700 gives an end y between 400 and 700. The control point sits halfway
	 * up in y and within explosionSpread of the end x, which bends the path.
	 */
	public final Runnable launchRunnable = new Runnable() {
		@Override
		public void run() {
			if (explosion.isRunning()) {
				trail.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(launchRunnable)));
			} else {
				if (modus == Firework.Modus.FROMPOINT) {
					points.get(0).set(startPoint.x, startPoint.y);
					points.get(2).set(MathUtils.random(endBounds.x), MathUtils.random(endBounds.y));
					points.get(1).set(points.get(2).x + MathUtils.random(-explosionSpread, explosionSpread), (points.get(2).y - points.get(0).y) / 2f + points.get(0).y);
				} else {
					points.get(0).set(MathUtils.random(endBounds.x), 0);
					points.get(2).set(MathUtils.random(endBounds.x), MathUtils.random(endBounds.y / 1.75f, endBounds.y));
					points.get(1).set(points.get(2).x + MathUtils.random(-explosionSpread, explosionSpread), (points.get(2).y - points.get(0).y) / 2f + points.get(0).y);
				}
				startRocket();
			}
		}
	};

	public void startRocket() {
		// Flight time grows with height: a rise of 90 × unit gives 90 / 30 = 3 s, anything under
		// 30 × unit becomes 1 s, and anything over 150 × unit becomes 5 s.
		float moveDuration = MathUtils.clamp(Math.abs(points.get(2).y - points.get(0).y) / SingletonAbstract.unit / 30f, 1f, 5f);

		// Random pause between the burst and the next launch, so each cycle's gap differs.
		float invisibleRocketPathDuration = MathUtils.random(1.5f, 3f);

		trail.setPosition(points.get(0).x, points.get(0).y);
		// The explosion is placed at the curve's end now but only started later by the second
		// action branch.
		explosion.setPosition(points.get(2).x, points.get(2).y);
		trail.start();

		if (launchSound != null)
			launchSound.run();

		// Two branches run together. One moves the trail along the curve and then stops its
		// emitter. The other starts the burst at moveDuration / 1.05 (about 2.86 s for a 3 s
		// flight), just before arrival, then waits the random pause and calls launchRunnable
		// again, which loops the rocket.
		trail.addAction(Actions.parallel(
				Actions.sequence(ExtendedActions.actionMoveAlong(trail.getBezier(), moveDuration, Interpolation.sineOut), ExtendedActions.actionStopEmitter()),
				Actions.sequence(Actions.delay(moveDuration / 1.05f), Actions.parallel(Actions.run(explosionAction), ExtendedActions.actionStartEmitter(explosion)), Actions.delay(invisibleRocketPathDuration), Actions.run(launchRunnable))));
	}

	/**
	 * Returns a fresh rocket of the same kind; Firework's createRockets calls it on a prototype to
	 * fill out the count.
	 */
	abstract public FireworkRocketAbstract getRocket();
}
