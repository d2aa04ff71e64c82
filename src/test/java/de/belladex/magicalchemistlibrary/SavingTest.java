/*
 * Saves a played game and changed settings by closing one Game, then reads them back by starting
 * another. The first Game is closed by hand rather than by try-with-resources, so it is saved
 * before the second start. The types of all board cells, the falling pair and the preview are
 * copied before close and compared after continue.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encrypted preferences: a game and the settings come back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SavingTest {

    /**
     * Copies only the type of the first count items, so later changes to the items do not affect
     * the snapshot.
     */
    private static int[] types(ListItem[] items, int count) {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) types[i] = items[i].type;
        return types;
    }

    @Test
    public void theGameAndSettingsAreRestoredOnTheNextStartAndContinueResumesIt() throws Exception {
        Game game = Game.start(1);
        game.newGame();
        game.swipe(0, -60);
        game.idle(2);
        game.app.stage = 120;
        game.app.playerName = "Tester";
        game.app.highScores[0] = "300:Tester";
        game.app.vibrationEnabled = false;
        // The 54 cells are 9 rows, 0 to 8, times 6 columns, matching the row times 6 plus column
        // indexes.
        int[] board = types(game.app.board, 54), pair = types(game.app.sideSlots, 2),
                preview = types(game.app.bonusSlots, 2);
        game.close();

        try (Game again = Game.start(1)) {
            MagicAlchemist app = again.app;
            assertEquals("Tester", app.playerName);
            assertEquals("300:Tester", app.highScores[0]);
            assertFalse(app.vibrationEnabled);
            // On the new start coins read 1 and loadFailed is false.
            assertEquals(1, app.coins);
            assertFalse(app.loadFailed);
            CCMenuItemSprite continueItem = Game.find(again.scene(), CCMenuItemSprite.class, 0);
            // Full opacity 255 on the first child shows continue as enabled, where a start without
            // a save shows 64.
            assertEquals(255, continueItem.getChildren().get(0).getOpacity());

            again.tap(continueItem);
            again.idle(1);
            assertSame(again.activity.gameScene, again.scene());
            assertArrayEquals(board, types(app.board, 54));
            assertArrayEquals(pair, types(app.sideSlots, 2));
            assertArrayEquals(preview, types(app.bonusSlots, 2));
            // The score label shows the stage that was set before close.
            assertNotNull(Game.label(again.activity.gameScene.scoreLayer, "120"));
        }
    }
}
