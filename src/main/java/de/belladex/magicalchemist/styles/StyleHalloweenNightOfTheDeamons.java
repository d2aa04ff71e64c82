/*
 * Sets up a local style with frame counts, frame rates and a per-form table of scale factors.
 * AlchemistObjectSetTexture derives its own newObject flag from the object's choices, then applies
 * fit scaling, a shadow, the form's scale factor and a position shift for some forms.
 * getAnimationData reads the stored frame rate back as the speed, using the same 1-based mapping
 * as the full-moon style.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.LayoutUtils;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleHalloweenNightOfTheDeamons extends DataAbstractLocalStyles {

	/**
	 * Indexed by formIndex from 0 to 13, and entry 0 is never read. Some entries scale x and y
	 * unevenly; for example, form 4 is scaled 1.6 wide and 2.0 tall.
	 */
	public final Vector2[] scaleFactors = new Vector2[] {
	new Vector2(0, 0), new Vector2(1.1f, 1.1f), new Vector2(1.1f, 1.4f), new Vector2(1.1f, 1.1f),
			new Vector2(1.6f, 2.0f), new Vector2(1.5f, 1.5f), new Vector2(1.25f, 1.25f), new Vector2(1.1f, 1.1f), // 8
			new Vector2(1.1f, 1.1f), new Vector2(1.6f, 1.6f), new Vector2(1.3f, 1.3f), new Vector2(1.1f, 1.1f), // 12
			new Vector2(1.5f, 1.5f), new Vector2(1.0f, 1.0f)
	};

	public StyleHalloweenNightOfTheDeamons(int i) {
		super(i);

		animFrameCounts[0] = 22;
		animFrameCounts[1] = 41;
		animFrameCounts[2] = 14;
		animFrameCounts[3] = 39;

		animFrameCounts[4] = 51;
		animFrameCounts[5] = 45;
		animFrameCounts[6] = 21;
		animFrameCounts[7] = 30;

		animFrameCounts[8] = 29;
		animFrameCounts[9] = 31;
		animFrameCounts[10] = 18;
		animFrameCounts[11] = 23;
		// Twelve rates are passed, matching the twelve frame counts above in order.
		setAnimFrameRates(.10f, .10f, .11f, .16f, .06f, .12f, .03f, .08f, .10f, .10f, .1f, .1f);
	}

	@Override
	public void AlchemistObjectSetTexture(boolean newObject, AlchemistObject object, int variant) {
		// The superclass receives true only for the GAME, STYLESCREEN, NEWOBJECT and BIGOBJECT
		// choices, whatever the caller passed.
		super.AlchemistObjectSetTexture(object.choices == Choices.GAME || object.choices == Choices.STYLESCREEN
				|| object.choices == Choices.NEWOBJECT || object.choices == Choices.BIGOBJECT, object, variant);
		object.setScaling(Scaling.fit);
		// Unlike the scale step below, the shadow also applies to form 0; only form 13 goes
		// without one.
		if (object.formIndex != 13) {
			object.values.shadow.create(.5f);
		}
		if (object.formIndex > 0) {
			Vector2 vector2 = scaleFactors[object.formIndex];
			object.setScaleFactor(vector2.x, vector2.y);
		}
		// Forms 0, 5, 11, 12 and 13 get no shift. With a normal-position x of 120, form 4 shifts
		// by about (-13.3, 12), the only form shifted on both axes.
		if (object.formIndex == 1) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 12f);
		} else if (object.formIndex == 2) {
			object.setPosShift(0, LayoutUtils.normalPosition(singleton).x / 10f);
		} else if (object.formIndex == 3) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 17f);
		} else if (object.formIndex == 4) {
			object.setPosShift(-LayoutUtils.normalPosition(singleton).x / 9f, LayoutUtils.normalPosition(singleton).x / 10f);
		} else if (object.formIndex == 6) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 10f);
		} else if (object.formIndex == 7) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 12f);
		} else if (object.formIndex == 8) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 10f);
		} else if (object.formIndex == 9) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 6f);
		} else if (object.formIndex == 10) {
			object.setPosShift(0, -LayoutUtils.normalPosition(singleton).x / 9f);
		}
	}

	@Override
	public AnimData getAnimationData(int i) {
		// With styleId 4, i = 401 reads animFrameRates[0]; i = 400 would give -1 and throw.
		int animIndex = i - styleId * 100 - 1;
		AnimData out = new AnimData();
		out.speed = animFrameRates[animIndex];
		return out;
	}
}
