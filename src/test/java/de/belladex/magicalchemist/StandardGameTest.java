/*
 * Plays the standard game through the real screen. The board and the falling pair are set by hand,
 * then keys, drags and taps check moves, fusions, scoring, game over and saving. board and row
 * treat playfieldObjects as a flat array of rows gridSize.x wide, bottom row first. drop sets the
 * pair's forms and waits 250 frames for the landing and any fusions. PlayfieldData from the
 * singleton supplies the score, the highest form and the fusions found.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ScreenCheckScoresAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The standard game, and the rules it rests on (fusions, cascades, scores, game over, saving). */
@RunWith(RobolectricTestRunner.class)
public class StandardGameTest {

    /** Puts forms on the board of the running game; rows[0] is the bottom row. */
    static void board(LayerObjects layer, int[]... rows) {
        // Cells are indexed x + width * y, so in a 6-wide grid cell (1, 1) is 7. Only the rows
        // passed in are written; higher rows keep their forms.
        int width = Difficulty.getCurrentData().gridSize.x;
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < width; x++) {
                AlchemistObject object = layer.playfieldObjects[x + width * y];
                object.formIndex = rows[y][x];
                object.changeTexture();
                // Form 0 marks an empty cell, so it is hidden. changeTexture brings the picture in
                // line with the new form.
                object.setVisible(rows[y][x] > 0);
            }
        }
    }

    static int[] row(LayerObjects layer, int y) {
        int width = Difficulty.getCurrentData().gridSize.x;
        int[] forms = new int[width];
        for (int x = 0; x < width; x++) {
            // Same x + width * y indexing as in board.
            forms[x] = layer.playfieldObjects[x + width * y].formIndex;
        }
        return forms;
    }

    /** Sets the new pair's forms and drops it with the DOWN key; returns when the next pair can be moved. */
    static void drop(HalloweenGame run, LayerObjects layer, int left, int right) throws IllegalAccessException {
        layer.newObjects[0].formIndex = left;
        layer.newObjects[1].formIndex = right;
        run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Every test that uses drop relies on 250 frames being enough for the landing, any cascade
        // and the next pair's arrival.
        run.frames(250);
    }

    /**
     * Counts only the visible children, so a bug being shown raises the count.
     */
    private static int visible(Iterable<Actor> actors) {
        int count = 0;
        for (Actor actor : actors) {
            count += actor.isVisible() ? 1 : 0;
        }
        return count;
    }

    @Test
    public void dragsAndKeysMoveRotateAndDropTheTopControlsWorkAndContinueRestoresTheBoard() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenGameHalloween game = MenuTest.newGame(run);
        LayerObjects layer = (LayerObjects) game.layerObjects;
        // Each drag goes 1.5 times the touch threshold, enough to pass it.
        float dx = game.touchControls.horizontalThreshold * 1.5f;
        float dy = game.touchControls.verticalThreshold * 1.5f;
        // A new pair starts in columns 2 and 3.
        assertEquals(2, layer.newObjects[0].gridPosition.x);
        assertEquals(3, layer.newObjects[1].gridPosition.x);

        run.drag(240, 500, 240 - dx, 500, 4);
        run.frames(20);
        // A left drag moves the pair one column left, to columns 1 and 2.
        assertEquals(1, layer.newObjects[0].gridPosition.x);
        run.drag(240, 500, 240, 500 - dy, 4);
        run.frames(20);
        assertEquals(1, layer.newObjects[1].gridPosition.x);
        // An upward drag rotates the pair: the second object moves under the first, and both stand
        // in column 1.
        assertEquals(layer.newObjects[1].gridPosition.y + 1, layer.newObjects[0].gridPosition.y);
        int upper = layer.newObjects[0].formIndex, lower = layer.newObjects[1].formIndex;
        int[] previews = {layer.previewObjects[0].formIndex, layer.previewObjects[1].formIndex};
        run.drag(240, 500, 240, 500 + dy, 4);
        run.frames(150);
        assertEquals(lower, layer.playfieldObjects[1].formIndex);
        // A downward drag drops the pair: the lower object lands in cell 1, the upper in cell 1 +
        // 6, the cell above it in the 6-wide grid.
        assertEquals(upper, layer.playfieldObjects[1 + 6].formIndex);
        // The preview pair becomes the new pair.
        assertArrayEquals(previews, new int[]{layer.newObjects[0].formIndex, layer.newObjects[1].formIndex});
        assertTrue(layer.newObjects[0].isVisible() && layer.previewObjects[0].isVisible());

        // the keys: right, up (rotate), then SPACE drops
        run.driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        run.frames(20);
        run.driver.key(KeyEvent.KEYCODE_DPAD_UP);
        run.frames(20);
        // Right moves the new pair to columns 3 and 4; the rotation then stands both objects in
        // column 3.
        assertEquals(3, layer.newObjects[0].gridPosition.x);
        assertEquals(3, layer.newObjects[1].gridPosition.x);
        run.driver.key(KeyEvent.KEYCODE_SPACE);
        run.frames(150);
        // SPACE drops the pair as well, filling cells 3 and 9.
        assertTrue(layer.playfieldObjects[3].formIndex > 0 && layer.playfieldObjects[3 + 6].formIndex > 0);

        // zoom button
        run.tap(game.topBar.zoomButton);
        run.frames(80);
        assertTrue(Prefs.zoom);
        // With zoom on, the playfield group is scaled by the layout's zoom value; off again, the
        // scale goes back to 1.
        assertEquals(Singleton.getInstance().getPositions().getZoomValue(), layer.playfieldGroup.getScaleX(), 0.001f);
        run.tap(game.topBar.zoomButton);
        run.frames(80);
        assertFalse(Prefs.zoom);
        assertEquals(1, layer.playfieldGroup.getScaleX(), 0.001f);

        // a tap on the score: the list keeps its forms and drops the points
        assertTrue(game.sidebar.items[1].points.isVisible());
        // The 3 comes from the fusion scoring, where three 1s give 3 points.
        assertEquals("3", game.sidebar.items[1].points.getText().toString());
        run.tap(game.topBar.scoreTouchActor);
        assertEquals(Sidebar.PointsListStatus.IMAGES, Prefs.pointsListStatus);
        assertTrue(game.sidebar.objectList.isVisible());
        assertFalse(game.sidebar.items[1].points.isVisible());

        // a tap on the background sends a bug
        int bugs = visible(game.bugs.getChildren());
        run.driver.tap(20, 300);
        run.frames(2);
        // A tap at (20, 300) through the device input shows one more bug.
        assertEquals(bugs + 1, visible(game.bugs.getChildren()));

        // home, then CONTINUE shows the same board and pair
        String saved = Singleton.getInstance().getPlayfieldDataStd().toSaveString();
        int[] bottom = row(layer, 0);
        run.tap(game.topBar.homeButton);
        ScreenMenuHalloween menu = MenuTest.menu(run);
        assertEquals("CONTINUE", menu.standardSaveButton.label.getText().toString());
        run.tap(menu.standardSaveButton);
        // Waits for a different game screen that already takes touches, so the checks read the
        // restored layer and not the old one.
        run.until(() -> run.screen() instanceof ScreenGameHalloween && run.screen() != game && run.screen().isTouchable(), 400);
        LayerObjects restored = (LayerObjects) ((ScreenGameHalloween) run.screen()).layerObjects;
        assertArrayEquals(bottom, row(restored, 0));
        // The board's save string is unchanged by the round trip through the menu.
        assertEquals(saved, Singleton.getInstance().getPlayfieldDataStd().toSaveString());
    }

    @Test
    public void fusionsCascadeIntoTheLowerLeftCellAndScore() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenGameHalloween game = MenuTest.newGame(run);
        LayerObjects layer = (LayerObjects) game.layerObjects;
        PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();

        // three 1s fuse into a 2, which falls next to two 2s: they fuse into a 3 (a new form)
        board(layer, new int[]{1, 1, 0, 0, 0, 0}, new int[]{2, 2, 0, 0, 0, 0});
        // The 1 lands at (2, 0) beside the two 1s, and the 4 at (3, 0). The three 1s fuse into a 2
        // at (0, 0). The 2 at (1, 1) falls to (1, 0), so three 2s touch and fuse into a 3 at (0,
        // 0).
        drop(run, layer, 1, 4);
        assertArrayEquals(new int[]{3, 0, 0, 4, 0, 0}, row(layer, 0));
        assertArrayEquals(new int[6], row(layer, 1));
        // 3 points for the three 1s and 9 for the three 2s.
        assertEquals(3 + 9, data.score);
        assertEquals(3, data.maxform);
        assertTrue(data.getFusion(3));

        // four 1s in an L: the survivor is the leftmost of the lowest row, the score (4 - 2) * 3;
        // two equal forms stay
        board(layer, new int[]{0, 0, 0, 1, 1, 3}, new int[]{0, 0, 0, 0, 1, 3});
        // The 1 lands at (2, 0) and the 5 at (3, 1), on the 1 in column 3. The four 1s fuse into a
        // 2 at (2, 0), and the 5 falls into (3, 0).
        drop(run, layer, 1, 5);
        assertArrayEquals(new int[]{0, 0, 2, 5, 0, 3}, row(layer, 0));
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 3}, row(layer, 1));
        // 12 from the previous fusion plus (4 - 2) * 3 = 6. The pair of 3s is too few to fuse.
        assertEquals(12 + 6, data.score);
    }

    @Test
    public void onKidsANewMaximumClearsTheFormsFiveBelowIt() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        // The difficulty is set before the new game starts, so the game uses the KIDS grid, which
        // these rows give as 4 wide.
        Singleton.getInstance().getPrefs().difficulty = Difficulty.LEVEL.KIDS;
        ScreenGameHalloween game = MenuTest.newGame(run);
        LayerObjects layer = (LayerObjects) game.layerObjects;
        PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
        // With the highest form at 8 and fusions 2 to 8 marked as found, the next fusion of 8s
        // makes 9 a new maximum.
        data.maxform = 8;
        for (int form = 2; form <= 8; form++) {
            data.setFusion(form);
        }
        // the pair stands over columns 1 and 2
        board(layer, new int[]{8, 0, 8, 3}, new int[]{2, 0, 0, 0});
        // The 8 lands at (1, 0), joining the two 8s, and the 5 lands on the 8 at (2, 1). The 8s
        // fuse into a 9 at (0, 0).
        drop(run, layer, 8, 5);
        // After the new 9, the 3 and the 2 are cleared, while the 5 stays and falls into row 0.
        assertArrayEquals(new int[]{9, 0, 5, 0}, row(layer, 0));
        assertArrayEquals(new int[4], row(layer, 1));
        assertEquals(9, data.maxform);
        assertEquals(3000, data.score);
        // New pairs now start at form 4 or higher, that is 9 - 5.
        assertTrue(layer.previewObjects[0].formIndex >= 4 && layer.newObjects[0].formIndex >= 4);
    }

    @Test
    public void reachingTheTopRowsEndsTheGameAndLeadsToTheScoreCheck() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenGameHalloween game = MenuTest.newGame(run);
        LayerObjects layer = (LayerObjects) game.layerObjects;
        Singleton.getInstance().getPlayfieldDataStd().score = 120;
        // columns 2 and 3 are filled up to row 6 with no three equal forms together
        int[][] rows = new int[7][];
        for (int y = 0; y < 7; y++) {
            // Column 2 holds 1, 2, 1, … and column 3 holds 2, 1, 2, …, so no cell touches an equal
            // form in its row or column.
            rows[y] = new int[]{0, 0, 1 + y % 2, 2 - y % 2, 0, 0};
        }
        board(layer, rows);
        // The pair lands on row 7, above the filled columns, and the game ends.
        drop(run, layer, 3, 4);
        assertTrue(game.gameOverState);
        run.until(() -> run.screen() instanceof ScreenCheckScores, 300);
        // The score set before the game over is passed on to the score check.
        assertEquals(120, ScreenCheckScoresAbstract.score);
        // After the game over, checkPlayfield holds, as it does for the board left empty in
        // aSaveCutShortLeavesAnEmptyBoard.
        assertTrue(Singleton.getInstance().getPlayfieldDataStd().checkPlayfield());
    }

    @Test
    public void aSaveCutShortLeavesAnEmptyBoard() throws Exception {
        HalloweenGame.startToMenu();
        PlayfieldData data = Singleton.getInstance().getPlayfieldDataStd();
        data.resetPlayfield();
        // Reset and init give a fresh board before the cell at key 0 is set to form 5.
        data.initPlayfield();
        data.playfield.put(0, 5);
        data.score = 4711;
        String saved = data.toSaveString();

        // the sizes do not match, the board is reset
        data.load(saved.substring(0, saved.indexOf("preview=")));
        assertTrue(data.checkPlayfield());
        // The score is cleared as well, instead of keeping 4711.
        assertEquals(0, data.score);
    }
}
