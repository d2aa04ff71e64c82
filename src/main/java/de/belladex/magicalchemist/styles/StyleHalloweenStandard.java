/*
 * Sets up the standard Halloween style. It creates shadows, sets the shadow alpha in the LIST
 * view, and starts a pulsing loop for form 12. Only local animation index 7 has frames, and
 * getAnimationData gives that index a looping animation with random timing.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;

public class StyleHalloweenStandard extends DataAbstractLocalStyles {

	public StyleHalloweenStandard(int data) {
		super(data);
		// Only index 7 has frames, which matches the single case handled in getAnimationData.
		animFrameCounts[0] = 0;
		animFrameCounts[1] = 0;
		animFrameCounts[2] = 0;
		animFrameCounts[3] = 0;
		animFrameCounts[4] = 0;
		animFrameCounts[5] = 0;
		animFrameCounts[6] = 0;
		animFrameCounts[7] = 2;
		animFrameCounts[8] = 0;
		animFrameCounts[9] = 0;
		animFrameCounts[10] = 0;
		animFrameCounts[11] = 0;
	}

	@Override
	public void AlchemistObjectSetTexture(boolean onInit, AlchemistObject object, int formID) {
		super.AlchemistObjectSetTexture(onInit , object,formID);
		object.values.shadow.create(0.5f);
		// In the LIST view, form 13 gets an invisible primary shadow and every other form gets
		// half alpha.
		if(object.choices== AlchemistObject.Choices.LIST){
			if(object.formIndex==13){
				object.values.shadow.primaryShadow.setAlpha(0);}
			else object.values.shadow.primaryShadow.setAlpha(0.5f);
		}
		if (onInit) {
			if (object.formIndex == 12) {
				// The start is delayed by a random 0 to 4 seconds. Each loop then brings the
				// object to the front and pulses its alpha and scale over 5 seconds.
				object.addAction(Actions.sequence(Actions.delay(MathUtils.random()*4f),Actions.forever(Actions.sequence(ExtendedActions.actionToFront(),
                                Actions.parallel(Actions.alpha(0.6f, 2f, Interpolation.bounceOut), Actions.scaleTo(1.1f, 1.1f, 2f, Interpolation.sineIn)),
                                Actions.parallel(Actions.alpha(0.7f, 1), Actions.scaleTo(1.6f, 1.6f, 1, Interpolation.exp5Out)),
                                Actions.parallel(Actions.alpha(0.4f, 2f), Actions.scaleTo(0.8f, 0.8f, 2f, Interpolation.sineOut))))));
			}
		}
	}

	@Override
	public AnimData getAnimationData(int formID) {
		formID = formID - styleId * 100 - 1;
		AnimData data = new AnimData();
		// Every form other than local index 7 gets a default AnimData.
		if (formID == 7) {
			data.playMode = Animation.PlayMode.LOOP;
			data.frameDuration = MathUtils.random(0.5f, 1f);
			// The loop count is ceil(1 / duration), so a duration of 0.6 gives 2 loops and a
			// duration of 1.0 gives 1.
			data.loopCount = MathUtils.ceil(1f / data.frameDuration);
			data.pauseTime = 25;
		}
		return data;
	}
}
