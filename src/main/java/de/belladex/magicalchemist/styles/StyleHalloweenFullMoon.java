/*
 * Sets up another local style with per-animation frame counts and frame rates, plus a per-form
 * table of scale factors. AlchemistObjectSetTexture decides its own newObject flag from the
 * object's choices. It then applies fit scaling, a shadow, a scale factor and a position shift
 * chosen by formIndex. getAnimationData reads the stored frame rate back as the speed.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.LayoutUtils;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleHalloweenFullMoon extends DataAbstractLocalStyles {

	/**
	 * Indexed by formIndex from 0 to 13. Entry 0 is never read, because only formIndex above 0
	 * looks up this table. A formIndex above 13 would throw an ArrayIndexOutOfBoundsException.
	 */
	public final Vector2 scaleFactors[] = new Vector2[] {
	new Vector2(0, 0), new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f),
			new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f), // 8
			new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.1f), new Vector2(1.3f, 1.3f), // 12
			new Vector2(1.6f, 1.6f), new Vector2(1f, 1f)
	};

	public StyleHalloweenFullMoon(int i) {
		super(i);
		animFrameCounts[0] = 20;
		animFrameCounts[1] = 16;
		animFrameCounts[2] = 18;
		animFrameCounts[3] = 25;

		animFrameCounts[4] = 21;
		animFrameCounts[5] = 32;
		animFrameCounts[6] = 63;
		animFrameCounts[7] = 20;

		animFrameCounts[8] = 52;
		animFrameCounts[9] = 17;
		animFrameCounts[10] = 40;
		animFrameCounts[11] = 29;
		// Twelve rates are passed, one for each of the twelve frame counts above, in the same
		// order.
		setAnimFrameRates(.10f, .06f, .05f, .10f, .10f, .15f, .033f, .08f, .10f, .05f, .10f, .12f);
	}

	@Override
	public void AlchemistObjectSetTexture(boolean newObject, AlchemistObject object, int variant) {
		// The caller's newObject is ignored here. The superclass receives true only for the GAME,
		// STYLESCREEN, NEWOBJECT and BIGOBJECT choices.
		super.AlchemistObjectSetTexture(
				object.choices == Choices.GAME || object.choices == Choices.STYLESCREEN || object.choices == Choices.NEWOBJECT
						|| object.choices == Choices.BIGOBJECT,
				object, variant);
		object.setScaling(Scaling.fit);
		// Form 0 gets neither a shadow nor a scale factor, and form 13 is scaled but gets no
		// shadow.
		if (object.formIndex > 0) {
			if (object.formIndex != 13) {
				object.values.shadow.create(.5f);
			}
			Vector2 vector2 = scaleFactors[object.formIndex];
			object.setScaleFactor(vector2.x, vector2.y);
		}

		if (object.formIndex == 6) {
			// Each shift is a fraction of the normal position's x; for example, if x is 100, form
			// 6 is shifted by (0, -20).
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 5f);
		} else if (object.formIndex == 9) {
			object.setPosShift(-LayoutUtils.normalPosition(singleton).x / 16f, 0);
		} else if (object.formIndex == 10) {
			object.setPosShift(LayoutUtils.normalPosition(singleton).x / 14f, 0);
		} else if (object.formIndex == 11) {
			object.setPosShift(LayoutUtils.normalPosition(singleton).x / 8f, -LayoutUtils.normalPosition(singleton).x / 21.65f);
		} else if (object.formIndex == 12) {
			object.setPosShift(0, LayoutUtils.normalPosition(singleton).x / 4.25f);
		}
	}

	@Override
	public AnimData getAnimationData(int i) {
		// The extra minus 1 makes the first animation, i = styleId*100 + 1, read
		// animFrameRates[0]. An i equal to styleId*100 would give -1 and throw.
		int animIndex = i - styleId * 100 - 1;
		AnimData out = new AnimData();
		out.speed = animFrameRates[animIndex];
		return out;
	}
}
