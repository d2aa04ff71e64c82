/*
 * Drives the highscore screen from the menu: it plants one own score, opens the screen with the
 * item tagged 3 and checks the own list. It then switches to the online list, whose entries here
 * all read "---" with 0. A downward drag scrolls that list, and the test looks for the first
 * visible rank above 20 to prove it moved. The server handle is stopped in finally, so later tests
 * start without it.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.belladex.magicalchemist.HalloweenGame;
import standin.servers.GameServers;

/** Highscores: the own top 20 first, then the online top 1000, scrolled by dragging. */
@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

    @Test
    public void ownScoresThenTheOnlineListScrolledByDragging() throws Exception {
        GameServers servers = HalloweenGame.servers();
        try (Game game = Game.start(1)) {
            // Kept as score, colon, name, and shown as rank 1 with grouped digits, so 12345 reads
            // 12.345.
            game.app.highScores[0] = "12345:Me";
            game.tap(Game.find(game.scene(), CCMenuItemSprite.class, 3));
            // Waits at most 40 rounds for music to start, taken as the sign that the screen is in;
            // if that never happens, the asserts below fail.
            for (int i = 0; i < 40 && !game.app.musicPlaying; i++) {
                game.idle(0.1);
                Thread.sleep(50);
            }
            game.idle(1);
            HighscoreScene scene = game.activity.highscoreScene;
            assertNotNull(Game.label(scene, game.text(StringIds.ownScoresTitle)));
            assertNotNull(Game.label(scene, "1. Me (12.345)"));

            game.tap(Game.find(scene, CCMenuItemSprite.class, -1));
            assertNotNull(Game.label(scene, game.text(StringIds.highscoresTitle)));
            assertNotNull(Game.label(scene, "1. --- (0)"));
            assertNull(Game.label(scene, "25. --- (0)"));
            float x = game.app.screenWidth / 2, y = game.app.screenHeight / 2;
            game.touch(MotionEvent.ACTION_DOWN, x, y);
            // Twenty moves of 10 px drag the touch 200 px down before release.
            for (int i = 1; i <= 20; i++) {
                game.touch(MotionEvent.ACTION_MOVE, x, y + 10 * i);
                game.idle(0.05);
            }
            game.touch(MotionEvent.ACTION_UP, x, y + 200);
            game.idle(2);
            assertNull(Game.label(scene, "1. --- (0)"));
            int shown = 21;
            while (shown <= 1000 && Game.label(scene, shown + ". --- (0)") == null) shown++;
            assertTrue(shown <= 1000);
        } finally {
            servers.stop();
        }
    }
}
