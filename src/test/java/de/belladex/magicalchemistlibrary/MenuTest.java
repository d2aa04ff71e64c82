/*
 * Checks the main menu through its tagged items: tags 2 to 7 each open a scene that the back key
 * leaves, tag 0 continues a saved game and tag 1 starts a new one. The dialog test must run in its
 * fixed order, because each new game followed by back may raise a one-off message. The answer
 * helper checks the message, clicks the positive button and resets the dialog record, so the next
 * lookup sees only dialogs shown after it.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu: its items, continue without a save, the back key, the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachItemOpensItsSceneAndBackReturns() throws Exception {
        // Indexed by tag, so slots 0 and 1 are null because the loop starts at tag 2.
        Class<?>[] scenes = {null, null, OptionsScene.class, HighscoreScene.class, ManualScene.class,
                CreditsScene.class, CommercialScene.class, LikeScene.class};
        try (Game game = Game.start(1)) {
            for (int tag = 2; tag < 8; tag++) {
                game.tap(Game.find(game.scene(), CCMenuItemSprite.class, tag));
                game.idle(1);
                assertSame("tag " + tag, scenes[tag], game.scene().getClass());
                game.back();
                assertSame(game.activity.menuScene, game.scene());
            }
        }
    }

    @Test
    public void continueIsGreyedAndIgnoredWithoutASave() throws Exception {
        try (Game game = Game.start(1)) {
            CCMenuItemSprite continueItem = Game.find(game.scene(), CCMenuItemSprite.class, 0);
            // The last child is taken as the caption, and an opacity of 64 out of 255 marks the
            // item as greyed.
            CCNode caption = continueItem.getChildren().get(continueItem.getChildren().size() - 1);
            assertEquals(64, caption.getOpacity());
            // Tapping the greyed item must leave the menu running.
            game.tap(continueItem);
            assertSame(game.activity.menuScene, game.scene());

            game.tap(Game.find(game.scene(), CCMenuItemSprite.class, 1));
            game.idle(1);
            assertSame(game.activity.gameScene, game.scene());
        }
    }

    /** Clicks the positive button of the dialog shown last, whose message it checks. */
    private static void answer(Game game, int message) {
        game.idle(0.1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.text(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.idle(0.1);
        assertFalse(dialog.isShowing());
        ShadowAlertDialog.reset();
    }

    @Test
    public void theOneOffMessagesShowOnceAndTheNoticeAndExitDialogsAnswer() throws Exception {
        try (Game game = Game.start(1)) {
            game.newGame();
            game.back();
            // The first new game followed by back shows the version message.
            answer(game, StringIds.newVersionText);
            // Coins are set to 34 here; answering the commercial message leaves 36, so it grants
            // two.
            game.app.coins = 34;
            game.newGame();
            game.back();
            answer(game, StringIds.commercialText);
            assertEquals(36, game.app.coins);
            game.newGame();
            game.back();
            // A third round raises no dialog, so both messages show only once.
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

            game.activity.showNoticeDialog();
            answer(game, StringIds.noticeText);
            game.activity.showExitDialog();
            answer(game, StringIds.exitText);
            // Answering the exit dialog finishes the activity.
            assertTrue(game.activity.isFinishing());
        }
    }
}
