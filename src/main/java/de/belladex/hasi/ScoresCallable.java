/*
 * Drives the buttons of the score check screen, chosen by kind: submitting a score, waiting before
 * a delayed step, falling back to local only, entering the player's name, and leaving for the game
 * or highscore screen. Each path works on the ScreenCheckScores it was built with and on static
 * state in ScreenCheckScoresAbstract and PrefsAbstract. The savedLocal flag there keeps a score
 * from being written into a local table twice. Every case returns FALSE.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import de.belladex.magicalchemist.ScreenCheckScores;

import java.util.concurrent.Callable;

public final class ScoresCallable implements Callable {
    public final int kind;
    public final ScreenCheckScores scores;

    public ScoresCallable(ScreenCheckScores screenCheckScores, int kind) {
        this.kind = kind;
        this.scores = screenCheckScores;
    }

    @Override
    public final Object call() {
        ScreenCheckScores screenCheckScores = this.scores;
        int i = this.kind;
        switch (i) {
            case 0:
                // On submit only the OK button stays and the waiting text replaces the info text.
                // The submit button is taken off the stage once, and the null check lets a repeat
                // call skip the removal.
                screenCheckScores.showButtons(screenCheckScores.okButton);
                screenCheckScores.showWaitingText();
                screenCheckScores.setInfoText("");
                Actor actor = screenCheckScores.submitButton;
                if (actor != null) {
                    actor.remove();
                    screenCheckScores.submitButton = null;
                }
                // scoreGravity equal to -1 selects the branch using score and the local scores;
                // any other value uses the gravity list.
                if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                    // A rank of -1 means the score has no place in the local table. Setting
                    // savedLocal to true stops any later call from writing the same score again.
                    if (screenCheckScores.gravityRank != -1 && !ScreenCheckScoresAbstract.savedLocal) {
                        screenCheckScores.gravityRank = -1;
                        ScreenCheckScoresAbstract.savedLocal = true;

                        // Replace the lowest local entry with the new score and re-sort
                        LocalHighscores scores = screenCheckScores.singleton.getLocalScores();
                        int i1 = ScreenCheckScoresAbstract.scoreGravity;
                        Array<LocalHighscores.HighscoresEntry> array = scores.scoresGravity;
                        // The table must hold at least one entry, because index size - 1 is read;
                        // with five entries the fifth is overwritten and the sort moves it into
                        // its place.
                        LocalHighscores.HighscoresEntry entry = array.get(array.size - 1);
                        entry.setScoreAndName(i1, PrefsAbstract.playerName);
                        array.sort();
                    }
                    // The gravity branch never calls saveScore; it only schedules the next screen.
                    screenCheckScores.scheduleNextScreen(false);
                } else {
                    if (screenCheckScores.localRank != -1 && !ScreenCheckScoresAbstract.savedLocal) {
                        screenCheckScores.localRank = -1;
                        ScreenCheckScoresAbstract.savedLocal = true;

                        // Replace the lowest local entry with the new score and re-sort
                        LocalHighscores scores = screenCheckScores.singleton.getLocalScores();
                        int i1 = ScreenCheckScoresAbstract.score;
                        Array<LocalHighscores.HighscoresEntry> array = scores.scores;
                        LocalHighscores.HighscoresEntry entry = array.get(array.size - 1);
                        entry.setScoreAndName(i1, PrefsAbstract.playerName);
                        array.sort();
                    }
                    ScreenCheckScoresAbstract.RequestStatus requestStatus = screenCheckScores.requestStatus;
                    // Any status other than ONLY_LOCAL passes the score on through saveScore; with
                    // ONLY_LOCAL the next screen is scheduled at once.
                    if (requestStatus != ScreenCheckScoresAbstract.RequestStatus.ONLY_LOCAL) {
                        screenCheckScores.saveScore();
                        return Boolean.FALSE;
                    }
                    screenCheckScores.scheduleNextScreen(false);
                    return Boolean.FALSE;
                }
                return Boolean.FALSE;
            case 1:
                screenCheckScores.showButtons(screenCheckScores.okButton);
                screenCheckScores.showWaitingText();
                // Waits 2 seconds on the stage, then runs a ScreenActionRunnable of kind 8 on this
                // screen.
                SequenceAction addAction = Actions.sequence(Actions.delay(2.0f), Actions.run(new ScreenActionRunnable(screenCheckScores, 8)));
                screenCheckScores.stage.addAction(addAction);
                return Boolean.FALSE;
            case 2:
                screenCheckScores.showButtons(screenCheckScores.okButton);
                // The old status is checked before it is overwritten with ONLY_LOCAL. Coming from
                // CHECK_POSITION shows the score text, and any other status schedules the next
                // screen.
                if (screenCheckScores.requestStatus != ScreenCheckScoresAbstract.RequestStatus.CHECK_POSITION) {
                    screenCheckScores.requestStatus = ScreenCheckScoresAbstract.RequestStatus.ONLY_LOCAL;
                    screenCheckScores.scheduleNextScreen(false);

                } else {
                    screenCheckScores.requestStatus = ScreenCheckScoresAbstract.RequestStatus.ONLY_LOCAL;
                    screenCheckScores.showScoreText();

                }
                return Boolean.FALSE;
            case 3:
                screenCheckScores.showButtons(screenCheckScores.okButton);
                // Clearing the actions and resetting the scale stops any running animation on the
                // name button and leaves it at normal size.
                screenCheckScores.nameButton.clearActions();
                screenCheckScores.nameButton.setScale(1.0f);
                String localString = screenCheckScores.singleton.getLocalString("score_name");
                String playerName = PrefsAbstract.playerName;
                // Desktop has no text input dialog, so a fixed name is used there
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    PrefsAbstract.playerName = "Lem\ud83d\ude02\u2764\ufe0f\u2622\ufe0f";
                    // After the fixed name is set, the text is rebuilt without a position. The
                    // gravity text is used when a gravity score is set (not -1), and the normal
                    // score text otherwise.
                    screenCheckScores.showNoPosition();

                    if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                        screenCheckScores.buildScoreTextGravity();
                    } else {
                        screenCheckScores.showScoreText();
                    }
                } else {
                    // On other platforms a text input dialog opens with the localized title, the
                    // current name prefilled and an empty hint, and nameInputListener receives the
                    // result.
                    Gdx.input.getTextInput(screenCheckScores.nameInputListener, localString, playerName, "");
                }
                return Boolean.FALSE;
            // Kind 4 leaves for the game scene; every other unmatched kind falls to the default
            // and leaves for the highscore scene.
            case 4:
                screenCheckScores.leaveScreen(ScreenAbstract.SceneType.SCENE_GAME);
                return Boolean.FALSE;
            default:
                screenCheckScores.leaveScreen(ScreenAbstract.SceneType.SCENE_HIGHSCORE);
                return Boolean.FALSE;
        }
    }
}
