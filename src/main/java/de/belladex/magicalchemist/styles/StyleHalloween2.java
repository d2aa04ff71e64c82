/*
 * Sets up one local style: the constructor fills the per-animation frame counts, and the overrides
 * adjust objects and animations by their form index. AlchemistObjectAddTopImage gives form 7 an
 * endlessly fading overlay image. AlchemistObjectSetTexture runs the superclass version first,
 * then adds a shadow, and gives new form-12 objects an endless pop-and-spin action.
 * getAnimationData returns a play mode, a random offset and a speed for a few animation indexes,
 * and defaults for the rest.
 */
package de.belladex.magicalchemist.styles;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleHalloween2 extends DataAbstractLocalStyles {

	public StyleHalloween2(int i) {
		super(i);
		// Indexes 1, 2, 3, 8, 10 and 11 get eight frames each; all the others are set to 0.
		animFrameCounts[0] = 0;
		animFrameCounts[1] = 8;
		animFrameCounts[2] = 8;
		animFrameCounts[3] = 8;
		animFrameCounts[4] = 0;
		animFrameCounts[5] = 0;
		animFrameCounts[6] = 0;
		animFrameCounts[7] = 0;
		animFrameCounts[8] = 8;
		animFrameCounts[9] = 0;
		animFrameCounts[10] = 8;
		animFrameCounts[11] = 8;
	}

	@Override
	public void AlchemistObjectAddTopImage(boolean affectAllInst, AlchemistObject object) {
		// When affectAllInst is false, the object's top image is left exactly as it was.
		if (!affectAllInst) {
			return;
		}

		if (object.formIndex == 7) {
			TextureAtlas.AtlasRegion reg = singleton.getAssets().getRegion("objekt_107_layer");

			AlchemistObjectTopImage topImage = object.topImage;
			topImage.init(reg);
			// Alpha starts at 0, so each 6-second loop fades in over 4 seconds and then fades out
			// over 2.
			topImage.getColor().a = 0;
			topImage.values.setBlend(true);
			topImage.addAction(forever(sequence(delay(0), fadeIn(4f), fadeOut(2f))));
		}
	}

	@Override
	public void AlchemistObjectSetTexture(boolean newObject, AlchemistObject object, int variant) {
		super.AlchemistObjectSetTexture(newObject, object, variant);
		// Every object gets a shadow; only LIST objects then have its primary alpha set, to 0 for
		// form 13 and to .5 for every other form.
		object.values.shadow.create(.5f);
		if (object.choices == AlchemistObject.Choices.LIST) {
			if (object.formIndex == 13) {
				object.values.shadow.primaryShadow.setAlpha(0);
			} else {
				object.values.shadow.primaryShadow.setAlpha(.5f);
			}
		}
		
		// Guarded by newObject, so a later call with newObject false does not stack a second
		// endless action on the same object.
		if (newObject && object.formIndex == 12) {
			// The random delay is computed once when the action is built, so each object waits the
			// same 4 to 6 seconds on every loop. It then comes to the front, grows to 1.6 in 1s
			// and eases back to 1.0 in 1.5s, snaps exactly to 1, and spins 720 degrees in 2s.
			object.addAction(forever(sequence(delay(4 + MathUtils.random() * 2),ExtendedActions.actionToFront(),scaleTo(1.6f, 1.6f, 1, Interpolation.exp5Out),scaleTo(1.0f, 1.0f, 1.5f, Interpolation.sineOut),
					scaleTo(1,1), rotateBy(720, 2))));
		}
	}

	@Override
	public AnimData getAnimationData(int i) {
		// Strips the style's hundreds block; for example, with styleId 3 and i 302, this gives
		// index 2.
		int animIndex = i - styleId * 100;
		AnimData out = new AnimData();
		if (animIndex == 2) {
			out.playMode = Animation.PlayMode.LOOP_PINGPONG;
			// MathUtils.random(int, int) includes both bounds, so offsetX is 50 to 80 inclusive.
			out.offsetX = MathUtils.random(50, 80);
			out.offsetY = MathUtils.random(40, 60);
		} else if (animIndex == 4) {
			out.playMode = Animation.PlayMode.LOOP_PINGPONG;
			out.offsetX = MathUtils.random(40, 60);
			out.offsetY = MathUtils.random(10, 20);
		} else if (animIndex == 3) {
			out.playMode = Animation.PlayMode.LOOP_PINGPONG;
			out.offsetX = MathUtils.random(40, 60);
			out.offsetY = MathUtils.random(40, 60);
			out.speed = .15f;
		} else if (animIndex == 9) {
			out.playMode = Animation.PlayMode.LOOP_PINGPONG;
			out.offsetX = MathUtils.random(20, 40);
			out.offsetY = MathUtils.random(20, 40);
			out.speed = .15f;
		} else if (animIndex == 11) {
			// Indexes other than 2, 3, 4, 9 and 11 return an AnimData with its default values.
			out.speed = .08f;
		}
		return out;
	}
}
