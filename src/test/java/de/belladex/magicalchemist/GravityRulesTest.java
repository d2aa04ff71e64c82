/*
 * Checks the gravity game's fusion queue, score table and game-over rule by calling the layer's
 * methods directly on a started game, without running frames in between. `startGravity` drives the
 * real program to the gravity game and keeps its screen and layer. `put` builds objects the way
 * the layer does and registers them, so each test can stage an exact situation. The tests then
 * call `objectsFusion`, `removeFusionBodies` and `checkGameOver` in a set order. They check the
 * physics world's body count, the actors' parents, the singleton's `PlayfieldDataGravity` score
 * and `gameOverState`.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;
import de.belladex.magicalchemist.physics.PlayfieldDataGravity;
import de.belladex.magicalchemist.physics.ScreenGamePhysics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gravity game's rules inside a started gravity game, with no frame run between the steps:
 * the fusion queue, the score table and the game-over check.
 */
@RunWith(RobolectricTestRunner.class)
public class GravityRulesTest {

    /**
     * Set only by startGravity, so every test has to call it first.
     */
    private ScreenGamePhysics screen;
    private LayerObjectsPhysics layer;

    /**
     * Taps the menu's gravity button, then waits up to 600 frames for a ScreenGameHalloweenPhysics
     * that accepts touches before it keeps the screen and layer.
     */
    private void startGravity() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        run.tap(((ScreenMenuHalloween) run.screen()).gravitySaveButton);
        run.until(() -> run.screen() instanceof ScreenGameHalloweenPhysics && run.screen().isTouchable(), 600);
        screen = (ScreenGamePhysics) run.screen();
        layer = (LayerObjectsPhysics) screen.layerObjects;
    }

    /** An object of the form whose lower left corner is at x, y of the playfield, as the layer makes them. */
    private AlchemistObjectPhysic put(int form, float x, float y) {
        // nextObjectId serves as both the object's index and its map key, and is then incremented,
        // so nextObjectId - 1 always names the newest object.
        AlchemistObjectPhysic object = new AlchemistObjectPhysic(screen.world, layer.nextObjectId, AlchemistObject.Choices.GAME, form, x, y, 0);
        layer.objectsById.put(layer.nextObjectId++, object);
        // Joining the playfield group gives the object a parent; the tests check for a null parent
        // to see that the layer removed it.
        layer.playfieldGroup.addActor(object);
        return object;
    }

    private PlayfieldDataGravity data() {
        return Singleton.getInstance().getPlayfieldDataGravity();
    }

    @Test
    public void theFusionQueueTurnsEqualPairsIntoTheNextFormAndScoresItFromTheTable() throws Exception {
        startGravity();
        // A fresh instance leaves the game's own score alone; addScore(form) returns the table's
        // points for that form and adds them, so the twelve results sum to 433332.
        PlayfieldDataGravity scores = new PlayfieldDataGravity();
        int[] points = new int[12];
        for (int form = 1; form <= 12; form++) {
            points[form - 1] = scores.addScore(form);
        }
        assertArrayEquals(new int[] {0, 3, 9, 30, 90, 300, 900, 3000, 9000, 30000, 90000, 300000}, points);
        assertEquals(433332, scores.getScore());
        // With the score at MAX_VALUE - 5, adding 9 would overflow; the score stops at
        // Integer.MAX_VALUE, while addScore still returns the table value 9.
        scores.score = Integer.MAX_VALUE - 5;
        assertEquals(9, scores.addScore(3));
        assertEquals(Integer.MAX_VALUE, scores.getScore());

        float width = layer.playfieldGroup.getWidth();
        // Two form-3 objects fuse into form 4, which scores 30; two form-12 objects stay at form
        // 12 and score its 300000.
        AlchemistObjectPhysic a = put(3, 0, 0);
        AlchemistObjectPhysic b = put(3, width / 2, 0);
        AlchemistObjectPhysic c = put(12, 0, layer.playfieldHeight / 2);
        AlchemistObjectPhysic d = put(12, width / 3, layer.playfieldHeight / 2);
        // settled above the top line: no verdict while fusions wait
        AlchemistObjectPhysic above = put(1, 0, layer.playfieldHeight + 5);
        // A sleeping body above the top line would end the game if no fusions were waiting.
        above.body.setAwake(false);
        // The vector is the contact point in world units; queuing a pair disables both objects'
        // physics until removeFusionBodies runs.
        layer.objectsFusion(a.objectIndex, b.objectIndex, new Vector2(1, 1));
        layer.objectsFusion(c.objectIndex, d.objectIndex, new Vector2(5, 20));
        assertTrue(a.physicsDisabled && b.physicsDisabled && c.physicsDisabled && d.physicsDisabled);
        assertEquals(2, layer.fusionQueue.size);
        layer.checkGameOver();
        assertFalse(screen.gameOverState);

        // The four paired bodies are removed and two fused ones are added, so the world ends up
        // with two bodies fewer.
        int bodies = screen.world.getBodyCount();
        int score = data().getScore();
        layer.removeFusionBodies();
        assertEquals(0, layer.fusionQueue.size);
        assertEquals(bodies - 2, screen.world.getBodyCount());
        assertNull(a.getParent());
        assertNull(d.body);
        int[] forms = new int[2];
        Vector2[] centres = new Vector2[2];
        int i = 0;
        // Skips the object above the top line and files each fused object by form: slot 0 for form
        // 4, slot 1 for form 12.
        for (Object object : layer.objectsById.values()) {
            AlchemistObjectPhysic fused = (AlchemistObjectPhysic) object;
            if (fused != above) {
                forms[fused.alchemistObject.formIndex == 4 ? 0 : 1] = fused.alchemistObject.formIndex;
                centres[fused.alchemistObject.formIndex == 4 ? 0 : 1] = fused.body.getPosition();
                i++;
            }
        }
        assertEquals(2, i);
        // forms top out at 12
        assertArrayEquals(new int[] {4, 12}, forms);
        assertEquals(score + 30 + 300000, data().getScore());
        // at the contact point, lifted so that it stands on the floor
        assertEquals(1, centres[0].x, 0.001f);
        assertEquals(AlchemistObjectPhysic.getRadius(4) / ScreenGamePhysics.scale, centres[0].y, 0.001f);
        assertTrue(centres[1].epsilonEquals(5, 20, 0.001f));

        // the settled object above the top ends the game, and nothing fuses after that
        layer.checkGameOver();
        // With the queue now empty, the sleeping object above the top line decides the game.
        assertTrue(screen.gameOverState);
        AlchemistObjectPhysic fused = (AlchemistObjectPhysic) layer.objectsById.get(layer.nextObjectId - 1);
        // After game over objectsFusion queues nothing, so the queue stays at size 0.
        layer.objectsFusion(fused.objectIndex, above.objectIndex, new Vector2());
        assertEquals(0, layer.fusionQueue.size);
        bodies = screen.world.getBodyCount();
        // After game over, removeFusionBodies clears leftBorderBody, and the world loses exactly
        // two bodies; calling it a second time removes nothing more.
        layer.removeFusionBodies();
        layer.removeFusionBodies();
        assertNull(screen.leftBorderBody);
        assertEquals(bodies - 2, screen.world.getBodyCount());
    }

    @Test
    public void onlyAnObjectThatStaysAboveTheTopLineEndsTheGame() throws Exception {
        startGravity();
        // A sleeping object below the top line leaves the game running.
        AlchemistObjectPhysic settled = put(2, 0, 0);
        settled.body.setAwake(false);
        // An object below the playfield is taken out of both the map and the playfield group by
        // the next check.
        AlchemistObjectPhysic fallen = put(2, 0, -layer.playfieldHeight);
        layer.checkGameOver();
        assertNull(fallen.getParent());
        assertFalse(layer.objectsById.containsKey(fallen.objectIndex));
        layer.checkGameOver();
        assertFalse(screen.gameOverState);

        // still moving above the top line: it has three checks to fall back
        AlchemistObjectPhysic moving = put(1, layer.playfieldGroup.getWidth() / 2, layer.playfieldHeight + 1);
        moving.body.setLinearVelocity(0, 1);
        moving.contactPending = true;
        for (int i = 0; i < 3; i++) {
            layer.checkGameOver();
        }
        assertFalse(screen.gameOverState);
        // Once contactPending is cleared, two checks pass and the third ends the game.
        moving.contactPending = false;
        // The running score is stored as the gravity best when the game ends, and the game's score
        // is then reset to 0.
        data().score = 1234;
        layer.checkGameOver();
        layer.checkGameOver();
        assertFalse(screen.gameOverState);
        layer.checkGameOver();
        assertTrue(screen.gameOverState);
        assertEquals(1234, ScreenCheckScoresAbstract.getScoreGravity());
        assertEquals(0, data().getScore());
        // At game over the moving object's vertical velocity goes from 1 to 20.
        assertEquals(20, moving.body.getLinearVelocity().y, 0);
    }
}
