/*
 * Declares how screens build their backgrounds and headlines. Subclasses supply buildHeadline and
 * the create methods, while the concrete helpers here only choose the arguments passed to
 * buildHeadline.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenStandard;

public abstract class ScreenHelper {

	public final Singleton singleton = Singleton.getInstance();

	public abstract GameBackgroundHalloweenStandard createDimmedBackground();
	public abstract GameBackgroundHalloweenStandard createBackground();
	public abstract Group createHeadline();

	public Group createScaledHeadline(float letterAlpha) {
		return buildHeadline(0, SingletonAbstract.layoutWidth, SingletonAbstract.unit * 4.5f, false, false);
	}

	public Group createCompactHeadline() {
		return buildHeadline(-1, SingletonAbstract.layoutWidth, SingletonAbstract.unit * 4.5f, true, false);
	}

	/**
	 * Uses the headline size from the layout positions; with letterAlpha -1 and game true,
	 * ScreenHelperHalloween builds no letter row and adds the second sun.
	 */
	public Group getHeadlineGame() {
		final float letterAlpha = -1;
		return buildHeadline(letterAlpha, singleton.getPositions().getHeadline().size().x, singleton.getPositions().getHeadline().size().y, false, true);
	}

	public abstract Group buildHeadline(float letterAlpha, float width, float height, boolean compact, boolean game);

}
