/*
 * Callable that leaves the score check screen and picks the destination from the stored gravity
 * score. Mode 0 returns to a game and any other mode opens the highscore scene. Both paths return
 * false.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;

import java.util.concurrent.Callable;

public final class LeaveScoresCallable implements Callable<Boolean> {

    public final int mode;
    public final ScreenCheckScores screen;

    public LeaveScoresCallable(ScreenCheckScores screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final Boolean call() {
        switch(mode){
            case 0:
                // A gravity score other than -1 selects the gravity game scene. A score of -1
                // selects the normal game scene.
                if (ScreenCheckScoresAbstract.getScoreGravity() != -1) {
                    screen.leaveScreen(ScreenAbstract.SceneType.SCENE_GAME_GRAVITY);
                } else {
                    screen.leaveScreen(ScreenAbstract.SceneType.SCENE_GAME);
                }
                return false;
                
            default:
                // lastModus is set before leaveScreen is called: local gravity for a gravity score
                // other than -1, local otherwise.
                if (ScreenCheckScoresAbstract.getScoreGravity() != -1) {
                    ScreenHighscoresAbstract.lastModus = ScreenHighscoresAbstract.ListModus.LOCALGRAVITY;
                } else {
                    ScreenHighscoresAbstract.lastModus = ScreenHighscoresAbstract.ListModus.LOCAL;
                }
                screen.leaveScreen(ScreenAbstract.SceneType.SCENE_HIGHSCORE);
                return false;
        }
    }
}
