/*
 * Types the code d-e-b-u-g and Enter into the options' code field, then checks that the HasiDebug
 * overlay is on and that its label buttons work. PAUSE toggles the screen's pause. DEBUG toggles
 * the stage's debug lines, and turning them off shows the loading label. POS moves the panel to
 * the right edge. After a resize to 800 by 480, the panel is checked to sit in the top-right
 * corner with a margin of one unit.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.HasiDebug;
import de.belladex.hasi.SingletonAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The code "debug" in the options' code field turns on the overlay; its buttons and stats. */
@RunWith(RobolectricTestRunner.class)
public class DebugOverlayTest {

    @Test
    public void theDebugCodeShowsTheOverlayWhoseButtonsPauseDrawLinesAndMoveIt() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        run.tapInList(OptionsTest.openOptions(run).codeButton.image);
        run.frames(70);
        // The keys go through the driver one by one, and Enter submits the code.
        for (int key : new int[] {KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_ENTER}) {
            run.driver.key(key);
        }
        // Once the code is accepted the game returns to the menu, where the overlay is checked.
        run.until(() -> run.screen() instanceof ScreenMenuHalloween && run.screen().transitionFinished, 300);
        HasiDebug debug = run.game.singleton.getHasiDebug();
        assertTrue(debug.isDebug());

        // the render loop draws the panel and writes the profiler's figures every 61 frames
        run.frames(61);
        // The stats text starts with the draw calls, and the FPS follows on its own line.
        assertTrue(debug.statsLabel.getText().toString().startsWith("DRAWCALLS:"));
        assertTrue(debug.statsLabel.getText().toString().contains("\n|FPS:"));

        run.tap(button(debug, "PAUSE"));
        assertTrue(run.screen().paused);
        run.tap(button(debug, "PAUSE"));
        assertFalse(run.screen().paused);

        run.tap(button(debug, "DEBUG"));
        assertTrue(run.game.stage.getRoot().getDebug());
        run.tap(button(debug, "DEBUG"));
        // The second DEBUG tap turns the lines off and shows the loading label, whose text starts
        // with "start".
        assertTrue(debug.loadingLabel.isVisible());
        assertTrue(debug.loadingLabel.getText().toString().startsWith("start"));

        float left = debug.debugGroup.getX();
        run.tap(button(debug, "POS"));
        // POS places the panel one unit from the right edge: x = screenWidth − width − unit.
        assertEquals(SingletonAbstract.screenWidth - debug.debugGroup.getWidth() - SingletonAbstract.unit, debug.debugGroup.getX(), 0.01f);
        assertTrue(debug.debugGroup.getX() > left);

        // turned, the panel keeps to the top corner of the new screen
        run.driver.resize(800, 480);
        run.frames(2);
        // After the resize, y = 480 − height − unit and x = 800 − width − unit.
        assertEquals(480 - debug.debugGroup.getHeight() - SingletonAbstract.unit, debug.debugGroup.getY(), 0.01f);
        assertEquals(800 - debug.debugGroup.getWidth() - SingletonAbstract.unit, debug.debugGroup.getX(), 0.01f);
    }

    static ExtendedLabel button(HasiDebug debug, String text) {
        // contentEquals compares with the label's CharSequence text without converting it to a
        // String first.
        return HalloweenGame.find(debug.debugGroup, ExtendedLabel.class, label -> text.contentEquals(label.getText()));
    }
}
