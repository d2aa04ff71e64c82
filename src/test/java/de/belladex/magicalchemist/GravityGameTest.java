/*
 * Plays the Box2D gravity mode through the harness. startGravity taps the menu's gravity button,
 * starting a run first if none exists, and waits until the next object is shown and the screen is
 * touchable. Helpers read the LayerObjectsPhysics layer and PlayfieldDataGravity, hold keys
 * through the controller, and drop an object then wait until every body sleeps, so checks on forms
 * and scores see a settled board. The tests cover moving and dropping, fusing equal forms, game
 * over, saving across a restart, undo with the standard game's counter, and the Box2D debug
 * renderer.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;
import de.belladex.magicalchemist.physics.PlayfieldDataGravity;
import de.belladex.magicalchemist.physics.ScreenGamePhysics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gravity game, started from the menu's GRAVITY NEW GAME / GRAVITY CONTINUE button. */
@RunWith(RobolectricTestRunner.class)
public class GravityGameTest {

    /**
     * Created lazily by startGravity. Tests that assign it first keep their own run, for example
     * after seeding a standard game.
     */
    private HalloweenGame run;

    private ScreenGameHalloweenPhysics startGravity() throws Exception {
        if (run == null) {
            run = HalloweenGame.startToMenu();
        }
        run.tap(((ScreenMenuHalloween) run.screen()).gravitySaveButton);
        // The screen type alone is not enough: the next object must be visible and the screen
        // touchable before keys or drags have any effect.
        run.until(() -> run.screen() instanceof ScreenGameHalloweenPhysics && run.screen().isTouchable() && layer().newObject.isVisible(), 600);
        return (ScreenGameHalloweenPhysics) run.screen();
    }

    private LayerObjectsPhysics layer() {
        return (LayerObjectsPhysics) ((ScreenGamePhysics) run.screen()).layerObjects;
    }

    private PlayfieldDataGravity data() {
        return Singleton.getInstance().getPlayfieldDataGravity();
    }

    /** Holds a key for some frames, as a finger on a device keyboard does. */
    private void hold(int keyCode, int frames) throws IllegalAccessException {
        // Down and up are sent through the controller with frames between them, so movement keeps
        // going for as long as the key is held. The extra frame applies the release.
        run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run.frames(frames);
        run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run.frames(1);
    }

    /** Drops the next object with the key and waits until it is shown again and all objects sleep. */
    private void dropAndSettle(int keyCode) throws IllegalAccessException {
        run.driver.key(keyCode);
        // Two frames let the drop begin and hide the next object. Without them the condition could
        // hold at once on the still board from before the drop.
        run.frames(2);
        run.until(() -> run.screen().isTouchable() && layer().newObject.isVisible() && allAsleep(), 900);
    }

    private boolean allAsleep() {
        // The map's values are read as Object and cast, and one awake body is enough to fail the
        // check.
        for (Object object : layer().objectsById.values()) {
            if (((AlchemistObjectPhysic) object).body.isAwake()) {
                return false;
            }
        }
        return true;
    }

    private List<Integer> forms() {
        List<Integer> forms = new ArrayList<>();
        for (Object object : layer().objectsById.values()) {
            forms.add(((AlchemistObjectPhysic) object).alchemistObject.formIndex);
        }
        // Sorting in natural order makes the list independent of the map's order, so lists can be
        // compared with equals.
        forms.sort(null);
        return forms;
    }

    @Test
    public void panAndKeysMoveTheNextObjectSwipeAndKeysDropIt() throws Exception {
        ScreenGameHalloweenPhysics screen = startGravity();
        LayerObjectsPhysics layer = layer();
        Array<Body> bodies = new Array<>();
        screen.world.getBodies(bodies);
        // Before any drop the world holds only the three static borders.
        assertEquals(3, bodies.size);
        for (Body border : bodies) {
            assertEquals(BodyDef.BodyType.StaticBody, border.getType());
        }

        Vector2 start = run.onScreen(layer.newObject);
        float x = layer.newObject.getX();
        // A drag of 120 pixels in 12 steps must move the object more than 30.
        run.drag(start.x, start.y, start.x + 120, start.y, 12);
        assertTrue(layer.newObject.getX() > x + 30);
        x = layer.newObject.getX();
        // Holding left for 20 frames moves it more than 30 the other way.
        hold(KeyEvent.KEYCODE_DPAD_LEFT, 20);
        assertTrue(layer.newObject.getX() < x - 30);
        x = layer.newObject.getX();
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 5);
        assertTrue(layer.newObject.getX() > x);
        // the second arrow pressed while the first is held: once both are up the object rests
        run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        run.frames(3);
        run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        run.controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        run.frames(1);
        x = layer.newObject.getX();
        run.frames(10);
        // After both arrows are released the object must not move at all over 10 frames.
        assertEquals(x, layer.newObject.getX(), 0);

