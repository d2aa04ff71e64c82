/*
 * Drives the score check that follows a game over, through the HalloweenGame harness under
 * Robolectric. Each test stores a score in the static score fields, starts the screen transition,
 * and then waits, by frames or in real time, for the screen's requestStatus to move on. The
 * helpers open the screen, answer the Android name dialog and read the native text view. The tests
 * combine them to check messages, buttons, name cleaning, the Base64 query and the local lists.
 * Only the first test starts GameServers, and it stops them in finally. The others cover a failed
 * send, replies fed straight into the listeners, and scores that build no query.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.hasi.DispatchRunnable;
import de.belladex.hasi.LocalHighscores;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract.RequestStatus;
import de.belladex.hasi.ScreenHighscoresAbstract;
import de.belladex.hasi.firework.Firework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.servers.GameServers;

/** The score check after a game over, with the score server's stand-in and without a server. */
@RunWith(RobolectricTestRunner.class)
public class CheckScoresTest {

    /** Sets the score as the game over does and opens the score check as it does. */
    static ScreenCheckScores open(HalloweenGame run, int score, boolean gravity) throws Exception {
        // The standard and gravity scores are kept in separate static fields. A gravity score
        // later ranks against scoresGravity, not against scores.
        if (gravity) {
            ScreenCheckScoresAbstract.setScoreGravity(score);
        } else {
            ScreenCheckScoresAbstract.setScore(score);
        }
        // The current screen is captured so that the wait below cannot succeed on an older
        // ScreenCheckScores, such as the first one when this helper is called a second time.
        ScreenAbstract before = run.screen();
        run.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CHECKSCORES);
        // The wait requires a finished transition as well as the screen type, so callers get a
        // settled screen whose buttons answer taps.
        run.until(() -> run.screen() != before && run.screen() instanceof ScreenCheckScores && run.screen().transitionFinished, 300);
        return (ScreenCheckScores) run.screen();
    }

    /** Answers the name dialog as a user: types the name and presses OK. */
    static void answerNameDialog(HalloweenGame run, String name) throws Exception {
        // Two frames let the dialog appear before it is fetched as the latest AlertDialog. The
        // title check makes the helper fail at once if a different dialog is on top.
        run.frames(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NAME", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // Pressing OK runs the dialog's positive handler. The three frames after it let the typed
        // name reach the game before callers check PrefsAbstract.playerName.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.frames(3);
    }

    static String shownText(ScreenCheckScores screen) {
        // Reads the Android TextView behind the native text view. It shows the score with a
        // thousands dot followed by the current name, so 5000 appears as "5.000 " plus the name.
        return ((AndroidNativeTextView) screen.singleton.nativeTextView).textView.getText().toString();
    }

    @Test
    public void onlineRanksNamePromptNoNameAndSave() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        GameServers servers = HalloweenGame.servers();
        try {
            ScreenCheckScores screen = open(run, 5000, false);
            // The wait uses real time rather than frames because the answer comes from the running
            // server. It ends when the position reply has been handled.
            run.untilRealTime(() -> screen.requestStatus == RequestStatus.GOT_ONLINEPOSITION, 30000);
            // With an empty local list, a score of 5000 ranks first everywhere. The second block
            // repeats a country and a global rank before the prompt for a name.
            assertEquals("\nYOUR SCORE\nLOCAL RANK 1\nCOUNTRY RANK 1\nGLOBAL RANK 1\n\nYOUR SCORE\nCOUNTRY RANK 1\nGLOBAL RANK 1\n\nENTER YOUR NAME",
                    screen.messageLabel.getText());
            assertTrue(run.find(Firework.class, firework -> true) != null);
            // the looping rockets launch and burst again
            run.frames(900);
            // After 900 frames of firework the name button is shown, but confirm stays hidden
            // until a name has been entered.
            assertTrue(screen.nameButton.isVisible());
            assertFalse(screen.confirmButton.isVisible());
            // the query carries the crowns as "ac"
            String query = screen.request.getContent();
            // Before any name is saved, the query carries the score 5000 and the name field
            // "noname", and it ends with the "ac" parameter.
            assertTrue(query, query.startsWith("a=5000&l=USA&v=13&d=noname&ac="));
            // The offset +4 skips the four characters of "&ac=". The value true makes Base64Coder
            // use its URL-safe alphabet.
            String ac = Base64Coder.decodeString(query.substring(query.indexOf("&ac=") + 4), true);
            assertEquals(run.game.singleton.getAchievements().getAchievementsString(), ac);
            assertTrue(ac, ac.contains("§MODUS_STD=1§"));

            // a name with a blank passes here; the server answers noname and the name is cleaned
            run.tap(screen.nameButton);
            // The dialog itself accepts a blank inside the name.
            answerNameDialog(run, "Anna Lena");
            assertEquals("Anna Lena", PrefsAbstract.playerName);
            assertTrue(screen.confirmButton.isVisible());
            run.tap(screen.confirmButton);
            run.untilRealTime(() -> !run.message().isEmpty(), 30000);
            // The message string holds the title and the text, split by '#'.
            assertEquals("NAME#THIS NAME IS NOT ALLOWED.", run.message());
            // The server's "noname" reply removes the blank from the stored player name.
            assertEquals("AnnaLena", PrefsAbstract.playerName);
            run.frames(30);
            run.tapMessageButton("OK");
            // After OK the native view shows the cleaned name next to "5.000".
            assertEquals("5.000 AnnaLena", shownText(screen));

            run.tap(screen.nameButton);
            answerNameDialog(run, "AnnaLena");
            run.tap(screen.confirmButton);
            // A second submission, this time with the already cleaned name, runs through to FINISH
            // and sets nameSaved.
            run.untilRealTime(() -> screen.requestStatus == RequestStatus.FINISH, 30000);
            assertTrue(ScreenCheckScoresAbstract.nameSaved);
            assertEquals("\nONLINE SCORES NEED AN INTERNET CONNECTION", screen.messageLabel.getText());
            assertTrue(screen.extraButton.isVisible() && screen.infoButton.isVisible());
            // No undo is offered here, since the check was opened directly; after a real game over
            // with a snapshot this button reads UNDO.
            assertNull(screen.submitButton);
            LocalHighscores.HighscoresEntry first = run.game.singleton.getLocalScores().scores.first();
            assertEquals(5000, first.score);
            // The local entry keeps the name as it was first typed, blank included, not the
            // cleaned form.
            assertEquals("Anna Lena", first.name);

            // the stored score now ranks a lower one second
            ScreenCheckScores next = open(run, 4000, false);
            run.untilRealTime(() -> next.requestStatus == RequestStatus.GOT_ONLINEPOSITION, 30000);
            // The stored 5000 now ranks a score of 4000 second, both globally and per country.
            assertEquals(2, next.globalRank);
            assertEquals(2, next.countryVersionRank);
        } finally {
            // The servers are stopped even when an assertion fails, so later tests do not meet a
            // running server.
            servers.stop();
        }
    }

    @Test
    public void withoutServerRetryCloseSaveLocallyAndLists() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PrefsAbstract.playerName = "Bob";
        // Local entries are "name#score" joined by '§' and stored encrypted. The flush and the
        // load make LocalHighscores read them back before the check opens.
        run.game.singleton.getPrefs().putEncrypted("highscores", "Ann#3000§Cid#1000§");
        run.game.singleton.getPrefs().preferences.flush();
        run.game.singleton.getLocalScores().load();

        ScreenCheckScores screen = open(run, 2000, false);
        // No server runs in this test, so the send fails and RETRY appears along with CLOSE.
        run.untilRealTime(() -> screen.retryButton.isVisible(), 30000);
        assertEquals("\nTHE SCORE COULD NOT BE SENT.", screen.messageLabel.getText());
        assertTrue(screen.closeButton.isVisible());
        run.tap(screen.retryButton);
        // RETRY hides itself at once while the new attempt runs, and it reappears when that
        // attempt fails too.
        assertFalse(screen.retryButton.isVisible());
        run.untilRealTime(() -> screen.retryButton.isVisible(), 30000);

        run.tap(screen.closeButton);
        // CLOSE falls back to ranking only locally. The score 2000 lies between 3000 and 1000,
        // which gives local rank 2.
        assertEquals(RequestStatus.ONLY_LOCAL, screen.requestStatus);
        assertEquals("\nYOUR SCORE\nLOCAL RANK 2\n", screen.messageLabel.getText());
        run.tap(screen.confirmButton);
        run.until(() -> screen.requestStatus == RequestStatus.FINISH, 300);
        // The list stays padded to SIZE entries after the score is inserted.
        assertEquals(LocalHighscores.SIZE, run.game.singleton.getLocalScores().scores.size);

        run.tap(screen.infoButton);
        run.until(() -> run.screen() instanceof ScreenHighscores && run.screen().transitionFinished, 300);
        run.frames(2);
        // Empty slots show as "-" with 0, and scores use a thousands dot.
        assertTrue(HighscoresTest.shown(run).startsWith("LOCAL 1-1000\n1. Ann (3.000)\n2. Bob (2.000)\n3. Cid (1.000)\n4. - (0)\n"));
        // Only the entry of the score just saved is marked.
        assertEquals("2. Bob (2.000)|", HighscoresTest.marked(run));
        // the failed list's buttons change on the render thread, which is the test's here
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        Pool<AlphaAction> pool = Pools.get(AlphaAction.class);
        // The global pool is swapped for one that records callers. newObject must be given because
        // Pool is abstract.
        Pools.set(AlphaAction.class, new Pool<AlphaAction>() {
            @Override
            protected AlphaAction newObject() {
                return new AlphaAction();
            }

            @Override
            public AlphaAction obtain() {
                threads.add(Thread.currentThread());
                return super.obtain();
            }
        });
        run.tap(((ScreenHighscores) run.screen()).countryButton);
        run.untilRealTime(() -> HighscoresTest.shown(run).endsWith("THE HIGHSCORES COULD NOT BE LOADED."), 30000);
        // The original pool is put back before the assertion, so later tests get the usual pool
        // when the check passes.
        Pools.set(AlphaAction.class, pool);
        // The set must hold exactly one thread, the test's own.
        assertEquals(Set.of(Thread.currentThread()), threads);
    }

    @Test
    public void gravityRanksLocallyAndHighscoresOpensTheGravityList() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PrefsAbstract.playerName = "Bob";
        // A gravity score builds no query and shows only its local rank.
        ScreenCheckScores screen = open(run, 300, true);
        assertEquals("\nYOUR SCORE\nLOCAL RANK 1\n", screen.messageLabel.getText());
        assertNull(screen.request);
        run.tap(screen.confirmButton);
        run.until(() -> screen.requestStatus == RequestStatus.FINISH, 300);
        LocalHighscores.HighscoresEntry first = run.game.singleton.getLocalScores().scoresGravity.first();
        // The gravity score goes into scoresGravity, not into the standard list.
        assertEquals("Bob 300", first.name + " " + first.score);

        run.tap(screen.infoButton);
        run.until(() -> run.screen() instanceof ScreenHighscores && run.screen().transitionFinished, 300);
        // Because the check came from a gravity score, the info button opens the highscores in the
        // LOCALGRAVITY mode.
        assertEquals(ScreenHighscoresAbstract.ListModus.LOCALGRAVITY, ScreenHighscoresAbstract.currentModus);
        run.frames(2);
        assertTrue(HighscoresTest.shown(run).startsWith("GRAVITY 1-1000\n1. Bob (300)\n2. - (0)"));
        assertEquals("1. Bob (300)|", HighscoresTest.marked(run));
    }

    @Test
    public void undoAfterARealGameOverThenNewGame() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        // The standard save button starts a game only after its message has been confirmed with
        // OK.
        run.tap(((ScreenMenuHalloween) run.screen()).standardSaveButton);
        run.frames(30);
        run.tapMessageButton("OK");
        run.until(() -> run.screen() instanceof ScreenGame && run.screen().transitionFinished, 600);
        ScreenGame game = (ScreenGame) run.screen();
        run.frames(60);
        // saveGameData(true) stores the undo snapshot whose string is kept for the comparison
        // after the undo.
        game.saveGameData(true);
        String saved = Singleton.getInstance().getPlayfieldDataStd().undoSystem.savedState;
        game.gameOver();
        run.until(() -> run.screen() instanceof ScreenCheckScores && run.screen().transitionFinished, 600);
        ScreenCheckScores screen = (ScreenCheckScores) run.screen();
        // The extra button appears once the end buttons are ready. With a snapshot present, the
        // submit button is the UNDO button.
        run.until(() -> screen.extraButton.isVisible(), 300);
        assertTrue(screen.submitButton.isVisible());
        assertEquals("UNDO", screen.submitButton.label.getText());

        run.tap(screen.submitButton);
        run.until(() -> run.screen() instanceof ScreenGame && run.screen().transitionFinished, 600);
        // After the undo, the shared counter reads 2.
        assertEquals(2, Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter);
        // The restored board serializes exactly as the snapshot taken before the game over.
        assertEquals(saved, Singleton.getInstance().getPlayfieldDataStd().toSaveString());

        // the snapshot is spent: the next game over offers no undo; NEW GAME starts a new game
        ScreenAbstract undone = run.screen();
        ((ScreenGame) undone).gameOver();
        run.until(() -> run.screen() instanceof ScreenCheckScores && run.screen().transitionFinished, 600);
        ScreenCheckScores again = (ScreenCheckScores) run.screen();
        run.until(() -> again.extraButton.isVisible(), 300);
        // The snapshot has been used, so no undo button is built at all.
        assertNull(again.submitButton);
        run.tap(again.extraButton);
        // NEW GAME leads to a different ScreenGame instance than the one that was undone.
        run.until(() -> run.screen() instanceof ScreenGame && run.screen() != undone, 600);
    }

    @Test
    public void repliesAndNameInputLeadWhereTheCodeSays() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PrefsAbstract.playerName = "Bob";
        ScreenCheckScores screen = open(run, 500, false);
        // below 1000 only the local rank counts: no query, and SAVE keeps the score locally
        assertNull(screen.request);
        assertEquals("\nYOUR SCORE\nLOCAL RANK 1\n", screen.messageLabel.getText());
        run.tap(screen.confirmButton);
        run.until(() -> screen.requestStatus == RequestStatus.FINISH, 300);
        LocalHighscores.HighscoresEntry first = run.game.singleton.getLocalScores().scores.first();
        assertEquals("Bob 500", first.name + " " + first.score);

        // position replies: two or four ranks; anything else is the error with RETRY and CLOSE
        new DispatchRunnable(2, screen.positionListener, "12#3").run();
        assertEquals(-1, screen.globalVersionRank);
        assertTrue(screen.messageLabel.getText().contains("COUNTRY RANK 3\nGLOBAL RANK 12\n"));
        // Four fields also set the version ranks, here 7 and 1.
        new DispatchRunnable(2, screen.positionListener, "12#3#7#1").run();
        assertEquals(7, screen.globalVersionRank);
        assertEquals(1, screen.countryVersionRank);
        // One field, a non-numeric page and null all lead to the same send error.
        for (String reply : new String[] {"12", "<html>", null}) {
            new DispatchRunnable(2, screen.positionListener, reply).run();
            assertEquals("\nTHE SCORE COULD NOT BE SENT.", screen.messageLabel.getText());
            assertTrue(screen.retryButton.isVisible() && screen.closeButton.isVisible());
        }
        // save replies
        new DispatchRunnable(3, screen.saveListener, "nok").run();
        assertEquals("\nTHE DATA COULD NOT BE LOADED.", screen.messageLabel.getText());
        assertTrue(screen.retryButton.isVisible());
        PrefsAbstract.playerName = "Émile Zola-2";
        // The "noname" path strips more than cleanName does. The accented letter, the blank and
        // the hyphen go, while ASCII letters and the digit stay, so 12 characters become 9.
        new DispatchRunnable(3, screen.saveListener, "noname").run();
        assertEquals("mileZola2", PrefsAbstract.playerName);
        assertEquals("NAME#THIS NAME IS NOT ALLOWED.", run.message());
        run.frames(30);
        run.tapMessageButton("OK");
        run.frames(30);
        // The static flag is reset so that the next check proves the "ok" reply sets it.
        ScreenCheckScoresAbstract.nameSaved = false;
        new DispatchRunnable(3, screen.saveListener, "ok").run();
        assertTrue(ScreenCheckScoresAbstract.nameSaved);

        // a typed name that cleaning changes is refused
        new DispatchRunnable(4, screen.nameInputListener, " Bob ").run();
        assertEquals("Bob", PrefsAbstract.playerName);
        assertEquals("NAME#THIS NAME IS NOT ALLOWED.", run.message());
        run.frames(30);
        run.tapMessageButton("OK");
        run.frames(30);
        // The message count is taken first, so the next step can prove that no new message
        // appears.
        int messages = run.game.singleton.getMessageBox().groups.size;
        // "Bo b" comes through cleaning unchanged, so it is accepted without a message and shown
        // next to the score.
        new DispatchRunnable(4, screen.nameInputListener, "Bo b").run();
        assertEquals(messages, run.game.singleton.getMessageBox().groups.size);
        assertEquals("Bo b", PrefsAbstract.playerName);
        assertEquals("500 Bo b", shownText(screen));
        // cleanName keeps an inner blank but drops the tab, the newline, the angle brackets and
        // the separators §, #, = and &.
        assertEquals("Bo b", LocalHighscores.cleanName("\tB<o> b§#=&\n"));
        assertEquals("", LocalHighscores.cleanName(null));

        // OK leaves the check for the menu.
        run.tap(screen.okButton);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 300);
    }

    @Test
    public void localListOrderLengthAndSaveFormat() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        PrefsAbstract prefs = run.game.singleton.getPrefs();
        LocalHighscores scores = run.game.singleton.getLocalScores();
        // Malformed entries are dropped on load: "broken" has no '#', "#5" has no name, and "x"
        // and "1.000" are not numbers. "Bo#b#20" splits at its last '#', keeping "Bo#b" as the
        // name.
        prefs.putEncrypted("highscores", "Cid#10§broken§Ann#3000§#5§Dan#x§Eve#1.000§Bo#b#20§");
        // An empty gravity string still loads as a full list of SIZE padding entries.
        prefs.putEncrypted("highscoresgravity", "");
        prefs.preferences.flush();
        scores.load();
        assertEquals(LocalHighscores.SIZE, scores.scores.size);
        assertEquals(LocalHighscores.SIZE, scores.scoresGravity.size);
        // The surviving entries are sorted by score, highest first, and padded with "-" and 0.
        assertTrue(scores.getText().startsWith("1. Ann (3.000)\n2. Bo#b (20)\n3. Cid (10)\n4. - (0)\n"));
        assertTrue(scores.getText().endsWith("\n100. - (0)\n"));

        prefs.saveData();
        String saved = prefs.readSettingsHighscores();
        // Padding is written back as "-#0".
        assertTrue(saved.startsWith("Ann#3000§Bo#b#20§Cid#10§-#0§"));
        // The string ends with '§', and String.split drops the trailing empty element, so the
        // piece count equals SIZE.
        assertEquals(LocalHighscores.SIZE, saved.split("§").length);
        assertEquals("-#0§", prefs.readSettingsHighscoresGravity().substring(0, 4));
        // Changing an entry only in memory is undone by load, which rereads the stored list.
        scores.scores.get(0).setScoreAndName(1, "x");
        scores.load();
        assertEquals("Ann", scores.scores.first().name);
    }
}
