/*
 * Exercises the undo button of the standard game. The first test sets the daily reward day to
 * yesterday's key and expects the reward message on a new game and a counter of 4. It undoes one
 * drop behind the guillotine, expects the board and the pair restored and the counter down to 3,
 * and then sends BACK during the transition. The second test checks that undo is refused at 0. It
 * then checks the reset to 3 on a new game, which happens at once without a saved gravity game.
 * With a saved gravity game, the player is first asked: NO keeps both the counter and the gravity
 * game, and YES resets the counter and empties the gravity game.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.physics.PlayfieldDataGravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The undo button, its counter, the daily reward and the reset question of a new game. */
@RunWith(RobolectricTestRunner.class)
public class UndoTest {

    @Test
    public void undoRestoresTheMoveWithTheGuillotineAndTheDailyRewardAddsOne() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        UndoSystem undo = Singleton.getInstance().getPlayfieldDataStd().undoSystem;
        // Setting the day one key back makes this start count as a new day, so the reward is due.
        PrefsAbstract.dailyRewardDay = SingletonAbstract.dateKey() - 1;
        ScreenGameHalloween game = MenuTest.newGame(run);
        run.until(() -> !run.message().isEmpty(), 100);
        assertEquals("DAILY REWARD#YOU GET ONE MORE UNDO.", run.message());
        MenuTest.answer(run, "OK");
        run.frames(300);
        // After the reward, both the counter and its label read 4.
        assertEquals(4, undo.undoCounter);
        assertEquals("4", undo.label.getText().toString());

        run.tap(game.topBar.undoButton);
        // Before any drop, undo only reports that there is no move and changes nothing.
        assertEquals("UNDO#THERE IS NO MOVE TO UNDO.", run.message());
        MenuTest.answer(run, "OK");
        run.frames(20);

        LayerObjects layer = (LayerObjects) game.layerObjects;
        // The pair's form indices are kept so that the pair brought back by undo can be compared
        // with them.
        int[] pair = {layer.newObjects[0].formIndex, layer.newObjects[1].formIndex};
        run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.frames(150);
        // The drop put the pair's first form into playfield slot 2.
        assertEquals(pair[0], layer.playfieldObjects[2].formIndex);
        run.tap(game.topBar.undoButton);
        run.frames(30);
        assertTrue(((MagicAlchemistHalloween) run.game).guillotine.isVisible());
        // Undo replaces the game screen with a new instance, so the wait lasts until a different
        // screen accepts touches.
        run.until(() -> run.screen() != game && run.screen().isTouchable(), 300);
        LayerObjects restored = (LayerObjects) ((ScreenGameHalloween) run.screen()).layerObjects;
        assertArrayEquals(new int[6], StandardGameTest.row(restored, 0));
        assertArrayEquals(pair, new int[]{restored.newObjects[0].formIndex, restored.newObjects[1].formIndex});
        // The undo used one step, leaving the counter and its label at 3, and the saved state is
        // used up.
        assertEquals(3, undo.undoCounter);
        assertEquals("3", undo.label.getText().toString());
        assertTrue(undo.savedState.isEmpty());

        // BACK while the blade still rises is not lost: the menu follows
        assertTrue(run.game.transition);
        run.driver.key(KeyEvent.KEYCODE_BACK);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 300);
    }

    @Test
    public void undoIsRefusedAtZeroAndANewGameBelowThreeResetsTheCounterOrAsksFirst() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        UndoSystem undo = Singleton.getInstance().getPlayfieldDataStd().undoSystem;
        PlayfieldDataGravity gravity = Singleton.getInstance().getPlayfieldDataGravity();
        ScreenGameHalloween game = MenuTest.newGame(run);
        run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.frames(150);
        // The counter is forced to 0 after a move exists, so the refusal comes from the counter
        // and not from a missing move.
        undo.undoCounter = 0;
        run.tap(game.topBar.undoButton);
        assertEquals("UNDO#NO UNDO LEFT.", run.message());
        MenuTest.answer(run, "OK");
        run.frames(100);
        // The refused undo keeps the same screen and the counter at 0.
        assertSame(game, run.screen());
        assertEquals(0, undo.undoCounter);

        // with no other game to lose, a new game resets the counter to 3 at once
        Singleton.getInstance().getPlayfieldDataStd().resetPlayfield();
        // The counter is set below three to trigger the reset on the next new game.
        undo.undoCounter = 2;
        run.tap(game.topBar.homeButton);
        MenuTest.menu(run);
        MenuTest.newGame(run);
        assertEquals(3, undo.undoCounter);

        // a saved gravity game: the question comes first; NO keeps both, YES resets the counter and ends the gravity game
        gravity.savedObjects.add(new PlayfieldDataGravity.SaveObject(2, 1, 1, 0, 0, 0));
        gravity.currentForm = gravity.previewForm = 1;
        // NO runs first because it keeps the gravity game, which the YES round then needs in order
        // to be asked again.
        for (String answer : new String[]{"NO", "YES"}) {
            undo.undoCounter = 2;
            ScreenGameHalloween before = (ScreenGameHalloween) run.screen();
            run.tap(before.topBar.homeButton);
            run.tap(MenuTest.menu(run).standardSaveButton);
            run.frames(20);
            assertTrue(run.message().endsWith("YOU HAVE FEWER THAN 3 UNDOS. RESET THEM TO 3 FOR THE NEW GAME?"));
            MenuTest.answer(run, answer);
            run.until(() -> run.screen() instanceof ScreenGameHalloween && run.screen() != before && run.screen().isTouchable(), 400);
            assertEquals(answer.equals("NO") ? 2 : 3, undo.undoCounter);
            // The gravity playfield stays filled only after NO.
            assertEquals(answer.equals("NO"), !gravity.isPlayfieldEmpty());
        }
    }
}
