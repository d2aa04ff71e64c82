/*
 * Shared base for the game screens, holding the background, playfield, layers, top bar, sidebar,
 * ads layer and headline. The constructor picks the level layout (always normal for gravity) and
 * builds the top bar, sidebar, ads layer and headline. Background, playfield, layerObjects,
 * layerEmitter, layerScore and bigObject are left to subclasses and must be set before render,
 * initGame or dispose use them. When the transition ends, the game starts, ads begin and the daily
 * reward is checked. Subclasses supply sizeSun and startGame.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayerAds;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;

public abstract class ScreenGameBase extends ScreenAbstract implements ScreenGameInterface {

    /**
     * Static, so it is shared by all game screens; cleared on each construction.
     */
    public static boolean sceneFlag;
    public GameBackgroundAbstract background;
    public Group playfield;
    public final Singleton gameState = Singleton.getInstance();

    public final Vector3 touchVector = new Vector3();
    public final LayerAds layerAds;

    public LayerObjectsAbstract layerObjects;
    public LayerEmitter layerEmitter;

    /**
     * Read by changeOrientation here and by subclasses to switch behaviour once the game is over.
     */
    public boolean gameOverState;

    public final TopBar topBar;

    public final Sidebar sidebar;
    public LayerScore layerScore;
    public BigObject bigObject;

    /**
     * Holds the pending not-busy timer so a later call can cancel it.
     */
    public SequenceAction busyAction;

    public final Group headline;


    public ScreenGameBase(GameAbstract game, SceneType sceneType) {
        super(game, sceneType);

        //The gravity mode always uses the normal level layout
        if (sceneType == SceneType.SCENE_GAME_GRAVITY) {
            gameState.getPositions().changeLevel(Difficulty.LEVEL.NORMAL);
        } else {
            gameState.getPositions().changeLevel(gameState.getPrefs().difficulty);
        }

        gameOverState = false;
        new Vector2();
        sceneFlag = false;
        topBar = new TopBar(game, this);

        sidebar = new Sidebar(this);
        layerAds = new LayerAds(this);
        headline = gameState.getHelper().getHeadlineGame();
    }

    @Override
    public void changeOrientation(SceneType sceneType) {
        // After game over, the screen is rebuilt for the new orientation and goBack moves on; in
        // ScreenGame that means the score check.
        if (gameOverState) {
            gameState.changeOrientation(this, game, sceneType, false);
            goBack();
        } else {
            // Caps adCount at one below the interstitial threshold. With threshold 5, a count of 7
            // becomes 4, while a count of 2 stays 2.
            PrefsAbstract.adCount = Math.min(PrefsAbstract.ADCONDS.SHOW_INTERSTIAL.threshold - 1, PrefsAbstract.adCount);
            super.changeOrientation(sceneType);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        sidebar.dispose();
        bigObject.dispose();
    }

    @Override
    public BigObject getBigObject() {
        return bigObject;
    }

    public LayerAds getLayerAds() {
        return layerAds;
    }

    @Override
    public LayerEmitter getLayerEmitter() {
        return layerEmitter;
    }

    @Override
    public LayerScore getLayerScore() {
        return layerScore;
    }

    @Override
    public Sidebar getSidebar() {
        return sidebar;
    }

    @Override
    public TopBar getTopbar() {
        return topBar;
    }

    public final void iAmNotBusyAnymore(float delta) {
        if (busyAction != null) {
            // Removes the previous timer, so only the latest call's delay counts;
            // SceneActionRunnable code 7 runs after delta seconds.
            stage.getRoot().removeAction(busyAction);
        }

        SequenceAction sequenceAction = Actions.sequence(Actions.delay(delta), Actions.run(new SceneActionRunnable(this, 7)));
        busyAction = sequenceAction;
        stage.addAction(sequenceAction);
    }

    public final void initGame() {
        // Order: raise the top bar, place the playfield at once without animation, then prepare
        // the background.
        topBar.toFront();
        zoomPlayfield(true);
        playfieldToBlack(false, true);
        background.initGame();

    }

    @Override
    public void messageReceiver(String message) {
        // Unrecognised messages are ignored.
        switch (message) {
            case "TESTPHASE#OK":
                goBack();
                break;
            case "DAILYREWARD#OK":
                topBar.undoButtonAlpha(false, false);

                // Marks the DAILYREWARDUNDO hint as set before the top bar rechecks the reward.
                gameState.getPrefs().hints.put(Prefs.HintsEntries.DAILYREWARDUNDO, true);
                topBar.checkDailyReward(true);
                break;
        }
    }

    public void playfieldToBlack(boolean repeat, boolean b) {
        background.playfieldToBlack(repeat, b);
        // repeat doubles as the increase flag for sizeSun.
        sizeSun(repeat);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The shader is drawn after the stage.
        background.renderShader(stage.getBatch(), delta);

    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        startGame();
        layerAds.startMoneyMaking(false);
        topBar.checkDailyReward(false);
    }

    @Override
    public void setScreenTouchable(boolean touchable) {

        super.setScreenTouchable(touchable);
        // Whatever the argument, the root actor itself is left enabled after the base call.
        stage.getRoot().setTouchable(Touchable.enabled);

    }

    public void showFusionSpecial(boolean isBig, float x, float y, int value, int toForm, int color, float wait) {

        background.showFusionSpecial(isBig, x, y, value, toForm, color, wait);

    }

    public void showHeadlineEmitter(int colorIndex) {

        layerEmitter.showHeadlineEmitter(headline, colorIndex, 1);
    }

    @Override
    public void undo() {
        stage.getRoot().clearActions();
        setScreenTouchable(false);
        layerAds.stopMoneyMaking();
    }

    @Override
    public Actor getBats() {
        // Always null for these screens.
        return null;
    }

    public abstract void sizeSun(boolean increase);

    public abstract void startGame();
}
