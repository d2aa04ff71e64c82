/*
 * Runs a scripted tutorial layer on the game screen. The constructor hides the top bar controls
 * and adds three reusable text labels, a pointing hand and an OK button to the screen's stage. The
 * step field must be set before playStepAnimation is called; it switches on that step and queues
 * timed scene2d action sequences that move the hand, swap the text through goToStep and
 * showStepText, and fire numbered TutorialStepRunnable callbacks on this layer. The hand's
 * positionChanged override keeps the screen's touch emitter at its fingertip during every move.
 * The inner touch controls report touches as handled without acting on them and let space or the
 * d-pad centre click the OK button.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

import java.util.Locale;

class LayerTutorial {
    /**
     * Each name, lowercased with Locale.US, forms a localization key: FUSION_EXPLANATION reads
     * "tutorial_fusion_explanation". playStepAnimation has cases for only some of these steps; for
     * the others it does nothing.
     */
    public enum Steps { WELCOME, INTRODUCTION, INTRODUCTION_BUTTON, INTRODUCTION2, CONTROLS_LEFTRIGHT, CONTROLS_UP, CONTROLS_UP2, CONTROLS_DOWN, NEW_IMAGO, DROP_IMAGO, FUSION_IMAGO, FUSION_EXPLANATION, FUSION_EXPLANATION2, GAMEOVER_EXPLANATION, BUTTONS, BUTTON_ZOOM, BUTTON_ZOOM2, BUTTON_LIST, BUTTON_LIST2, BUTTON_UNDO, LAST_MESSAGE, END }

    public final Singleton s = Singleton.getInstance();
    /**
     * X at which every label comes to rest after sliding in: half a unit inside the playfield's
     * left edge.
     */
    public final float centerX;
    public final ScreenGame screen;
    /**
     * Pool of three labels that showStepText reuses, so at most three texts can be on screen at
     * once.
     */
    public final Array<Actor> labels;
    public final Image hand;
    public final ExtendedButtonLabel okButton;
    /**
     * Starts as null, so it must be assigned before playStepAnimation runs, or the switch on it
     * throws a NullPointerException; goToStep updates it.
     */
    public Steps step;

    public LayerTutorial(ScreenGame screen) {
        this.screen = screen;

        // The player can't use these top bar controls during the tutorial; later, BUTTON_UNDO and
        // BUTTON_ZOOM make undo and zoom visible again.
        screen.topBar.zoomButton.setVisible(false);
        screen.topBar.undoButton.setVisible(false);
        screen.topBar.screenshotButton.setVisible(false);
        screen.topBar.zoomButton.setTouchable(Touchable.disabled);
        screen.topBar.undoButton.setTouchable(Touchable.disabled);
        screen.topBar.screenshotButton.setTouchable(Touchable.disabled);
        screen.topBar.scoreTouchActor.setTouchable(Touchable.disabled);

        float border = SingletonAbstract.unit / 2;
        centerX = s.getPositions().getPlayfield().pos().x + border;
        final float labelScale = s.getFonts().getClearFontScale() * 1.1f;
        // Label width spans the grid minus one unit on each side: cells 50 wide, 7 columns and
        // unit 10 give 350 - 20 = 330.
        final float labelWidth = LayoutUtils.normalPosition(s).x * Difficulty.getCurrentData().gridSize.x - SingletonAbstract.unit * 2;

        labels = new Array<>(3);
        for (int i = 0; i < 3; i++) {
            // The "tutorial1" text is only a placeholder; showStepText sets the real text before a
            // label is shown.
            Actor label = new ExtendedLabel(s.getLocalString("tutorial1"), s.getFonts().getClearTextStyle(), labelWidth, labelScale);
            label.getColor().a = 0;
            label.setVisible(false);
            this.screen.stage.addActor(label);
            labels.add(label);
        }

        // The dim layer is added only in the Halloween game version, and only when the background
        // style count is zero.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN && PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) == 0) {
            Actor helpBg = new Image(s.getAssets().getRegion("black"));
            helpBg.setBounds(0f, 0f, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
            helpBg.getColor().a = 0;
            // The dim layer is inserted directly above background, so it sits under every
            // other stage actor. It then fades to 80% black over 1s.
            this.screen.stage.getRoot().addActorAfter(this.screen.background, helpBg);
            helpBg.addAction(Actions.alpha(0.8f, 1));
        }

        // scene2d calls positionChanged for setPosition and for each frame of a move action, so
        // the touch emitter follows the fingertip through every hand animation.
        hand = new Image(s.getAssets().getRegion("tutorialhand")) {
            @Override
            protected void positionChanged() {
                Vector2 v = getHandTouchPosition();
                screen.layerEmitter.setTouchEmitter(v.x, v.y);
            }
        };
        hand.setColor(1, 1, 1, 0);
        float width = SingletonAbstract.unit * 8;
        float height = hand.getHeight();
        // Width becomes 8 units and height scales by the same factor. getWidth is read before
        // setSize applies, so a 100x150 region with unit 10 becomes 80 by 80 / 100 * 150 = 120.
        hand.setSize(width, SingletonAbstract.unit * 8 / hand.getWidth() * height);
        // Parks the hand off screen: past the right edge and fully below the bottom safe inset.
        hand.setPosition(SingletonAbstract.screenWidth, SingletonAbstract.safeInsetBottom - hand.getHeight());
        this.screen.stage.addActor(hand);

        okButton = s.getButtons().createLabelButton(s.getLocalString("ok"), new TutorialOrPurchaseCallable(this, 0));
        // Centres the button on the playfield, just above the bottom safe inset. It stays hidden
        // until showOkButton(true).
        okButton.setPosition(s.getPositions().getPlayfield().pos().x + s.getPositions().getPlayfield().size().x / 2 - okButton.getWidth() / 2, SingletonAbstract.safeInsetBottom + okButton.getHeight() / 8);
        okButton.setVisible(false);
        // Scale actions on a group render only when transform is enabled; showOkButton relies on
        // this for its pulse and shrink.
        okButton.setTransform(true);
        this.screen.stage.addActor(okButton);
    }

    /**
     * Without appendText, all labels are stopped and hidden, and the text starts near the top of
     * the playfield area. With appendText, the new label goes directly below the lowest visible
     * one. In both cases the label starts at the right screen edge and, after 0.25s, swings in to
     * centerX over 1.2s.
     */
    public final void showStepText(Steps currentStep, boolean appendText) {
        if (!appendText) {
            for (Actor label : labels) {
                label.clearActions();
                label.setVisible(false);
            }
        }

        final int actorToUse = SingletonAbstract.getFreeActor(labels);
        String text = s.getLocalString("tutorial_" + currentStep.toString().toLowerCase(Locale.US));
        // String.replace swaps every occurrence, so the localized text must contain the digits 3
        // and 9 only where thresholds[1] and thresholds[2] belong.
        if (currentStep == Steps.FUSION_EXPLANATION) {
            text = text.replace("3", "" + Difficulty.getCurrentData().thresholds[1]);
            text = text.replace("9", "" + Difficulty.getCurrentData().thresholds[2]);
        }
        final ExtendedLabel label = (ExtendedLabel) labels.get(actorToUse);
        label.clearActions();
        label.setText(text);
        label.setColor(Color.WHITE);
        // Resting Y puts the label's top one unit below the top of the playfield area that is not
        // covered by rows.
        float yPosition = s.getPositions().getPlayfield().normal().y + s.getPositions().getPlayfieldHeightMinusRows() - label.getHeight() - SingletonAbstract.unit * 1;
        if (appendText) {
            // Uses the label height measured after setText, so multi-line text still ends directly
            // above the previous lowest label's bottom edge.
            yPosition = getLowestLabelY() - label.getHeight();
        }
        label.setPosition(SingletonAbstract.screenWidth, yPosition);
        label.setVisible(true);
        label.addAction(Actions.sequence(Actions.delay(0.25f), Actions.moveTo(centerX, label.getY(), 1.2f, Interpolation.swingOut)));
    }

    /**
     * Touch is disabled in both branches, so a fading or shrinking button can't be tapped. Showing
     * waits 0.5s, fades in over 0.5s, runs callback 18 and then pulses between 1.1 and 1.01 by 1
     * scale forever. Hiding shrinks the button to 0.6 and fades it out in 0.1s, then hides it.
     */
    public final void showOkButton(boolean show) {
        okButton.setTouchable(Touchable.disabled);
        if (show) {
            // Clearing actions first stops any earlier pulse or hide sequence from fighting the
            // new one.
            okButton.clearActions();
            okButton.setScale(1f);
            okButton.setColor(1, 1, 1, 0);
            okButton.setVisible(true);
            okButton.setTransform(true);
            okButton.addAction(Actions.sequence(Actions.delay(0.5F), Actions.fadeIn(0.5F), Actions.run(new TutorialStepRunnable(this, 18)), Actions.forever(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.3F), Actions.scaleTo(1.01F, 1, 0.3F)))));
        } else {
            okButton.clearActions();
            okButton.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.6f, 0.6f, 0.1f), Actions.fadeOut(0.1f)), Actions.hide()));
        }
    }

    /**
     * In append mode the text is added at once below the current text. Otherwise all labels fade
     * out over 0.25s and the stage runs MultiActionRunnable at 0.3s, just after the fade ends.
     */
    public final void goToStep(Steps nextStep, boolean appendText) {
        step = nextStep;
        if (appendText) {
            showStepText(nextStep, true);
        } else {
            for (Actor l : labels) {
                l.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.hide()));
            }
            screen.stage.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new MultiActionRunnable(0, this, nextStep))));
        }
    }

    /**
     * Returns the smallest Y among visible labels, using 0 as the "none found" marker, so a label
     * sitting exactly at y = 0 is ignored. Visible labels at 400 and 320 give 320; with none
     * visible, the first label's Y is returned even if that label is hidden.
     */
    public final float getLowestLabelY() {
        float lowestY = 0;
        for (Actor l : labels) {
            if (l.isVisible() && (lowestY == 0 || l.getY() < lowestY)) {
                lowestY = l.getY();
            }
        }
        if (lowestY == 0)
            lowestY = labels.first().getY();
        return lowestY;
    }

    /**
     * Returns a new vector at the fingertip, given as fractions of the hand's size. A hand at
     * (100, 50) sized 80x120 gives (130.77, 159.09) in the first case group; ordinals with no case
     * leave (0, 0).
     */
    public final Vector2 getHandTouchPosition() {
        Vector2 result = new Vector2();
        // the fingertip of the hand graphic differs per game version
        switch (SingletonAbstract.gameVersion.ordinal()) {
            case 0:
            case 4:
            case 2:
            case 1:
                result.set(hand.getX() + hand.getWidth() / 2.6f, hand.getY() + hand.getHeight() / 1.1f);
                break;
            case 3:
                result.set(hand.getX() + hand.getWidth() / 2f, hand.getY() + hand.getHeight() / 1.07f);
                break;
            case 5:
                result.set(hand.getX() + hand.getWidth() / 2.56f, hand.getY() + hand.getHeight() / 1.036f);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Most cases call goToStep with their own step, which replaces the text; NEW_IMAGO and END
     * leave step and labels as they are. Timing comes from delays inside each sequence, so the
     * numbers below are seconds from the call.
     */
    public final void playStepAnimation() {
        switch (step) {
            case WELCOME:
                goToStep(Steps.WELCOME, false);
                // Hand: callback 15 at 2s and callback 16 at 4s. Between them it snaps to a 90
                // degree rotation, and after callback 16 it jumps beside the OK button's right
                // edge, fades in and wiggles one unit sideways forever. The stage fires callback
                // 17 at 4s.
                hand.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new TutorialStepRunnable(this, 15)), Actions.delay(2f), Actions.rotateTo(90f), Actions.run(new TutorialStepRunnable(this, 16)), Actions.moveTo(okButton.getRight() + hand.getWidth(), okButton.getY()), Actions.fadeIn(0.4f), Actions.forever(Actions.sequence(Actions.moveBy(SingletonAbstract.unit, 0, 0.2f), Actions.moveBy(-SingletonAbstract.unit, 0, 0.2f)))));
                screen.stage.addAction(Actions.sequence(Actions.delay(4f), Actions.run(new TutorialStepRunnable(this, 17))));
                break;
            case CONTROLS_LEFTRIGHT:
                goToStep(Steps.CONTROLS_LEFTRIGHT, false);
                hand.clearActions();
                hand.setRotation(0);
                // Centres the hand on the playfield, 1.8 hand heights below the text, and starts
                // the emitter there before the first move.
                hand.setPosition(s.getPositions().getPlayfield().pos().x + s.getPositions().getPlayfield().size().x / 2 - hand.getWidth() / 2, getLowestLabelY() - hand.getHeight() * 1.8f);
                final Vector2 touchPos = getHandTouchPosition();
                screen.layerEmitter.startTouchEmitter(touchPos.x, touchPos.y);
                // Swipes left 1.5 cells, right 3 and left 1.5, so the net move is zero: with
                // 50-wide cells that is -75, +150 and -75. Callbacks 19, 20 and 21 fire half a
                // second after each move, and 22 fires at the end.
                hand.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(0.5f), Actions.moveBy(-LayoutUtils.normalPosition(s).x * 1.5f, 0, 1f, Interpolation.sineOut),
                        Actions.sequence(Actions.delay(0.5f), Actions.run(new TutorialStepRunnable(this, 19))),
                        Actions.delay(1f), Actions.moveBy(LayoutUtils.normalPosition(s).x * 3, 0, 1f, Interpolation.sineOut),
                        Actions.sequence(Actions.delay(0.5f), Actions.run(new TutorialStepRunnable(this, 20))),
                        Actions.delay(1f), Actions.moveBy(-LayoutUtils.normalPosition(s).x * 1.5f, 0f, 1f, Interpolation.sineOut),
                        Actions.sequence(Actions.delay(0.5f), Actions.run(new TutorialStepRunnable(this, 21))),
                        Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 22)))
                );
                break;
            case CONTROLS_UP:
                goToStep(Steps.CONTROLS_UP, false);
                hand.clearActions();
                // Keeps the hand where CONTROLS_LEFTRIGHT left it. Two upward moves of one cell
                // each fire callbacks 0 and 2 halfway through the move and callbacks 1 and 3 one
                // second after it.
                hand.addAction(Actions.sequence(Actions.delay(1f),
                        Actions.parallel(Actions.moveBy(0, LayoutUtils.normalPosition(s).x, 1f, Interpolation.sineOut), Actions.sequence(Actions.delay(0.5F), Actions.run(new TutorialStepRunnable(this, 0)))),
                        Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 1)),
                        Actions.delay(1f),
                        Actions.parallel(Actions.moveBy(0, LayoutUtils.normalPosition(s).x, 1f, Interpolation.sineOut), Actions.sequence(Actions.delay(0.5F), Actions.run(new TutorialStepRunnable(this, 2)))),
                        Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 3))));
                break;
            case CONTROLS_DOWN:
                goToStep(Steps.CONTROLS_DOWN, false);
                // No clearActions here. The two-cell drop undoes the two one-cell rises from
                // CONTROLS_UP, after which callbacks 4 and 5 fire one second apart.
                hand.addAction(Actions.sequence(Actions.delay(1f), Actions.moveBy(0, -LayoutUtils.normalPosition(s).x * 2, 1f, Interpolation.sineOut), Actions.run(new TutorialStepRunnable(this, 4)), Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 5))));
                break;
            case NEW_IMAGO:
                // Stops the emitter and hides the hand, then fires callbacks 10, 11, 12, 13 and 14
                // at 1, 3, 5, 11 and 12 seconds.
                screen.layerEmitter.stopTouchEmitter();
                hand.clearActions();
                hand.addAction(Actions.sequence(Actions.fadeOut(1f), Actions.hide()));
                screen.stage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 10)), Actions.delay(2f), Actions.run(new TutorialStepRunnable(this, 11)), Actions.delay(2f), Actions.run(new TutorialStepRunnable(this, 12)), Actions.delay(6f), Actions.run(new TutorialStepRunnable(this, 13)), Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 14))));
                break;
            case FUSION_EXPLANATION:
                goToStep(Steps.FUSION_EXPLANATION, false);
                // Callback 8 fires at 4s and callback 9 at 6s.
                screen.stage.addAction(Actions.sequence(Actions.delay(4f), Actions.run(new TutorialStepRunnable(this, 8)), Actions.delay(2f), Actions.run(new TutorialStepRunnable(this, 9))));
                break;
            case INTRODUCTION2:
                goToStep(Steps.INTRODUCTION2, false);
                hand.clearActions();
                // Fades the hand without hiding it; callback 28 fires at 1s.
                hand.addAction(Actions.fadeOut(0.2f));
                screen.stage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 28))));
                break;
            case GAMEOVER_EXPLANATION:
                goToStep(Steps.GAMEOVER_EXPLANATION, false);
                // Callback 23 fires at 4s and callback 24 at 7s.
                screen.stage.addAction(Actions.sequence(Actions.delay(4f), Actions.run(new TutorialStepRunnable(this, 23)), Actions.delay(3f), Actions.run(new TutorialStepRunnable(this, 24))));
                break;
            case BUTTON_UNDO:
                goToStep(Steps.BUTTON_UNDO, false);
                // The undo button's position is relative to the top bar, so it is converted to
                // stage coordinates, where the hand lives; the passed vector is overwritten and
                // returned.
                final Vector2 buttonPos = screen.topBar.localToStageCoordinates(new Vector2(screen.topBar.undoButton.getX(), screen.topBar.undoButton.getY()));
                screen.topBar.undoButton.setVisible(true);
                screen.topBar.undoButton.getColor().a = 1;
                hand.clearActions();
                hand.setRotation(-30f);
                hand.getColor().a = 0;
                hand.setPosition(buttonPos.x - hand.getWidth() / 1.1f, buttonPos.y - hand.getHeight() / 2);
                hand.setVisible(true);
                // Eight diagonal taps of 0.4s each, between a 1s fade in and a 1s fade out, last
                // 5.2s; the stage fires callback 29 at 4s.
                hand.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.repeat(8, Actions.sequence(Actions.moveBy(-SingletonAbstract.unit / 2, -SingletonAbstract.unit, 0.2f), Actions.moveBy(SingletonAbstract.unit / 2, SingletonAbstract.unit, 0.2f))), Actions.fadeOut(1f), Actions.hide()));
                screen.stage.addAction(Actions.sequence(Actions.delay(4f), Actions.run(new TutorialStepRunnable(this, 29))));
                break;
            case BUTTON_LIST:
                goToStep(Steps.BUTTON_LIST, false);
                hand.clearActions();
                hand.setRotation(30f);
                hand.getColor().a = 0;
                hand.setPosition(screen.topBar.scoreTouchActor.getX() + screen.topBar.scoreTouchActor.getWidth() - hand.getWidth() / 2.5f, screen.topBar.getY() - hand.getHeight() / 1.05f);
                hand.setVisible(true);
                hand.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.repeat(8, Actions.sequence(Actions.moveBy(SingletonAbstract.unit / 2, -SingletonAbstract.unit, 0.2f), Actions.moveBy(-SingletonAbstract.unit / 2, SingletonAbstract.unit, 0.2f))), Actions.fadeOut(1f), Actions.hide()));
                // Callback 6 fires at 3s. At 6, 9 and 11 seconds the score label updater and the
                // sidebar runnable run together, and callback 7 fires at 12s.
                screen.stage.addAction(Actions.sequence(Actions.delay(3f), Actions.run(new TutorialStepRunnable(this, 6)), Actions.delay(3f), Actions.run(new ScoreLabelUpdater(screen.layerScore, 1)), Actions.run(new SidebarRunnable(screen.sidebar, 0)), Actions.delay(3f), Actions.run(new ScoreLabelUpdater(screen.layerScore, 1)), Actions.run(new SidebarRunnable(screen.sidebar, 0)), Actions.delay(2f), Actions.run(new ScoreLabelUpdater(screen.layerScore, 1)), Actions.run(new SidebarRunnable(screen.sidebar, 0)), Actions.delay(1f), Actions.run(new TutorialStepRunnable(this, 7))));
                break;
            case BUTTON_ZOOM:
                goToStep(Steps.BUTTON_ZOOM, false);
                // Sets the zoom preference before the zoom button is shown and pointed at.
                Prefs.zoom = true;
                screen.topBar.zoomButton.setVisible(true);
                hand.clearActions();
                hand.setRotation(0f);
                hand.getColor().a = 0;
                hand.setPosition(screen.topBar.zoomButton.getX() + screen.topBar.zoomButton.getWidth() / 2 - hand.getWidth() / 2, screen.topBar.getY() - hand.getHeight() / 1.05f);
                hand.setVisible(true);
                // Twelve vertical taps of 0.4s each; on the stage, callback 25 fires at 2s and
                // callbacks 26 and 27 fire back to back at 6s.
                hand.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.repeat(12, Actions.sequence(Actions.moveBy(0, -SingletonAbstract.unit, 0.2f), Actions.moveBy(0, SingletonAbstract.unit, 0.2f))), Actions.fadeOut(1f), Actions.hide()));
                screen.stage.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new TutorialStepRunnable(this, 25)), Actions.delay(4f), Actions.run(new TutorialStepRunnable(this, 26)), Actions.run(new TutorialStepRunnable(this, 27))));
                break;
            case LAST_MESSAGE:
                goToStep(Steps.LAST_MESSAGE, false);
                showOkButton(true);
                // Records that the tutorial was viewed as soon as the last message appears, before
                // OK is pressed.
                s.getAchievements().add(Achievements.REQUIREMENTLOCAL.TUTORIALVIEWED);
                break;
            case END:
                // Saves the objects layer before the transition replaces this screen with a new
                // game scene.
                screen.layerObjects.save();
                screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME);
                break;
        }
    }

    /**
     * Touch input controller used during the tutorial.
     */
    public class TouchControlsTutorial extends TouchControls {
        public TouchControlsTutorial(ScreenGame screenGame) {
            super(screenGame);
        }

        @Override
        public final boolean touchDown(float x, float y, int serial) {
            // Returning true marks the touch as handled while doing nothing, so touch input has no
            // effect on play.
            return true;
        }

        @Override
        public final boolean touchDragged(float x, float y, int serial) {
            return true;
        }

        @Override
        public final boolean touchUp(int serial) {
            return true;
        }

        @Override
        public final void handleKeyDown(int keyCode) {
            // space or d-pad center presses the ok button
            if (keyCode == Input.Keys.SPACE || keyCode == Input.Keys.CENTER) {
                // When the button is hidden, the key press is ignored.
                if (okButton.isVisible()) {
                    // fire delivers the events straight to the button's listeners; a press and a
                    // release on the button's centre click it, as a tap does.
                    Vector2 centre = okButton.localToStageCoordinates(new Vector2(okButton.getWidth() / 2, okButton.getHeight() / 2));
                    // The same event object is fired twice, with only its type changed between the
                    // two calls.
                    InputEvent event = new InputEvent();
                    event.setType(InputEvent.Type.touchDown);
                    event.setStageX(centre.x);
                    event.setStageY(centre.y);
                    okButton.fire(event);
                    event.setType(InputEvent.Type.touchUp);
                    okButton.fire(event);
                }
            }
        }
    }
}
