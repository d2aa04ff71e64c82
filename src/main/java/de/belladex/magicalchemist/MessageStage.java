/*
 * Message stage shared by the game versions, driven by the static gameVersion. initGraphics picks
 * the border, headline background, corner images and close button for that version. animateIn
 * sizes and places the corner images for Halloween and Springtime before the base animation runs,
 * matching the two branches of initGraphics that create corners. placeTutorialHand manages one
 * reusable pointer image, which hideAll detaches.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.SingletonAbstract;

class MessageStage extends MessageStageAbstract{

    public MessageStage(Viewport viewport, Batch batch, Label.LabelStyle headlineStyle, String headline, String text) {
        super(viewport, batch, headlineStyle, headline, text);
    }

    
    /**
     * Created on the first placeTutorialHand call and reused after that; hideAll removes it from
     * the stage but keeps the reference.
     */
    public Image tutorialHand;
    /**
     * The hand is placed so its horizontal center is at xPos and its top edge at yPos; for
     * example, a 60-unit hand for (100, 200) lands at (70, 140). It comes back hidden and added as
     * the last actor, so it draws above the rest, and the caller makes it visible.
     */
    public final Image placeTutorialHand(float xPos, float yPos){
        if(tutorialHand == null){
            // Two-thirds of the bottom button size, or the full size for Halloween.
            float h = ButtonsAbstract.bottomButtonSize/1.5f;
            if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN){
                h = ButtonsAbstract.bottomButtonSize;
            }
            tutorialHand = new Image(singleton.getAssets().getRegion("tutorialhand"));
            tutorialHand.setSize(h, h);
            // Not touchable, so taps pass through to whatever lies under it.
            tutorialHand.setTouchable(Touchable.disabled);
            tutorialHand.setOrigin(Align.center);
        }else{
            // On reuse, any animation left from the previous placement is cleared.
            tutorialHand.clearActions();
        }

        tutorialHand.setPosition(xPos - tutorialHand.getWidth()/2, yPos-tutorialHand.getHeight());
        tutorialHand.setVisible(false);
        addActor(tutorialHand);

        return tutorialHand;
    }

    @Override
    public void hideAll() {
        super.hideAll();

        // Nothing to remove if no hand was ever placed.
        if(tutorialHand != null) {
            tutorialHand.remove();
        }
    }

    @Override
    public final void animateIn(MessageGroup message){
    	float borderWidth = 0;
		if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
			// The check is on the exact class, so a subclass of NinePatchDrawable leaves
			// borderWidth at 0; otherwise borderWidth is half the patch's left width.
			if (message.border.getDrawable().getClass() == NinePatchDrawable.class) {
				borderWidth = ((NinePatchDrawable) message.border.getDrawable()).getPatch().getLeftWidth() / 2f;
			}

			// Corners are squares of 10 units, capped to the frame height less the border; for
			// example, unit 10, frame height 80 and border 4 give min(100, 76) = 76. Each corner
			// sits inset by borderWidth in its own corner of the frame.
			float cornerSize = MathUtils.clamp(SingletonAbstract.unit * 10f, 0, message.frame.getHeight() - borderWidth);
			message.cornerTopLeft.setSize(cornerSize, cornerSize);
			message.cornerBottomRight.setSize(cornerSize, cornerSize);
			message.cornerTopLeft.setPosition(borderWidth, message.frame.getHeight() - cornerSize - borderWidth);
			message.cornerBottomRight.setPosition(message.frame.getWidth() - cornerSize - borderWidth, borderWidth);
		}else if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME){
			// Corners overhang the frame by one unit. Height is 10 units capped at frame height
			// minus one unit, and width is 1.27 times that under the same cap; for example, unit
			// 10 and frame height 200 give 127 by 100.
			float offset = SingletonAbstract.unit;
			float cornerSize = MathUtils.clamp(SingletonAbstract.unit*10f, 0, message.frame.getHeight()-offset);
			float width = MathUtils.clamp(cornerSize*1.27f, 0, message.frame.getHeight()-offset);
			message.cornerTopLeft.setSize(width, cornerSize);
			message.cornerBottomRight.setSize(width, cornerSize);
			message.cornerTopLeft.setPosition(-offset, message.frame.getHeight()-cornerSize + offset);
			message.cornerBottomRight.setPosition(message.frame.getWidth()+offset, message.cornerBottomRight.getHeight() - offset);
			// The negative scale mirrors the bottom-right image in both axes.
			message.cornerBottomRight.setScale(-1f, -1f);
		}

    	// The base animation starts only after the corners are laid out.
    	super.animateIn(message);
    }

	@Override
	public void initGraphics(MessageGroup messageGroup, float widthScaled, Label.LabelStyle headlineStyle){
		// Each branch creates the border and the headline background. Headline backgrounds get
		// width 1 and a height of the headline label plus 1.5 scaled units, or 1.25 for
		// Springtime.
		switch(SingletonAbstract.gameVersion){
			case HALLOWEEN -> {
				messageGroup.border = new ExtendedImage(
						singleton.getAssets().getNinePatch("message_border", 2 * SingletonAbstract.unitScaled));

				messageGroup.headlineBackground = new Image(
						singleton.getAssets().getNinePatch("message_border", 200, 200));
				messageGroup.headlineBackground.setSize(1, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unitScaled * 1.5f);

				// *** corners *******************************
				messageGroup.cornerTopLeft = new Image(singleton.getAssets().getRegion("message_border_topleft"));
				messageGroup.cornerBottomRight = new Image(singleton.getAssets().getRegion("message_border_topleft"));

			}
			case SPRINGTIME -> {
				messageGroup.border = new ExtendedImage(
						singleton.getAssets().getNinePatch("message_border", 2 * SingletonAbstract.unit));
				messageGroup.headlineBackground = new Image(
						singleton.getAssets().getNinePatch("message_border", SingletonAbstract.unit));
				messageGroup.headlineBackground.setSize(1, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unitScaled * 1.25f);

				messageGroup.createCloseButton(ButtonsAbstract.bottomButtonSize/2);

				// *** corners cornersBorder *******************************
				messageGroup.cornerTopLeft = new Image(singleton.getAssets().getRegion("message_border_topleft"));
				messageGroup.cornerBottomRight = new Image(singleton.getAssets().getRegion("message_border_bottomright"));
			}
			case CLASSIC -> {
				messageGroup.border = new ExtendedImage(
						singleton.getAssets().getNinePatch("message_border"));
				messageGroup.headlineBackground = new Image(
						singleton.getAssets().getNinePatch("message_border", 200, 200));
				messageGroup.headlineBackground.setSize(1, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unitScaled * 1.5f);
			}
			case JAMALS_ADVENTURE -> {
				messageGroup.border = new ExtendedImage(singleton.getAssets().getNinePatch("message_border"));
				messageGroup.headlineBackground = new Image(singleton.getAssets().getNinePatch("message_border", 200, 200));
				messageGroup.headlineBackground.setSize(1, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unitScaled * 1.5f);
			}
			case DIVE -> {
				messageGroup.border = new ExtendedImage(singleton.getAssets().getNinePatch("message_border"));
				// DIVE uses its own headline patch, sized from the headline label's width and its
				// height plus one unit.
				messageGroup.headlineBackground = new Image(singleton.getAssets().getNinePatch("message_headline", messageGroup.headlineLabel.getWidth(), messageGroup.headlineLabel.getHeight() + SingletonAbstract.unit));
				messageGroup.headlineBackground.setSize(1, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unitScaled * 1.5f);

				messageGroup.createCloseButton(ButtonsAbstract.bottomButtonSize/2);
			}
			case MATCH3 -> {
				// MATCH3 replaces the headline label. The fifth argument is 2.5 units divided by
				// the standard font's line height; for example, unit 10 and line height 50 give
				// 0.5.
				messageGroup.headlineLabel = new ExtendedLabel("XXX", singleton.getFonts().getStandardTextStyle(), widthScaled, 2*SingletonAbstract.unit, 2.5f * SingletonAbstract.unit / singleton.getFonts().getStandardTextStyle().font.getLineHeight(), false);
				messageGroup.border = new ExtendedImage(singleton.getAssets().getNinePatch("message_border"));
				messageGroup.headlineBackground = new Image(singleton.getAssets().getNinePatch("message_border", widthScaled / 2f, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unit * 1.5f));
				messageGroup.headlineBackground.setSize(1, messageGroup.headlineLabel.getHeight() + SingletonAbstract.unitScaled * 1.5f);

				messageGroup.createCloseButton(singleton.getFonts().getClearTextStyle());
				// The close button label is enlarged to 1.5 times its current font scale.
				messageGroup.closeButton.label.setFontScale(messageGroup.closeButton.label.getFontScale() * 1.5f);
			}
		}

		// closeButton is dereferenced for every version, including those whose branch creates
		// none, so it must already exist for them; it starts hidden.
		messageGroup.closeButton.setVisible(false);

		// The border spans the full screen height at the scaled width, with a centered origin so
		// it scales and rotates around its middle.
		messageGroup.border.setSize(widthScaled, SingletonAbstract.screenHeight);
		messageGroup.border.setOrigin(Align.center);
		messageGroup.border.values.shadow.create(SingletonAbstract.unit / 3, -SingletonAbstract.unit / 3, true, 0.5f);
	}
}
