/*
 * Checks the options screen, opened from the menu item tagged 2, whose first menu holds the
 * toggles at indexes 0 to 6 and the check button at 7. Taps change the app's flags at once. The
 * check button writes them to the encrypted store under key "1" and returns to the menu. A change
 * of quality goes instead through the scene tagged 10 and ends on a new menu scene object.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Options: each toggle, saved by the check button; a change of the loaded graphics reloads. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void eachToggleShowsItsStateAndTheCheckButtonSavesThem() throws Exception {
        try (Game game = Game.start(1)) {
            List<CCNode> items = ScreensTest.open(game, 2);
            CCMenuItemSprite music = (CCMenuItemSprite) items.get(0), oldGraphics = (CCMenuItemSprite) items.get(4);
            assertFalse(music.isSelected());
            assertTrue(oldGraphics.isSelected());
            // After taps on 0, 1, 5 and 6, music and item 6 show selected while all four sound and
            // vibration flags read false, so a selected item here goes with a setting switched
            // off.
            for (int i : new int[] {0, 1, 5, 6}) game.tap(items.get(i));
            assertTrue(music.isSelected());
            assertTrue(((CCMenuItemSprite) items.get(6)).isSelected());
            assertFalse(game.app.musicEnabled || game.app.effectsEnabled || game.app.soundEnabled
                    || game.app.vibrationEnabled);
            // A second tap on item 1 turns effects back on; coins read 20, the first saved value.
            game.tap(items.get(1));
            assertTrue(game.app.effectsEnabled);
            assertEquals(20, game.app.coins);

            game.tap(items.get(7));
            game.idle(1);
            assertSame(game.activity.menuScene, game.scene());
            // Entries 1 to 8 of the saved lines are joined with spaces: coins 20, then false,
            // true, the quality sd and four false values.
            String[] saved = game.app.loadEncrypted("1").split(System.getProperty("line.separator"));
            assertEquals("20 false true sd false false false false",
                    String.join(" ", java.util.Arrays.copyOfRange(saved, 1, 9)));
        }
    }

    @Test
    public void aChangeOfQualityReloadsTheGraphics() throws Exception {
        try (Game game = Game.start(1)) {
            MenuScene oldMenu = game.activity.menuScene;
            List<CCNode> items = ScreensTest.open(game, 2);
            // Item 2 switches the quality to hd.
            game.tap(items.get(2));
            assertEquals("hd", game.app.quality);
            game.tap(items.get(7));
            // Tag 10 is the tag the running scene has right after start; after it, a new menu
            // scene replaces the old one.
            assertEquals(10, game.scene().getTag());
            game.idle(3);
            assertNotSame(oldMenu, game.activity.menuScene);
            assertSame(game.activity.menuScene, game.scene());
        }
    }
}
