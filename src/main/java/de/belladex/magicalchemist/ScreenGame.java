/*
 * Runs the standard game mode on top of ScreenGameBase. Touches are converted to stage coordinates
 * and go first to the background, then to TouchControls, whose answer decides whether the event is
 * handled. saveGameData(true) stores a playfield snapshot that undo later restores before the game
 * reloads the screen. Game over hands the score to the score screen, resets the playfield and runs
 * a delayed sequence, after which goBack leads to the score check. During the style test phase,
 * goBack leads to the shop instead. Zooming moves the playfield and headline either instantly or
 * over one second.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenPurchaseAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

public abstract class ScreenGame extends ScreenGameBase {

    public TouchControls touchControls;

    public ScreenGame(GameAbstract game) {
        super(game, SceneType.SCENE_GAME);

        gameState.getPositions().changeLevel(gameState.getPrefs().difficulty);
        touchControls = new TouchControls(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        layerObjects.dispose();
    }

    public void gameOver() {
        // Set first, because saveGameData and goBack both branch on this flag.
        gameOverState = true;

        // The score is handed to the score screen before the playfield is reset.
        ScreenCheckScoresAbstract.setScore(gameState.getPlayfieldDataStd().getScore());

        gameState.getPlayfieldDataStd().reset(false);
        saveGameData(false);
        setScreenTouchable(true);

        gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.GAMEOVER);
        layerEmitter.stopTouchEmitter();
        gameState.getSounds().playEndSound();
        background.gameOver();
        // Runs the game-over effect of the object style whose index is the current IMAGO style
        // count.
        gameState.getStyles().getObjectStyle(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO)).gameOver();

        float[] extraFloats = layerObjects.getExtraFloats();
        // The undo button fades out over the same total time as the delays in the sequence below.
        topBar.undoButton.addAction(Actions.fadeOut(extraFloats[0] + extraFloats[1], Interpolation.sineIn));

        // Waits extraFloats[0], runs the emitter layer's idle runnable (empty here), waits
        // extraFloats[1], then runs task. With 0.5 and 1.0 task runs at 1.5s.
        SequenceAction action = Actions.sequence(Actions.delay(extraFloats[0]), Actions.run(layerEmitter.idleRunnable), Actions.delay(extraFloats[1]), Actions.run(task));
        // Clearing the root's actions first drops pending root actions, such as a busy timer, so
        // only the game-over sequence remains.
        stage.getRoot().clearActions();
        stage.addAction(action);
    }

    @Override
    public void sizeSun(boolean increase) {
        // Reaching form 12 while growing grants the last-object achievement.
        if (gameState.getPlayfieldDataStd().getMaxform() == 12 && increase) {
            gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.REACHED_LAST_OBJECT);
        }
        background.sizeSun(increase);
    }

    @Override
    public void goBack() {
        setScreenTouchable(false);

        getLayerAds().stopMoneyMaking();

        if (SingletonAbstract.initialized) {
            // the style test phase ends here, in the shop
            SingletonAbstract.initialized = false;
            gameState.getPlayfieldDataStd().reset(true);

            int oldAmountIMAGO = PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO);
            int oldAmountBackground = PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND);

            singleton.getPurchases().checkStylePurchases();

            int newPageIndex;
            if (oldAmountIMAGO != PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO)) {
                newPageIndex = oldAmountIMAGO;
                ScreenPurchaseAbstract.pendingButtonIndex = newPageIndex;
            }

            if (oldAmountBackground != PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND)) {
                newPageIndex = oldAmountBackground;
                ScreenPurchaseAbstract.pendingPageIndex = newPageIndex;
            }

            game.showNewScreenWithTransition(SceneType.SCENE_PURCHASE);
        } else if (gameOverState) {
            gameState.getPlayfieldDataStd().reset(false);
            game.showNewScreenWithTransition(SceneType.SCENE_CHECKSCORES);
        } else {

            topBar.undoButtonAlpha(false, true);
            super.goBack();
        }
    }

    @Override
    public boolean keyDown(int keycode) {

        super.keyDown(keycode);
        touchControls.handleKeyDown(keycode);

        // Always returns true, so every key event counts as handled here.
        return true;
    }

    public void saveGameData(boolean withUndoData) {
        // Nothing is saved once the game is over.
        if (gameOverState) {
            return;
        }

        layerObjects.save();

        if (withUndoData && !gameOverState) {
            UndoSystem undoSystem = gameState.getPlayfieldDataStd().undoSystem;
            // The serialized playfield becomes the undo snapshot that undo restores and the score
            // screen checks for emptiness.
            undoSystem.savedState = undoSystem.singleton.getPlayfieldDataStd().toSaveString();
            topBar.undoButtonAlpha(false, false);
        }
    }



    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        Camera camera = stage.getCamera();

        // Converts screen pixels to stage coordinates in the shared touchVector, which all three
        // touch methods reuse.
        camera.unproject(touchVector.set(screenX, screenY, 0));

        background.touchDown(touchVector);
        // The background sees the touch too, but only the TouchControls result is returned.
        return touchControls.touchDown(touchVector.x, touchVector.y, pointer);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Camera camera = stage.getCamera();

        camera.unproject(touchVector.set(screenX, screenY, 0));

        background.touchDragged(touchVector);
        return touchControls.touchDragged(touchVector.x, touchVector.y, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Camera camera = stage.getCamera();

        camera.unproject(touchVector.set(screenX, screenY, 0));

        background.touchUp(touchVector);
        // TouchControls needs only the pointer to end its gesture.
        return touchControls.touchUp(pointer);
    }

    @Override
    public void undo() {
        // The base call clears stage actions, disables touch and stops ads. Only then is the
        // standard playfield restored and the game screen reloaded.
        super.undo();
        gameState.getPlayfieldDataStd().undoSystem.undo();
        game.undoGamescreen(SceneType.SCENE_GAME);
    }

    @Override
    public void zoomPlayfield(boolean instant) {
        setScreenTouchable(false);

        // An instant zoom uses time 0, which selects the direct setters below; otherwise all parts
        // animate for one second.
        float zoomTime = instant ? 0 : 1F;
        Vector2 newPos = gameState.getPositions().getBorder().pos();
        float zoomValue = gameState.getPositions().getZoomValue();
        if (zoomTime == 0) {
            playfield.setTransform(Prefs.zoom);
            playfield.setPosition(newPos.x, newPos.y);
            playfield.setScale(zoomValue);
        } else {
            // Transform is switched on while scaling and moving, then set to Prefs.zoom once the
            // move is done.
            playfield.addAction(Actions.sequence(ExtendedActions.actionSetTransform(true), Actions.parallel(Actions.scaleTo(zoomValue, zoomValue, zoomTime),
                Actions.moveTo(newPos.x, newPos.y, zoomTime)), ExtendedActions.actionSetTransform(Prefs.zoom)));
        }

        /**The right border is only shown while the playfield ends left of the screen edge**/
        Actor borderRight = playfield.findActor("rightBorder");
        if (borderRight != null) {
            borderRight.setVisible(playfield.getRight() < SingletonAbstract.screenWidth);
        }
        if (headline != null) {

            // Centers the headline in its layout box: box start plus half the box size, minus half
            // the headline size. With box x 100, width 400 and headline width 200, the result is
            // 200.
            float newY = gameState.getPositions().getHeadline().pos().x + gameState.getPositions().getHeadline().size().x / 2 - headline.getWidth() / 2;
            float newX = gameState.getPositions().getHeadline().pos().y + gameState.getPositions().getHeadline().size().y / 2 - headline.getHeight() / 2;

            if (zoomTime == 0) {
                headline.setPosition(newY, newX);
            } else {
                headline.addAction(Actions.moveTo(newY, newX, zoomTime));
            }
        }

        if (zoomTime > 0) {
            // After an animated zoom, SceneActionRunnable code 6 runs when the one-second move
            // ends.
            SequenceAction action = Actions.sequence(Actions.delay(zoomTime), Actions.run(new SceneActionRunnable(this, 6)));
            stage.addAction(action);
        }

        // Background, objects, sidebar and score layer follow with the same zoom time.
        background.zoomAnimation(zoomTime, newPos);
        layerObjects.zoom(zoomTime);
        sidebar.zoom(zoomTime);
        layerScore.zoom(zoomTime);
        topBar.zoom();
    }

    @Override
    public void startGame() {
        // Called by the base once the screen transition finishes.
        layerObjects.showNewObjects();
    }
}
