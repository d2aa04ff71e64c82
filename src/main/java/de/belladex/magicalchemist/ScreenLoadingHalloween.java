/*
 * Loading screen that uses the headline group as its animation. The group is positioned so the
 * "headline" image's origin sits at mid-screen. Its "headlineSun" actor becomes the progress
 * actor, starting at scale 0.1, and a gold percent label is placed below the image. finishLoading
 * fades the label out and then runs SceneActionRunnable with code 1.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.ScreenLoadingAbstract;
import de.belladex.hasi.SingletonAbstract;

class ScreenLoadingHalloween extends ScreenLoadingAbstract {

	public ScreenLoadingHalloween(GameAbstract g) {
		super(g, false);
	}

	@Override
	public final Group createLoadingGroup() {
		
		Group grpLoadingAnimation = Singleton.getInstance().getHelper().createScaledHeadline(0);
		stage.addActor(grpLoadingAnimation);

		ExtendedImage headStone = (ExtendedImage) grpLoadingAnimation.findActor("headline");

		// Two steps: place the group at half height, then measure where the image lands and shift
		// by the difference. Example: screen 1000, group y 500 and image at 620 give group y 500 +
		// 500 - 620 = 380.
		grpLoadingAnimation.setY(SingletonAbstract.screenHeight / 2f);

		Vector2 stoneHeight = headStone.localToStageCoordinates(new Vector2());
		grpLoadingAnimation.setY(grpLoadingAnimation.getY() + SingletonAbstract.screenHeight / 2f - stoneHeight.y);

		progressActor = grpLoadingAnimation.findActor("headlineSun");
		progressActor.setScale(0.1f);

		// Measured again after the move so the label is placed under the image's final position.
		stoneHeight.set(headStone.localToStageCoordinates(new Vector2()));

		float maxHeight = SingletonAbstract.unit * 3f;
		// Ratio of three units to the score font's line height. Example: a unit of 20 gives 60,
		// and a line height of 120 gives 0.5.
		float percentHeight = maxHeight / singleton.getFonts().getScoreTextStyle().font.getLineHeight();

		Label.LabelStyle progressLabelStyle = singleton.getFonts().getScoreTextStyle();

		// "100%" sizes the label for the widest value before it is reset to "0%".
		percentLabel = new ExtendedLabel("100%", progressLabelStyle, percentHeight, false, Align.right);
		percentLabel.setColor(DefinedColors.gold);

		percentLabel.setPosition(LayoutUtils.labelRightEdge(percentLabel, 2f, SingletonAbstract.screenWidth / 2f), stoneHeight.y - SingletonAbstract.unit - percentLabel.getHeight());
			
		percentLabel.setText("0%");
		stage.addActor(percentLabel);
		
		return grpLoadingAnimation;
	}

	@Override
	public final void finishLoading() {
			percentLabel.addAction(Actions.fadeOut(0.2f));
			// The 0.2 s delay matches the fade, so the runnable runs once the label has faded.
			SequenceAction sequence = Actions.sequence(Actions.delay(0.2f), Actions.run(new SceneActionRunnable(this, 1)));
			stage.addAction(sequence);
	}

}
