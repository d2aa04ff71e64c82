/*
 * Shows a wide cemetery image with a flickering light layer above the playfield. It slides the
 * image left by a fixed step per maxform level and gives the sun and its target position to the
 * bats. In landscape the strip is at least as wide as the screen. At maxform 12, sizeSun(true)
 * tints the sun scarlet for 2 s and fades it back to white over 10 s.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Bats;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundHalloweenCemetery extends GameBackgroundAbstract {

	public final ScreenGameInterface screen;
	public final Group group;
	public final Image sun;
	public final ExtendedImage lightImage;

	public GameBackgroundHalloweenCemetery(ScreenGameInterface screen) {
		super();
		this.screen = screen;
		sun = new Image(singleton.getAssets().getRegion("background-cemetery"));
		lightImage = new ExtendedImage(singleton.getAssets().getRegion("background-cemetery-light"));
		lightImage.values.setBlend(true);
		float height = singleton.getPositions().getPlayfield().pos().y;
		float h = SingletonAbstract.screenHeight - height;
		// The image reaches from the playfield's y to the screen top, and its width is 1.784 times
		// that height.
		float w = h * 1.7843137f;
		if(SingletonAbstract.landscape&&w<SingletonAbstract.screenWidth) {
			w=SingletonAbstract.screenWidth;
		}
		setSize(w, h);
		group = new Group();
		// Without transform the group's rotation and scale are ignored, but moveTo still offsets
		// its children.
		group.setTransform(false);
		group.setSize(w, h);
		sun.setBounds(0, height, w, h);
		lightImage.setBounds(0, height, w, h);

		group.addActor(sun);
		group.addActor(lightImage);
		addActor(group);
	}

	@Override
	public void playfieldToBlack(boolean playAnimation, boolean instance) {
		float duration = instance ? 0 : 4;

		// The step is one eleventh of the overflow, so maxform 12 aligns the right edge with the
		// screen. For example, w 2000 and screen 1000 give x = −1000, and a strip only as wide as
		// the screen never moves.
		float offset = -(group.getWidth() - SingletonAbstract.screenWidth) / 11;

		float x = offset * (singleton.getPlayfieldData().getMaxform() - 1);
		group.clearActions();
		group.addAction(Actions.moveTo(x, 0, duration, Interpolation.sineOut));

		lightImage.clearActions();
		// An endless 1.1 s flicker between alpha 1 and 0.2–0.4.
		lightImage.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(.2f), Actions.alpha(.3f, .15f),
				Actions.fadeIn(.15f), Actions.alpha(.2f, .2f), Actions.fadeIn(.2f), Actions.alpha(.4f, .2f))));
		((Bats) screen.getBats()).initCemetery(sun, new Vector2(x, sun.getY()));

		((Bats) screen.getBats()).animateAll(true, true, instance);
	}

	@Override
	public void sizeSun(boolean big) {
		if(singleton.getPlayfieldData().getMaxform() == 12 && big) {
			sun.addAction(Actions.sequence(Actions.color(Color.SCARLET, 2, Interpolation.fade),
					Actions.color(Color.WHITE, 10, Interpolation.fade)));
		}

	}

	@Override
	public void zoomAnimation(float zoom, Vector2 pos) {
		((Bats) screen.getBats()).animateZoom(zoom);
	}

}
