package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenShotAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Store screenshots of this game (desktop screenshot modes of the loading screen only): hints on
 * or off for the menu shots, and a shot of the game screen.
 */
public class ScreenShot extends ScreenShotAbstract {

    /**
     * Shown hints are the ones not yet marked as seen.
     */
    @Override
    public void setHints(boolean show) {
        Prefs prefs = Singleton.getInstance().getPrefs();
        for (Prefs.HintsEntries entry : Prefs.HintsEntries.values())
            prefs.hints.put(entry, !show);
    }

    /**
     * Opens the game screen and takes shot number mode two seconds later, on the render thread.
     */
    @Override
    public void getShot(GameAbstract game, int x, int y, int mode) {
        game.setNewScreen(ScreenAbstract.SceneType.SCENE_GAME, false);
        game.stage.addAction(Actions.sequence(Actions.delay(2f),
                Actions.run(new ScreenShotTask(mode, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight, 0))));
    }
}