        int preview = layer.previewObject.alchemistObject.formIndex;
        x = layer.newObject.getX();
        // A fast two-step swipe over 300 pixels drops the object.
        run.drag(start.x, start.y - 100, start.x, start.y + 200, 2);
        assertEquals(1, layer.objectsById.size);
        assertFalse(layer.newObject.isVisible());
        run.until(() -> layer.newObject.isVisible(), 120);
        assertEquals(preview, layer.newObject.alchemistObject.formIndex);
        // The preview's form becomes both the shown next object and nextForm.
        assertEquals(preview, layer.nextForm);
        // it falls where it was moved to, onto the bottom border
        run.until(this::allAsleep, 300);
        AlchemistObjectPhysic dropped = (AlchemistObjectPhysic) layer.objectsById.values().next();
        // The object falls straight down, within 1 of the x it was moved to, and comes to rest at
        // y 0 on the bottom border.
        assertEquals(x, dropped.getX(), 1);
        assertEquals(0, dropped.getY(), 1);

        for (int key : new int[] {KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_DPAD_DOWN}) {
            run.until(() -> screen.isTouchable() && layer.newObject.isVisible(), 120);
            int count = layer.objectsById.size;
            run.driver.key(key);
            run.frames(1);
            // Space and down each drop exactly one object within a single frame.
            assertEquals(count + 1, layer.objectsById.size);
        }
    }

    @Test
    public void equalFormsFuseAndASettledObjectAboveTheTopEndsTheGame() throws Exception {
        ScreenGameHalloweenPhysics screen = startGravity();
        LayerObjectsPhysics layer = layer();
        // the random draw gives the preview the form of the next object
        int form = layer.nextForm;
        // Forcing the preview to the current form makes the second drop land on an equal form.
        layer.previewObject.alchemistObject.formIndex = form;
        dropAndSettle(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(form, layer.nextForm);
        dropAndSettle(KeyEvent.KEYCODE_DPAD_DOWN);
        // Two objects of the same form fuse into a single object one form higher.
        assertEquals(List.of(form + 1), forms());
        // The fusion scores alchemistScores[form], and the score label follows within 200 frames.
        int points = data().alchemistScores[form];
        assertEquals(points, data().getScore());
        run.until(() -> screen.layerScore.scoreLabel.getText().equals(String.valueOf(points)), 200);

        int score = 0;
        // The loop drops whenever the game allows it, for up to 5000 frames. The score is read
        // before each frame, so it holds the value at the moment of game over.
        for (int i = 0; i < 5000 && !screen.gameOverState; i++) {
            score = data().getScore();
            if (screen.isTouchable() && layer.newObject.isVisible()) {
                run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            run.frames(1);
        }
        assertTrue(screen.gameOverState);
        // Game over stores the final score as the gravity score, and it is unchanged once the
        // check screen shows.
        assertEquals(score, ScreenCheckScoresAbstract.getScoreGravity());
        assertTrue(score >= points);
        run.until(() -> run.screen() instanceof ScreenCheckScores, 600);
        assertEquals(score, ScreenCheckScoresAbstract.getScoreGravity());
        // Game over clears the saved objects, so no gravity save remains afterwards.
        assertEquals(0, data().savedObjects.size);
    }

    @Test
    public void homeSavesTheGameAndGravityContinueRestoresItAfterARestart() throws Exception {
        // a standard game is saved too, and outlives the restart out of a gravity game
        run = HalloweenGame.startToMenu();
        PlayfieldData standard = Singleton.getInstance().getPlayfieldDataStd();
        standard.initPlayfield();
        // Putting form 5 in cell 0 gives the standard game something to save.
        standard.playfield.put(0, 5);
        ScreenGameHalloweenPhysics screen = startGravity();
        dropAndSettle(KeyEvent.KEYCODE_DPAD_DOWN);
        dropAndSettle(KeyEvent.KEYCODE_SPACE);
        List<Integer> forms = forms();
        int score = data().getScore();
        int next = layer().nextForm;
        int preview = layer().previewObject.alchemistObject.formIndex;

        // The home button saves the gravity game, and the menu then offers to continue it.
        run.tap(screen.topBar.homeButton);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 600);
        assertTrue(((ScreenMenuHalloween) run.screen()).hasGravitySave);
        // the app goes to the background, and is started again
        run.game.pause();
        run = HalloweenGame.startToMenu();
        assertTrue(((ScreenMenuHalloween) run.screen()).hasGravitySave);
        assertTrue(((ScreenMenuHalloween) run.screen()).hasStandardSave);

        startGravity();
        assertEquals(forms, forms());
        assertEquals(score, data().getScore());
        assertEquals(next, layer().nextForm);
        assertEquals(preview, layer().previewObject.alchemistObject.formIndex);
        // The world holds the 3 borders plus one body for each restored object.
        assertEquals(3 + forms.size(), ((ScreenGamePhysics) run.screen()).world.getBodyCount());
        assertTrue(data().undoSystem.undoPossible());

        // held down, the continue button starts a new game instead
        run.tap(((ScreenGamePhysics) run.screen()).topBar.homeButton);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 600);
        run.frames(100);
        Vector2 button = run.onScreen(((ScreenMenuHalloween) run.screen()).gravitySaveButton);
        // Holding the button for 140 frames turns continue into a new game, which starts empty
        // with a score of 0.
        run.driver.touch(MotionEvent.ACTION_DOWN, button.x, button.y);
        run.frames(140);
        run.driver.touch(MotionEvent.ACTION_UP, button.x, button.y);
        run.until(() -> run.screen() instanceof ScreenGameHalloweenPhysics && run.screen().isTouchable(), 600);
        assertEquals(0, layer().objectsById.size);
        assertEquals(0, data().getScore());
    }

    @Test
    public void undoRestoresTheBoardBeforeTheDropAndSpendsTheSharedCounter() throws Exception {
        ScreenGameHalloweenPhysics screen = startGravity();
        // Gravity undos spend the standard game's undo counter, not one of their own.
        UndoSystem shared = Singleton.getInstance().getPlayfieldDataStd().undoSystem;
        int undos = shared.undoCounter;
        int form = layer().nextForm;
        int preview = layer().previewObject.alchemistObject.formIndex;
        dropAndSettle(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(data().undoSystem.undoPossible());
        // The undo button is fully opaque while an undo is possible.
        assertEquals(1f, screen.topBar.undoButton.getColor().a, 0);

        run.tap(screen.topBar.undoButton);
        // Undo builds a new screen instance, which is then awaited until it is ready.
        run.until(() -> run.screen() != screen && run.screen() instanceof ScreenGameHalloweenPhysics, 300);
        run.until(() -> run.screen().isTouchable() && layer().newObject.isVisible(), 600);
        assertEquals(0, layer().objectsById.size);
        assertEquals(form, layer().nextForm);
        assertEquals(undos - 1, shared.undoCounter);
        // The counter and its label both drop by one.
        assertEquals(String.valueOf(undos - 1), shared.label.getText());
        // The undo snapshot is used up.
        assertFalse(data().undoSystem.dataAvailable());

        // the preview of the undone drop comes back with the next drop
        dropAndSettle(KeyEvent.KEYCODE_DPAD_DOWN);
        // The preview from before the undo comes back as the next form.
        assertEquals(preview, layer().nextForm);
        assertEquals(List.of(form), forms());
    }

    @Test
    public void withTheDebugOverlayOnTheBox2DDebugRendererRuns() throws Exception {
        run = HalloweenGame.startToMenu();
        // The overlay is turned on before the game screen is built, so the screen creates its
        // debugRenderer.
        Singleton.getInstance().getHasiDebug().setOnAndBuild();
        ScreenGameHalloweenPhysics screen = startGravity();
        assertNotNull(screen.debugRenderer);
        dropAndSettle(KeyEvent.KEYCODE_DPAD_DOWN);
        run.frames(10);
        // Three borders plus the one dropped object make 4 bodies.
        assertEquals(4, screen.world.getBodyCount());
    }
}
