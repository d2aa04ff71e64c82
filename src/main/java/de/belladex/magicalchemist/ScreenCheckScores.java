/*
 * Builds the score screen shown after a game ends, with a background, a highscore particle
 * emitter, a headline, labeled buttons, a position label under the headline and a message label
 * above the buttons. Most buttons forward a numeric code to ScoresCallable. The new-game and
 * highscore buttons instead leave through LeaveScoresCallable. An optional undo button appears
 * only when the finished game can still be rolled back and nothing was saved locally; it goes
 * through undoAndLeave to restore the standard or gravity playfield. Leaving toward a game scene
 * starts a fresh game, and fireworks run at most once per screen.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.ScoresCallable;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;

public class ScreenCheckScores extends ScreenCheckScoresAbstract {

    /**
     * Particle emitter added behind the headline. It is started once the screen transition ends
     * and is used as the fireworks origin.
     */
    public final Emitter highscoreEmitter;
    public final Singleton gameState = Singleton.getInstance();
    /**
     * Guards startFireworks so the fireworks are requested only once per screen instance.
     */
    public boolean fireworksStarted = false;

    public ScreenCheckScores(GameAbstract game) {
        super(game);

        Actor headline = gameState.getHelper().createHeadline();

        highscoreEmitter = gameState.getAssets().createHighscoreEmitter();

        stage.addActor(gameState.getHelper().createBackground());
        stage.addActor(highscoreEmitter);
        stage.addActor(headline);

        //Check if player has a "Real" undo they can use
        boolean undoAvailableStd = false;
        // A score gravity of -1 marks a standard game. In that case the standard undo counts only
        // if a snapshot exists and the counter is above zero. The gravity check below needs the
        // opposite, so at most one of the two flags can be true.
        if (ScreenCheckScoresAbstract.getScoreGravity() == -1 && !gameState.getPlayfieldDataStd().undoSystem.savedState.isEmpty()) {
            UndoSystem undoSystem = gameState.getPlayfieldDataStd().undoSystem;
            undoAvailableStd = undoSystem.undoCounter > 0;
        }
        boolean undoAvailableGravity = ScreenCheckScoresAbstract.getScoreGravity() != -1 && gameState.getPlayfieldDataGravity().undoSystem.undoPossible();
        if ((undoAvailableStd || undoAvailableGravity) && !ScreenCheckScoresAbstract.getSavedLocal()) {
            // Only created in the undo case, which is why entries are null-checked before they are
            // added to the stage below.
            submitButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_save"));
            submitButton.label.setText(singleton.getLocalStringCheck("button_undo"));
            // Starts hidden; nothing in this constructor makes it visible.
            submitButton.setVisible(false);

            //The undo button either undoes the gravity game or the standard game
            if (undoAvailableGravity) {
                // The two branches differ only in the flag passed, which follows
                // undoAvailableGravity.
                submitButton.setSecondCall(new ScoreCheckCallable(this, true));
            } else {
                submitButton.setSecondCall(new ScoreCheckCallable(this, false));
            }
        }

        okButton = singleton.getButtons().getHomeButton();

        retryButton = singleton.getButtons().createLabelButton(singleton.getLocalString("yes"));
        retryButton.setSecondCall(new ScoresCallable(this, 1));

        closeButton = singleton.getButtons().createLabelButton(singleton.getLocalString("no"));
        closeButton.setSecondCall(new ScoresCallable(this, 2));

        confirmButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_save"));
        confirmButton.setSecondCall(new ScoresCallable(this, 0));

        nameButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_change_name"));
        nameButton.setSecondCall(new ScoresCallable(this, 3));

        extraButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_newgame"));
        extraButton.setSecondCall(new ScoresCallable(this, 4));

        infoButton = singleton.getButtons().createLabelButton(singleton.getLocalStringCheck("button_highscores"));
        infoButton.setSecondCall(new ScoresCallable(this, 5));

        buttonList.clear();
        buttonList.add(nameButton, retryButton, closeButton, confirmButton);
        buttonList.add(extraButton, infoButton, okButton, submitButton);

        for (Actor actor : buttonList) {
            if (actor != null) {
                stage.addActor(actor);
            }
        }

        showButtons(okButton);

        // Replaces the ScoresCallable codes 4 and 5 set above, so these two buttons leave the
        // screen through LeaveScoresCallable instead.
        extraButton.setSecondCall(new LeaveScoresCallable(this, 0));
        infoButton.setSecondCall(new LeaveScoresCallable(this, 1));

        float headlineYPos = headline.getY();
        // One line of the clear font at 1.25x plus padding. For example a line height of 40 at
        // scale 1 gives 50, then one unit of padding is added.
        float fontScale = singleton.getFonts().getClearFontScale() * 1.25F;
        float fontHeight = singleton.getFonts().getClearTextStyle().font.getLineHeight() * fontScale;
        int alignment = Align.top;
        // Label height is one scaled line plus one unit of padding.
        float exHeight = fontHeight + SingletonAbstract.unit;
        float buttonSize = ButtonsAbstract.bottomButtonSize;
        float widthX = SingletonAbstract.screenWidth - (SingletonAbstract.unit * 2);
        positionLabel = new ExtendedLabel("XXX", singleton.getFonts().getClearTextStyle(), widthX, exHeight, fontScale, false, alignment);
        // The horizontal place comes from LayoutUtils.labelRightEdge around the screen centre.
        // Vertically, the label's top sits two units below the headline's y.
        positionLabel.setPosition(LayoutUtils.labelRightEdge(positionLabel, 2F, SingletonAbstract.screenWidth/2F), headlineYPos - (positionLabel.getHeight()) - SingletonAbstract.unit*2F);
        positionLabel.setTouchable(Touchable.disabled);
        showNoPosition();

        // The height fills the gap from the top of the bottom button row up to one unit below
        // positionLabel. For example, positionLabel at y 600, buttonSize 100 and unit 10 give a
        // height of 490. The label is placed at y 100, so its top ends at 590.
        messageLabel = new ExtendedLabel("XXX", singleton.getFonts().getClearTextStyle(), widthX, positionLabel.getY() - buttonSize - SingletonAbstract.unit, fontScale,
            true, alignment);
        messageLabel.setPosition(SingletonAbstract.screenWidth / 2 - messageLabel.getWidth() / 2, buttonSize);
        messageLabel.setTouchable(Touchable.disabled);

        stage.addActor(messageLabel);
        stage.addActor(positionLabel);

        showWaitingText();
        // Each of the four listed difficulty levels adds its mode achievement; any other value
        // adds none.
        switch (gameState.getPrefs().difficulty) {
            case KIDS:
                gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_KIDS);
                break;
            case HARDER:
                gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_EXPERT);
                break;
            case EASY:
                gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_BEGINNER);
                break;
            case NORMAL:
                gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.MODUS_STD);
                break;
            default:
                break;
        }
    }



    @Override
    public void leaveScreen(SceneType sceneType) {

        // Any pending score request is cancelled before the scene changes.
        cancelRequest();

        if (sceneType == SceneType.SCENE_GAME) {
            // Game scenes start a fresh game through the singleton rather than the base
            // transition; every other scene goes to the base.
            gameState.startNewGame(true);

        } else if (sceneType == SceneType.SCENE_GAME_GRAVITY) {
            gameState.startGravityGame(true);

        } else {
            super.leaveScreen(sceneType);
        }
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // The emitter is only started once the transition has ended.
        highscoreEmitter.start();
    }

    @Override
    public void startFireworks() {
        if (!fireworksStarted) {
            fireworksStarted = true;
            // Fireworks spawn at the emitter's current position.
            gameState.getAssets().getHighscoreFireWork(this, highscoreEmitter.getX(), highscoreEmitter.getY());
        }
    }

    /**
     * Calls the base leaveScreen directly, skipping this class's override. The undone playfield is
     * therefore resumed instead of being replaced by startNewGame or startGravityGame.
     */
    private void leaveScreenSuper(SceneType sceneType) {
        super.leaveScreen(sceneType);
    }

    /**
     * Rolls back the chosen playfield, then returns to that game's scene. The gravity flag decides
     * both which undo system runs and which scene is entered.
     */
    public static void undoAndLeave(ScreenCheckScores screen, boolean undoAvailableGravity) {
        if (undoAvailableGravity) {
            screen.gameState.getPlayfieldDataGravity().undoSystem.undo();
            screen.leaveScreenSuper(SceneType.SCENE_GAME_GRAVITY);
        } else {
            screen.gameState.getPlayfieldDataStd().undoSystem.undo();
            screen.leaveScreenSuper(SceneType.SCENE_GAME);
        }
    }
}
