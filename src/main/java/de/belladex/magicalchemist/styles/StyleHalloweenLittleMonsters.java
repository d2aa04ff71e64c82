/*
 * Sets up a local style that fills the frame counts and, after the superclass sets the texture,
 * adds a shadow to every object. Only LIST objects have the shadow's primary alpha set, to 0 for
 * form 13 and to .5 otherwise. New form-12 objects also get an endless grow, settle and wobble
 * action.
 */
package de.belladex.magicalchemist.styles;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;

import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleHalloweenLittleMonsters extends DataAbstractLocalStyles {

	public StyleHalloweenLittleMonsters(int i) {
		super(i);
		animFrameCounts[0] = 6;
		animFrameCounts[1] = 2;
		animFrameCounts[2] = 6;
		animFrameCounts[3] = 9;

		animFrameCounts[4] = 6;
		animFrameCounts[5] = 6;
		animFrameCounts[6] = 6;
		animFrameCounts[7] = 6;

		animFrameCounts[8] = 2;
		animFrameCounts[9] = 6;
		animFrameCounts[10] = 7;
		animFrameCounts[11] = 6;
	}

	@Override
	public void AlchemistObjectSetTexture(boolean newObject, AlchemistObject object, int variant) {
		super.AlchemistObjectSetTexture(newObject, object, variant);
		object.values.shadow.create(.5f);
		if (object.choices == AlchemistObject.Choices.LIST) {
			if (object.formIndex == 13) {
				object.values.shadow.primaryShadow.setAlpha(0);
			} else {
				object.values.shadow.primaryShadow.setAlpha(.5f);
			}
		}

		if (newObject && object.formIndex == 12) {

			// Each cycle grows the object to scale 2 in 1s, then over 2s fades it to full alpha
			// while bouncing back to scale 1. It then wobbles four times by -16, +32 and -16
			// degrees, a net rotation of 0, taking 4s each, so one cycle lasts 19s.
			object.addAction(forever(sequence(
					scaleTo(2, 2, 1, Interpolation.sineOut), parallel(
							alpha(1, 2),
							scaleTo(1, 1, 2, Interpolation.bounceOut)),
					repeat(4, sequence(rotateBy(-16, 1, Interpolation.swingOut), rotateBy(32, 2, Interpolation.swingOut), rotateBy(-16, 1, Interpolation.swingOut)))
			)));
		}

	}

}
