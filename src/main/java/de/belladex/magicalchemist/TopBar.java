/*
 * Game screen top bar, a Group holding the home, zoom, screenshot and undo buttons plus an
 * invisible touch area over the score. The constructor creates and positions these. It also builds
 * the undo counter label and stores it in the standard playfield's UndoSystem, where spending an
 * undo updates its text. undoButtonAlpha dims the undo button whenever undo is unavailable.
 * checkDailyReward plays either a first-time tutorial hand or a floating "+1" toward the undo
 * button, and zoom moves the score touch area onto the score label.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

public class TopBar extends Group {

    public final Singleton singleton;
    public final ScreenGameInterface sceneGame;
    public final ExtendedButton homeButton;
    public final ExtendedButtonImage zoomButton;
    public final ExtendedButtonImage undoButton;
    public final Actor scoreTouchActor;
    public final ExtendedButtonImage screenshotButton;

    public TopBar(GameAbstract game, ScreenGameInterface sceneGame) {
        singleton = Singleton.getInstance();
        this.sceneGame = sceneGame;
        // Drawn without its own transform matrix; the undo button switches on transform only while
        // it scales in checkDailyReward.
        setTransform(false);
        setBounds(singleton.getPositions().getTopBar().pos().x, singleton.getPositions().getTopBar().pos().y, singleton.getPositions().getTopBar().size().x, singleton.getPositions().getTopBar().size().y);


        homeButton = singleton.getButtons().getGameHomeButton();
        // Each image button gets a TopBarCallable bound to this bar with its own number, 0 for
        // zoom and 1 for undo.
        zoomButton = singleton.getButtons().createImageButton("button_zoom", ButtonsAbstract.sideMargin, new TopBarCallable(this, 0));
        undoButton = singleton.getButtons().createImageButton("button_undo", ButtonsAbstract.sideMargin * 1.25f, new TopBarCallable(this, 1));
        scoreTouchActor = new Actor();
        // A plain Actor draws nothing, so it only catches touches, and it has no size until zoom()
        // sets its bounds.
        scoreTouchActor.setTouchable(Touchable.enabled);
        scoreTouchActor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int butto) {
                // Returning false in portrait with zoom on leaves the touch unhandled. Because
                // scene2d only sends touchUp to a listener whose touchDown returned true, the
                // object list toggle and sound below are skipped as well.
                if ((!SingletonAbstract.landscape && Prefs.zoom))
                    return false;

                sceneGame.getLayerScore().scoreLabelAnim();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                sceneGame.getSidebar().changeObjectListStatus();
                singleton.getSounds().playButtonSound();
            }
        });

        screenshotButton = singleton.getButtons().getButtonScreenshot(ButtonsAbstract.sideMargin);

        // Undo system label setup with different game versions
        UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
        float width = undoButton.getWidth();
        float height = undoButton.getHeight();
        // Versions differ only in label style, colour and the share of button height the label may
        // fill. For a 60 px button that is 40 px for FORKIDS, 30 for XMAS, 25 for UNDERTHESEA and
        // about 28.6 otherwise. Each branch then centres the label vertically with y = h/2 −
        // labelHeight/2.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            undoSystem.label = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), singleton.getFonts().getScoreTextStyle(), width, height / 1.5f, false);
            undoSystem.label.fitFontSize();
            undoSystem.label.setY(height / 2 - undoSystem.label.getHeight() / 2);
            undoSystem.label.setColor(1, 1, 1, 1);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS) {
            undoSystem.label = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), singleton.getFonts().getScoreTextStyle(), width, height / 2, false);
            undoSystem.label.fitFontSize();
            undoSystem.label.setY(height / 2 - undoSystem.label.getHeight() / 2);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
            undoSystem.label = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), singleton.getFonts().getScoreTextStyle(), width, height / 2.4f, false);
            undoSystem.label.fitFontSize();
            undoSystem.label.setY(height / 2 - undoSystem.label.getHeight() / 2);
        } else {
            undoSystem.label = ExtendedLabel.fitSize(String.valueOf(undoSystem.undoCounter), singleton.getFonts().getClearTextStyle(), width, height / 2.1f, false);
            undoSystem.label.setColor(DefinedColors.labelColor);
            undoSystem.label.fitFontSize();
            undoSystem.label.setY(height / 2 - undoSystem.label.getHeight() / 2);
        }
        undoButton.addActor(undoSystem.label);
        // Sets the starting opacity from whether an undo is possible right now.
        undoButtonAlpha();

        // Position buttons for portrait orientation
        screenshotButton.setPosition(singleton.getPositions().getButtonsTop().pos().x, 0);
        zoomButton.setPosition(screenshotButton.getX() + ButtonsAbstract.sideMargin, screenshotButton.getY());
        homeButton.setPosition(screenshotButton.getX() + ButtonsAbstract.sideMargin * 2, screenshotButton.getY());
        undoButton.setPosition(homeButton.getX() + homeButton.getWidth() - undoButton.getWidth(), homeButton.getY() - undoButton.getHeight());

        // Reposition buttons for landscape orientation
        if (SingletonAbstract.landscape) {
            screenshotButton.setPosition(singleton.getPositions().getButtonsTop().pos().x, 0);
            zoomButton.setPosition(screenshotButton.getX() + ButtonsAbstract.sideMargin, screenshotButton.getY());
            homeButton.setPosition(screenshotButton.getX() + ButtonsAbstract.sideMargin * 2, screenshotButton.getY());
            undoButton.setPosition(zoomButton.getX() + zoomButton.getWidth() / 2 - undoButton.getWidth() / 2, screenshotButton.getY() - undoButton.getHeight());
        }

        // The zoom button shows the dezoom icon while Prefs.zoom is on.
        zoomButton.drawable.setRegion(singleton.getAssets().getRegion(Prefs.zoom ? "button_dezoom" : "button_zoom"));

        addActor(homeButton);
        addActor(zoomButton);
        addActor(screenshotButton);
        addActor(undoButton);
        // Added last, so it is hit-tested before the buttons wherever it overlaps them, since a
        // Group checks its children from last to first.
        addActor(scoreTouchActor);
    }

    public void checkDailyReward(boolean force) {
        // Runs when the prefs report a reward is due, or when force is true.
        if (singleton.getPrefs().checkDailyReward() || force) {
            // While the DAILYREWARDUNDO hint is still false, an info box and an animated hand
            // point at the undo button; after that the "+1" animation is shown instead.
            if (!(Boolean) singleton.getPrefs().hints.get(Prefs.HintsEntries.DAILYREWARDUNDO)) {
                singleton.getMessageBox().showInfoOkBlockTouch("undo_daily_reward", "DAILYREWARD");
                Actor hand = singleton.getMessageBox().placeTutorialHand(SingletonAbstract.screenWidth, SingletonAbstract.safeInsetBottom);
                Vector2 v = new Vector2(undoButton.getX() - hand.getWidth(), undoButton.getY() + undoButton.getHeight() / 2 - hand.getHeight() / 2);

                // The point to the left of the undo button, centred on its height, is computed in
                // bar coordinates and mapped to stage coordinates to place the hand.
                Vector2 mapv = localToStageCoordinates(v);
                hand.setPosition(mapv.x, mapv.y);
                hand.setRotation(-90);
                hand.setVisible(true);
                hand.setTouchable(Touchable.disabled);
                Interpolation f = Interpolation.sine;
                // The hand fades in over 1 s, moves left and back four times at 0.4 s per pass
                // (1.6 s), fades out over 1 s and is removed, 3.6 s in all.
                hand.addAction(Actions.sequence(
                        Actions.fadeIn(1),
                        Actions.repeat(4, Actions.sequence(
                                Actions.moveBy(-SingletonAbstract.unit, 0, 0.2f, f),
                                Actions.moveBy(SingletonAbstract.unit, 0, 0.2f, f)
                        )),
                        Actions.fadeOut(1),
                        Actions.removeActor()
                ));
                // The undo button is shown fully opaque while the hint is on screen.
                undoButton.getColor().a = 1;
            } else {
                String text = singleton.getLocalStringCheck("daily_bonus");
                ExtendedLabel label = new ExtendedLabel(text, singleton.getFonts().getStandardTextStyle(), 20 * SingletonAbstract.unit, 10 * SingletonAbstract.unit, false);
                label.fitFontSize();
                label.shrinkToLabelSize();
                label.setColor(1, 1, 1, 0);
                // Anchored at the playfield's horizontal centre through labelRightEdge and two
                // thirds of the playfield's height up. The point is in stage coordinates, so it is
                // mapped into this bar, which the label is added to.
                Vector2 v = new Vector2(LayoutUtils.labelRightEdge(label, 2, singleton.getPositions().getPlayfield().pos().x + singleton.getPositions().getPlayfield().size().x / 2), singleton.getPositions().getPlayfield().pos().y + singleton.getPositions().getPlayfield().size().y / 1.5f);
                Vector2 mapv = stageToLocalCoordinates(v);
                label.setPosition(mapv.x, mapv.y);

                // "+1" uses 1.2 times the fitted font scale of the text label above.
                ExtendedLabel label1 = new ExtendedLabel("+1", singleton.getFonts().getScoreTextStyle(), 1.2f * label.getFontScale(), false);
                label1.setColor(1, 1, 1, 0);
                label1.setPosition(LayoutUtils.labelRightEdge(label1, 2, singleton.getPositions().getPlayfield().pos().x + singleton.getPositions().getPlayfield().size().x / 2), label.getY() - label1.getHeight());
                label1.setTransform(true);

                label.setTouchable(Touchable.disabled);
                label1.setTouchable(Touchable.disabled);
                addActor(label);
                addActor(label1);

                // Timing: the text appears at 1.1 s, fades in over 0.3 s, holds 2 s, fades out
                // over 0.5 s and is removed at 3.9 s.
                label.addAction(Actions.sequence(

                        Actions.delay(1.1f),
                        Actions.fadeIn(0.3f),
                        Actions.delay(2),

                        Actions.fadeOut(0.5f),
                        Actions.removeActor()
                ));
                // From 1.5 s the "+1" fades in while growing to 1.1 (0.5 s), then settles back to
                // 1 by 2.5 s. It then flies for 1.5 s toward the undo button while shrinking to
                // half size. 1.1 s into the flight (3.6 s) it runs SceneActionRunnable with 8,
                // then fades out from 3.8 s and is removed at 4.1 s.
                label1.addAction(Actions.sequence(

                        Actions.delay(1.5f),
                        Actions.parallel(
                                Actions.fadeIn(0.3f),
                                Actions.scaleTo(1.1f, 1.1f, 0.5f, Interpolation.swingIn)
                        ),
                        Actions.scaleTo(1f, 1f, 0.5f, Interpolation.sineOut),
                        Actions.parallel(
                                Actions.moveTo(LayoutUtils.labelRightEdge(label1, 2, undoButton.getX() + undoButton.getWidth() / 2), undoButton.getY() / 2 - label1.getHeight() / 2, 1.5f, Interpolation.sine),
                                Actions.scaleTo(0.5f, 0.5f, 1.5f, Interpolation.sineIn),
                                Actions.sequence(Actions.delay(1.1f), Actions.run(new SceneActionRunnable(this, 8
                                )), Actions.delay(.2f), Actions.fadeOut(0.3f))
                        ),
                        Actions.removeActor()
                ));
                // The pulse starts at 3.7 s, just after the runnable fires, and grows to 1.15 and
                // back over 1.2 s. Transform is on only during the pulse, because the button is
                // otherwise drawn without one.
                undoButton.addAction(Actions.sequence(Actions.delay(3.7f), ExtendedActions.actionSetTransform(true), Actions.scaleTo(1.15f, 1.15f, 0.6f), Actions.scaleTo(1, 1, 0.6f), ExtendedActions.actionSetTransform(false)));
            }
        }
    }

    public void undoButtonAlpha(boolean enableOnlyPurchase, boolean transparentOnlyOnFail) {
        // transparentOnlyOnFail takes priority over enableOnlyPurchase; with both false the
        // opacity is recomputed from the undo state.
        if (transparentOnlyOnFail) {
            undoButton.getColor().a = 0.2f;

        } else if (enableOnlyPurchase) {
            undoButton.getColor().a = 1f;
        } else undoButtonAlpha();
    }

    public void undoButtonAlpha() {

        // Gravity mode asks its own undo system. Standard mode needs both a saved state and a
        // counter above zero: for example, counter 0 with a saved state still gives 0.2.
        if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
            undoButton.getColor().a = singleton.getPlayfieldDataGravity().undoSystem.undoPossible() ? 1 : 0.2f;
        } else {
            UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
            undoButton.getColor().a = !undoSystem.savedState.isEmpty() && undoSystem.undoCounter > 0 ? 1 : 0.2f;
        }
    }

    public void zoom() {
        // Only y is shifted by the bar's own y to become local; x is taken as is.
        scoreTouchActor.setBounds(singleton.getPositions().getLabelScore().pos().x, singleton.getPositions().getLabelScore().pos().y - getY(), singleton.getPositions().getLabelScore().size().x, singleton.getPositions().getLabelScore().size().y);
    }
}
