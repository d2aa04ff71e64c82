/*
 * Two-step scene switch. Type 0 re-posts itself as type 1 with Gdx.app.postRunnable, so
 * setNewScreen(scene, true) runs on the libGDX render thread before a later frame.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

public final class SceneSwitchRunnable implements Runnable {
    public final GameAbstract game;
    public final ScreenAbstract.SceneType scene;
    public final int type;

    public SceneSwitchRunnable(GameAbstract game, ScreenAbstract.SceneType scene, int type) {
        this.type = type;
        this.game = game;
        this.scene = scene;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Gdx.app.postRunnable(new SceneSwitchRunnable(game, scene, 1));
                return;
            default:
                this.game.setNewScreen(scene, true);
        }
    }
}
