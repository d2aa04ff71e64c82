/*
 * Callable for the trial screen: mode 0 opens the purchase scene, and any other mode starts the
 * game instantly, but only once the countdown is zero or below. It returns false in every case.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

public final class TrialEndCallable implements Callable<Boolean> {

    public final int mode;
    public final ScreenTrial screen;

    public TrialEndCallable(ScreenTrial screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final Boolean call() {
        switch (mode) {
            case 0:
                screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                break;

            default:
                // While the countdown is above zero, this mode does nothing.
                if (screen.countdown <= 0) {
                    screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_INSTANTLY);
                }
                break;
        }
        return false;
    }
}
