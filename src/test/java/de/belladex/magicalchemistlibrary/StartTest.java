/*
 * Starts the program and follows it from the scene tagged 10 to the menu tagged 1, checking that
 * sprite frames, the animation and the game scene are ready by then. The first test builds Game
 * with its constructor and idles it itself. The second test uses Game.start for themes 2 to 4 and
 * walks each theme through its menu screens, one fusion and the end of a game.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cocos2d program started as its caller starts it: theme 1 and an ad id. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheSheetsAndShowsTheMenu() throws Exception {
        try (Game game = new Game(1)) {
            MagicAlchemist app = game.app;
            CCDirector director = CCDirector.sharedDirector();
            // Right after start the running scene carries tag 10; two seconds later the menu scene
            // has replaced it.
            assertEquals(10, director.getRunningScene().getTag());

            game.idle(2);
            CCSpriteFrameCache frames = CCSpriteFrameCache.sharedSpriteFrameCache();
            // Frames found by name in the shared cache show that the sheets were loaded.
            assertNotNull(frames.spriteFrameByName("ad-button.png"));
            assertNotNull(frames.spriteFrameByName("lizard-1.png"));
            assertNotNull(frames.spriteFrameByName("objekt_12_frame3.png"));
            assertNotNull(app.animation);
            assertNotNull(game.activity.gameScene);
            assertSame(game.activity.menuScene, director.getRunningScene());
            assertEquals(1, director.getRunningScene().getTag());

            // a second after the menu is in, the headline effect emits beside the ambient one
            game.idle(2);
            int emitting = 0;
            for (CCNode child : director.getRunningScene().getChildren()) {
                // Counts the particle systems among the scene's direct children that have live
                // particles.
                emitting += child instanceof CCParticleSystem && ((CCParticleSystem) child).getParticleCount() > 0 ? 1 : 0;
            }
            assertEquals(2, emitting);
        }
    }

    @Test
    public void everyThemeShowsItsMenuScreensAndPlaysToTheEnd() throws Exception {
        for (int theme = 2; theme <= 4; theme++) {
            try (Game game = Game.start(theme)) {
                // Tags 2 to 6 must each lead away from the menu, and back returns to it before the
                // next tap.
                for (int tag = 2; tag < 7; tag++) {
                    game.tap(Game.find(game.scene(), CCMenuItemSprite.class, tag));
                    game.idle(1);
                    assertEquals("theme " + theme + " tag " + tag, false, game.scene() instanceof MenuScene);
                    game.back();
                }
                game.newGame();
                // One type-1 piece at column 3, row 8, together with the dropped pair of 1s, gives
                // three touching 1s worth gridSteps[1].
                game.put(3, 8, 1);
                game.app.sideSlots[0].type = 1;
                game.app.sideSlots[1].type = 1;
                game.swipe(0, -60);
                game.idle(3);
                assertEquals(MagicAlchemist.gridSteps[1], game.app.stage);
                game.endGame();
                assertEquals(true, game.app.gameOver);
            }
        }
    }
}
