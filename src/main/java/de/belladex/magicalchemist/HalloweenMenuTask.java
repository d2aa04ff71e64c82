/*
 * Runnable that drives timed effects on the Halloween menu screen, chosen by step. Step 0 attaches
 * animated hint labels for a new update and a new menu style while their preference flags are
 * still unset. Step 1 plays the intro sound, starts the right emitter and schedules steps 2, 3 and
 * 4 as one timed sequence on the stage. Those later steps start the left emitter and play the
 * fusion sound twice with different last arguments.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.UpdateMessages;

public final class HalloweenMenuTask implements Runnable {

    public final int step;
    public final ScreenMenuHalloween screen;

    public HalloweenMenuTask(ScreenMenuHalloween screen, int step) {
        this.step = step;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // Update notice
                if (!screen.singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, false)) {

                    ExtendedLabel nuLabel;

                    // For the six listed versions, the label is fitted into the tips button size
                    // divided by 1.1, so a 110 by 55 button gives a 100 by 50 box. Other versions
                    // copy the style, width and font scale of the button's existing label.
                    if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME
                            || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {

                        nuLabel = ExtendedLabel.fitSize(
                                screen.singleton.getLocalStringCheck("newupdate"),
                                screen.singleton.getFonts().getStandardTextStyle(),
                                screen.tipsButton.getWidth() / 1.1f,
                                screen.tipsButton.getHeight() / 1.1f,
                                false
                        );

                    } else {
                        ExtendedLabel oLabel = screen.tipsButton.label;
                        nuLabel = new ExtendedLabel(
                                screen.singleton.getLocalStringCheck("newupdate"),
                                oLabel.getLabel().getStyle(),
                                oLabel.getWidth(),
                                oLabel.getFontScale()
                        );
                    }

                    // The label starts fully transparent so the fade-in in the looping action can
                    // reveal it. Touch is disabled so taps reach the tips button beneath it.
                    nuLabel.setColor(DefinedColors.withAlpha(DefinedColors.gold, 0f));
                    nuLabel.setTouchable(Touchable.disabled);
                    // Transform must be on for the scale and rotation set here to be drawn.
                    nuLabel.setTransform(true);
                    nuLabel.setScale(0.8f, 0.8f);
                    nuLabel.setRotation(16f);

                    // x shifts the label left by the width lost to scaling, so a 100-wide label at
                    // scale 0.8 is placed at -20. y puts the label's unscaled vertical centre on
                    // the button's top edge.
                    nuLabel.setPosition(-(nuLabel.getWidth() - nuLabel.getScaleX() * nuLabel.getWidth()),
                            screen.tipsButton.getHeight() - nuLabel.getHeight() / 2);
                    screen.tipsButton.addActor(nuLabel);

                    // The action loops forever: fade in over 1 s, shrink to 0.6, then grow back to
                    // 0.8, each scale taking 2.5 s with sine easing. Once alpha is 1, the fade-in
                    // acts as a one-second pause on later passes.
                    nuLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(1F),
                            Actions.scaleTo(0.6f, 0.6f, 2.5f, Interpolation.sine), Actions.scaleTo(0.8f, 0.8f, 2.5f, Interpolation.sine))));

                }

                // menu style
                if (!screen.singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, false)
                        || !screen.singleton.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, false)) {

                    ExtendedLabel mLabel = ExtendedLabel.fitSize(
                            screen.singleton.getLocalStringCheck("hint_newstyle"),
                            screen.singleton.getFonts().getStandardTextStyle(), SingletonAbstract.layoutWidth / 1.2f,
                            SingletonAbstract.unit * 3,
                            false
                    );

                    mLabel.shrinkToLabelSize();

                    // y places the hint's bottom below the inner title label's y by its height
                    // divided by 1.1. A 44-high hint therefore starts 40 below and reaches 4 above
                    // that point.
                    mLabel.setPosition(
                            LayoutUtils.labelRightEdge(mLabel, 2, screen.titleLabel.getWidth() / 2),
                            screen.titleLabel.label.getY() - mLabel.getHeight() / 1.1f - 0f);

                    // The hint begins at scale 1.5 and invisible, so the entry action can bounce
                    // it down to 1 while it fades in over 0.5 s.
                    mLabel.setTransform(true);
                    mLabel.setRotation(-2f);
                    mLabel.setScale(1.5f, 1.5f);
                    mLabel.setColor(DefinedColors.withAlpha(DefinedColors.gold, 0f));
                    mLabel.setTouchable(Touchable.disabled);

                    mLabel.actorValues.shadow.create(0.005f, 0.025f, 0.5f);

                    screen.titleLabel.addActor(mLabel);

                    // After the 2-second entry, the hint rocks between -1 and 1 degrees, taking
                    // 0.8 s for each swing, without end.
                    mLabel.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.5F), Actions.scaleTo(1f, 1f, 2f, Interpolation.bounceOut)),
                            Actions.forever(Actions.sequence(Actions.rotateTo(-1f, 0.8f, Interpolation.sine), Actions.rotateTo(1f, 0.8f, Interpolation.sine)))));

                }
                break;

            case 1:
                // Effect sequence
                screen.gameSingleton.getSounds().playIntroSound();
                screen.rightEmitter.start();

                // schedule the rest of sequence
                SequenceAction sequence = Actions.sequence(Actions.delay(2),
                        Actions.run(new HalloweenMenuTask(screen, 2)),
                        Actions.delay(1f),
                        Actions.run(new HalloweenMenuTask(screen, 3)),
                        Actions.delay(4),
                        Actions.run(new HalloweenMenuTask(screen, 4)));
                screen.stage.addAction(sequence);
                break;

            case 2:
                // Start left emitter on menu group
                screen.leftEmitter.setPosition(SingletonAbstract.screenWidth / 2, screen.menuGroup.getY() + (screen.menuGroup.getHeight() / 2));
                screen.leftEmitter.start();
                break;

            case 3:
                // Play fusion sound
                screen.gameSingleton.getSounds().playFusionSound(0, 0.1f, 1.5f);
                break;

            // Any step above 3 plays the same sound as step 3, but with 1 instead of 1.5 as the
            // last argument.
            default:
                // Play fusion sound
                screen.gameSingleton.getSounds().playFusionSound(0, 0.1f, 1f);
                break;
        }
    }
}
