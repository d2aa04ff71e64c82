/*
 * Runnable that sends one control step to the object layer of the current game screen. The step
 * either drops the new objects or shifts them sideways by one unit.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;

public final class GameControlTask implements Runnable {

    public final int step;
    public final GameAbstract game;

    public GameControlTask(GameAbstract game, int step) {
        this.step = step;
        this.game = game;
    }

    @Override
    public final void run() {
        // The screen is cast to ScreenGame on every run, so this task must only execute while that
        // screen is shown; any other screen throws ClassCastException.
        switch (step) {
            case 0:
                ((ScreenGame) game.getScreen()).layerObjects.controlDownNewObjects();
                break;

            case 1:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1.0F);
                break;

            // Only step 2 moves by -1. Steps 1, 3, 4 and every other value above 0 move by +1.
            case 2:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(-1.0F);
                break;

            case 3:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1.0F);
                break;

            case 4:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1.0F);
                break;

            default:
                ((ScreenGame) game.getScreen()).layerObjects.controlMoveNewObjects(1.0F);
                break;
        }
    }
}
