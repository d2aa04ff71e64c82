/*
 * Plays the library's cocos2d game to its end and checks the end layer's high score handling. In
 * the first test the score is 480 and a local server is running. The rank text shows place 1 both
 * online and locally, and OK sends "Tester" with the score to the online list, keeps it in the
 * local list and returns to the menu. The second test has no server. The end layer shows the
 * unavailable text, retry goes back through loading to the same text, and the offline path keeps
 * the score locally. waitForList runs the clock between steps until loading is over.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belladex.magicalchemist.HalloweenGame;
import standin.servers.GameServers;

/** End of game: the online list, the rank text, the name and the score sent and kept. */
@RunWith(RobolectricTestRunner.class)
public class EndOfGameTest {

    /** Lets the clock and the background fetch run until the end layer no longer says "loading". */
    private static EndLayer waitForList(Game game) throws InterruptedException {
        EndLayer end = game.activity.gameScene.endLayer;
        // Each of up to 40 rounds runs half a second of game clock and sleeps 50 ms of real time,
        // so the background fetch can finish. After 40 rounds the layer is returned even if it
        // still shows the loading text.
        for (int i = 0; i < 40 && Game.label(end, game.text(StringIds.loadingHighscores)) != null; i++) {
            game.idle(0.5);
            Thread.sleep(50);
        }
        return end;
    }

    /**
     * Returns the child at index from the first CCMenu tagged -1 below the layer.
     */
    private static CCMenuItem item(CCNode layer, int index) {
        CCMenu menu = Game.find(layer, CCMenu.class, -1);
        return (CCMenuItem) menu.getChildren().get(index);
    }

    @Test
    public void theRankShowsAndOkSendsTheNamedScoreAndKeepsItLocally() throws Exception {
        // The servers are stopped in the finally block, even when an assertion fails.
        GameServers servers = HalloweenGame.servers();
        try (Game game = Game.start(1)) {
            game.newGame();
            game.controller.pause().resume();
            // The stage value is the score: the rank text below expects it as its points.
            game.app.stage = 480;
            game.endGame();
            EndLayer end = waitForList(game);
            // The expected text is built from the template by replacing the points and both
            // positions, so it must match the label exactly.
            String text = game.text(StringIds.bothHighscores).replace("$POINTS$", "480")
                    .replace("$POSITIONLOCAL$", "1").replace("$POSITION$", "1");
            assertNotNull(Game.label(end, text));
            game.idle(0.1);
            assertEquals(View.VISIBLE, game.activity.nameInput.getVisibility());

            game.activity.nameInput.setText("Tester");
            game.tap(item(end, 1));
            game.idle(1);
            // The local list keeps the entry as points, a colon and the name.
            assertEquals("480:Tester", game.app.highScores[0]);
            assertSame(game.activity.menuScene, game.scene());
            assertEquals(View.GONE, game.activity.nameInput.getVisibility());
            try (BufferedReader list = new BufferedReader(new InputStreamReader(
                    new URL("http://highscores.example/magic-alchemist/highscores.dat").openStream()))) {
                // The online list's first line starts with the new entry, followed by a "0:---"
                // entry.
                assertTrue(list.readLine().startsWith("480:Tester;0:---"));
            }
        } finally {
            servers.stop();
        }
    }

    @Test
    public void withoutAServerTheOfflineTextAndRetryShow() throws Exception {
        try (Game game = Game.start(1)) {
            game.newGame();
            game.app.stage = 90;
            game.endGame();
            EndLayer end = waitForList(game);
            assertNotNull(Game.label(end, game.text(StringIds.highscoresUnavailable)));

            // With the list unavailable, item 1 retries: the loading text shows at once, and then
            // the unavailable text shows again.
            game.tap(item(end, 1));
            assertNotNull(Game.label(end, game.text(StringIds.loadingHighscores)));
            game.idle(2);
            end = waitForList(game);
            assertNotNull(Game.label(end, game.text(StringIds.highscoresUnavailable)));

            // Item 0 leads to the offline text, which reports only the local position.
            game.tap(item(end, 0));
            String text = game.text(StringIds.localHighscoreOffline).replace("$POINTS$", "90")
                    .replace("$POSITIONLOCAL$", "1");
            assertNotNull(Game.label(end, text));
            game.tap(item(end, 1));
            // Only the "90:" prefix is checked, since no name was entered.
            assertEquals("90:", game.app.highScores[0].substring(0, 3));
        }
    }
}
