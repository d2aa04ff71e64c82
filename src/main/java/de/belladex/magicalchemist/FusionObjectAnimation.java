/*
 * Finishes a fusion on the fused object, which FusionRunnable has shrunk to 0.25 scale. It swaps
 * the texture, re-places the object and grows it from half size back to its scaleFactor. The spin
 * and overshoot are used only in the FORKIDS version when the fusion produced a new form;
 * otherwise the object scales plainly in 0.1s.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.SingletonAbstract;

public final class FusionObjectAnimation implements Runnable {
	public final AlchemistObject object;
	public final boolean newForm;

	public FusionObjectAnimation(boolean newForm, AlchemistObject object) {
		this.object = object;
		this.newForm = newForm;
	}

	@Override
	public void run() {
		object.changeTexture();

		object.setScreenPosition();
		object.setScale(object.scaleFactor.x * 0.5f, object.scaleFactor.y * 0.5f);

		// Example with scaleFactor 1: it rotates -360 over 0.5s while scaling to 1.3 in 0.3s, then
		// back to 1 in 0.2s, so both parts end together at 0.5s.
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && newForm)
			object.addAction(Actions.parallel(
					Actions.rotateBy(-360, 0.5f, Interpolation.pow2Out),
					Actions.sequence(
							Actions.scaleTo(object.scaleFactor.x * 1.3f, object.scaleFactor.y * 1.3f, 0.3f, Interpolation.pow5Out),
							Actions.scaleTo(object.scaleFactor.x, object.scaleFactor.y, 0.2f, Interpolation.fade))));
		else object.addAction(Actions.scaleTo(object.scaleFactor.x, object.scaleFactor.y, 0.1f));
	}
}
