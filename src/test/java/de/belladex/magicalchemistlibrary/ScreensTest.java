/*
 * Checks the manual, credits, other games and buy screens. Each is opened from the menu by tag
 * with open, which returns the children of the screen's first menu so that they can be tapped by
 * index. Link taps are read back through nextStartedUrl, which requires a view intent. The buy
 * screen runs against the billing manager in its unpaid state, so a purchase ends in the failure
 * dialog and a restore returns no transactions.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The manual, credits, other games and buy screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Opens the screen of the menu item with the tag; the items of its first menu. */
    static List<CCNode> open(Game game, int tag) {
        game.tap(Game.find(game.scene(), CCMenuItemSprite.class, tag));
        game.idle(1);
        return Game.find(game.scene(), CCMenu.class, -1).getChildren();
    }

    private static String nextStartedUrl(Game game) {
        // getNextStartedActivity removes the intent it returns, so successive calls read the
        // started activities in order.
        Intent intent = shadowOf(game.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void theManualWalksThroughItsStepsWithOk() throws Exception {
        try (Game game = Game.start(1)) {
            open(game, 4);
            ManualScene manual = game.activity.manualScene;
            String last = game.text(game.app.getStringResId("tutorial15"));
            // The first step gets 5 s, and then up to 20 ok taps, 4 s apart, advance until the
            // tutorial15 text shows.
            game.idle(5);
            for (int i = 0; i < 20 && Game.label(manual, last) == null; i++) {
                game.tap(manual.okButton);
                game.idle(4);
            }
            assertNotNull(Game.label(manual, last));
            // Reaching the last step leaves 5 coins.
            assertEquals(5, game.app.coins);
        }
    }

    @Test
    public void creditsAndOtherGamesOpenTheStoreAndInfoPages() throws Exception {
        try (Game game = Game.start(1)) {
            List<CCNode> links = open(game, 5);
            game.tap(links.get(0));
            assertEquals("market://details?id=com.example.app.pro", nextStartedUrl(game));
            game.tap(links.get(1));
            assertEquals("http://www.developer.example/game/en/news.html", nextStartedUrl(game));
            // showMenu returns to the menu before the next screen is opened.
            game.activity.showMenu();
            game.idle(1);

            List<CCNode> tiles = open(game, 6);
            game.idle(2);
            String[] games = {"springtime", "xmas", "halloween"};
            // The three tiles open store pages in the order of the games array.
            for (int i = 0; i < 3; i++) {
                game.tap(tiles.get(i));
                assertEquals("market://details?id=com.example.magicalchemist" + games[i], nextStartedUrl(game));
            }
        }
    }

    @Test
    public void buyAndCheckStoreAnswerUnpaid() throws Exception {
        try (Game game = Game.start(1)) {
            List<CCNode> buttons = open(game, 7);
            // Unpaid, the purchase error brings the failure dialog, and premium stays false after
            // it is dismissed.
            game.tap(buttons.get(0));
            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(game.text(StringIds.failureText), shadowOf(result).getMessage().toString());
            result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(game.app.premium);

            game.tap(buttons.get(1));
            // While the restore runs, the checking text shows and the first button dims to 80;
            // after 7 s the checked header shows and the button is back at 160.
            assertNotNull(Game.label(game.scene(), game.text(StringIds.checkingText)));
            assertEquals(80, buttons.get(0).getOpacity());
            game.idle(7);
            assertNotNull(Game.label(game.scene(), game.text(StringIds.checkedHeaderText)));
            // a restore that finds nothing shows no result dialog
            assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(160, buttons.get(0).getOpacity());
            assertFalse(game.app.premium);
        }
    }
}
