package de.belladex.hasi.firework;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.SingletonAbstract;

public class Firework extends Group{
	public enum Modus{FROMPOINT, FROMBOTTOM}

	public static final float explosionSpread = SingletonAbstract.unit * 4f;

	public Array<FireworkRocketAbstract> rockets;

	/**
	 * Builds count rockets with baseRocket itself as the first. Copies come from getRocket(); a
	 * copy that throws is logged and skipped, so the array can be shorter than count. A count of 1
	 * or less yields only baseRocket.
	 */
	public static Array<FireworkRocketAbstract> createRockets(FireworkRocketAbstract baseRocket, int count) {
		Array<FireworkRocketAbstract> rockets = new Array<FireworkRocketAbstract>(count);

		rockets.add(baseRocket);
		for (int i = 1; i < count; i++) {
			try {
				rockets.add(baseRocket.getRocket());
			} catch (Exception e) {
				SingletonAbstract.errorMessage("FireWorkClass: " + e.getMessage());
			}
		}
		return rockets;
	}

	/**
	 * Rockets start from the bottom.
	 * @param baseRocket used as prototype, will be part of rockets
	 */
	public Firework(float width, float height, int count, FireworkRocketAbstract baseRocket) {
		setup(Modus.FROMBOTTOM, 0, 0, 0, 0, width, height, createRockets(baseRocket, count));
	}

	/**
	 * Rockets start from the bottom.
	 * @param baseRocket used as prototype, will be part of rockets
	 */
	public Firework(float x, float y, float width, float height, int count, FireworkRocketAbstract baseRocket) {
		setup(Modus.FROMBOTTOM, 0, 0, x, y, width, height, createRockets(baseRocket, count));
	}

	/**
	 * Rockets start from the given stage point.
	 * @param baseRocket used as prototype, will be part of rockets
	 */
	public Firework(float startX, float startY, float x, float y, float width, float height, int count, FireworkRocketAbstract baseRocket) {
		setup(Modus.FROMPOINT, startX, startY, x, y, width, height, createRockets(baseRocket, count));
	}

	public Firework(float width, float height, Array<FireworkRocketAbstract> baseRockets) {
		setup(Modus.FROMBOTTOM, 0, 0, 0, 0, width, height, baseRockets);
	}

	public Firework(float x, float y, float width, float height, Array<FireworkRocketAbstract> baseRockets) {
		setup(Modus.FROMBOTTOM, 0, 0, x, y, width, height, baseRockets);
	}

	public Firework(float startX, float startY, float x, float y, float width, float height, Array<FireworkRocketAbstract> baseRockets) {
		setup(Modus.FROMPOINT, startX, startY, x, y, width, height, baseRockets);
	}

	/**
	 * @param dir    point or bottom
	 * @param startX stage coordinates of the start point, only used in fromPoint
	 * @param width  together with height the area in which the rockets explode
	 */
	public final void setup(Modus dir, float startX, float startY, float x, float y, float width, float height, Array<FireworkRocketAbstract> rockets) {
		this.rockets = rockets;

		setBounds(x, y, width, height);
		setTransform(true);

		setTouchable(Touchable.disabled);

		// This runs after setBounds so that start coordinates are converted against the new
		// position. All rockets share this one Vector2 and the endBounds one, so changing it for
		// one rocket moves every start point.
		Vector2 startPosition = stageToLocalCoordinates(new Vector2(startX, startY));
		Vector2 endBounds = new Vector2(width, height);

		for (FireworkRocketAbstract rocket : rockets) {
			rocket.modus = dir;
			rocket.startPoint = startPosition;
			rocket.endBounds = endBounds;

			// The field is static, so each setup overwrites the spread for every rocket of every
			// firework, not just this group's.
			FireworkRocketAbstract.explosionSpread = explosionSpread;

			// Trail and explosion become children of this group, so the rocket's point coordinates
			// are local to the firework's bounds.
			addActor(rocket.trail);
			addActor(rocket.explosion);
		}
	}

	/**
	 * Only the first launch is scheduled here; each rocket then relaunches itself after every
	 * explosion. With interval 0 all rockets launch at once.
	 */
	public void start(float interval, boolean exponentialFire) {
		float delay = interval;
		int i = 1;
		for (FireworkRocketAbstract rocket : rockets) {
			// Linear mode waits i*interval, so 0.5 gives 0.5, 1, 1.5 s. Exponential mode keeps i
			// at 1 and doubles the delay instead, so 0.5 gives 0.5, 1, 2, 4 s.
			if (interval != 0f) {
				addAction(Actions.sequence(Actions.delay(i * delay), Actions.run(rocket.launchRunnable)));
				if (exponentialFire)
					delay *= 2f;
				else
					i++;
			} else
				rocket.launchRunnable.run();
		}
	}
}
