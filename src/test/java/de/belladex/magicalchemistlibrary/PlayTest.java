/*
 * Plays the board through the Game helper. Swipes move, rotate and drop the falling pair held in
 * sideSlots, and bonusSlots holds the pair that replaces it after a drop. Board indexes read row
 * times 6 plus column, so board[8 * 6 + 1] is row 8, column 1. put(column, row, type) places
 * pieces before a drop, and stage is the score that grows by gridSteps values. The ad test starts
 * two games, one with the default network and one with no active network.
 */
package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Play: the falling pair, fusion, score, level, preview, zoom and game over. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void swipesMoveRotateAndDropThePairAndThePreviewComesNext() throws Exception {
        try (Game game = Game.start(1)) {
            game.newGame();
            ListItem[] pair = game.app.sideSlots;
            int left = pair[0].type, right = pair[1].type;
            int nextLeft = game.app.bonusSlots[0].type, nextRight = game.app.bonusSlots[1].type;
            // A new pair starts in columns 2 and 3.
            assertEquals(2, pair[0].column);
            assertEquals(3, pair[1].column);

            // A left swipe of 60 moves the pair one column, and its sprite lands at the x of
            // board[7], which is row 1, column 1.
            game.swipe(-60, 0);
            assertEquals(1, pair[0].column);
            CGPoint shown = pair[0].sprite.getPosition();
            assertEquals(game.app.board[7].posX, shown.x, 0.5f);

            // An up swipe rotates the pair: the right piece goes below the left one, into row 1 of
            // the same column.
            game.swipe(0, 60);
            assertEquals(0, pair[0].row);
            assertEquals(1, pair[1].row);
            assertEquals(1, pair[1].column);

            // A down swipe drops the pair, so the lower piece lands in the bottom row 8 and the
            // other piece rests on it. The preview pair then becomes the falling pair, back at
            // column 2.
            game.swipe(0, -60);
            game.idle(2);
            assertEquals(right, game.app.board[8 * 6 + 1].type);
            assertEquals(left, game.app.board[7 * 6 + 1].type);
            assertEquals(nextLeft, pair[0].type);
            assertEquals(nextRight, pair[1].type);
            assertEquals(2, pair[0].column);
        }
    }

    @Test
    public void threeOrMoreEqualPiecesFuseAtTheLowestLeftTileScoreAndRaiseTheLevel() throws Exception {
        try (Game game = Game.start(1)) {
            game.newGame();
            MagicAlchemist app = game.app;
            // Two type-3 pieces sit at columns 3 and 4 of row 8. The dropped 3s land at column 2,
            // row 8 and on top of column 3 at row 7, which makes four touching 3s.
            game.put(3, 8, 3);
            game.put(4, 8, 3);
            app.sideSlots[0].type = 3;
            app.sideSlots[1].type = 3;
            game.swipe(0, -60);
            game.idle(3);
            // They fuse into one type 4 at the lowest, leftmost of their tiles, column 2, and the
            // other tiles are emptied.
            assertEquals(4, app.board[8 * 6 + 2].type);
            assertEquals(0, app.board[8 * 6 + 3].type);
            assertEquals(0, app.board[7 * 6 + 3].type);
            // Four pieces of type 3 score twice gridSteps[3], and the level becomes 4.
            assertEquals(2 * MagicAlchemist.gridSteps[3], app.stage);
            assertEquals(4, app.level);
            assertNotNull(Game.label(game.activity.gameScene.scoreLayer, String.valueOf(app.stage)));

            // at the final level three of the highest type fuse and stay at 12
            app.level = 12;
            // Three 12s in columns 0 and 1; at level 12 they fuse into a 12 at row 8, column 0,
            // and row 7 is cleared.
            game.put(0, 8, 12);
            game.put(1, 8, 12);
            game.put(0, 7, 12);
            app.sideSlots[0].type = 1;
            app.sideSlots[1].type = 1;
            game.swipe(0, -60);
            game.idle(3);
            assertEquals(12, app.board[8 * 6].type);
            assertEquals(0, app.board[7 * 6].type);
            // Column 2 still holds the 4, so one of the dropped 1s rests on it in row 7.
            assertEquals(1, app.board[7 * 6 + 2].type);
            // The fusion of the 12s adds gridSteps[11] to the earlier score.
            assertEquals(2 * MagicAlchemist.gridSteps[3] + MagicAlchemist.gridSteps[11], app.stage);
        }
    }

    @Test
    public void zoomTogglesTheLargeBoardAndHidesThePanel() throws Exception {
        try (Game game = Game.start(1)) {
            game.newGame();
            CCMenuItemSprite zoom = Game.find(game.scene(), CCMenuItemSprite.class, -1);
            float normalX = game.app.board[0].posX;
            game.tap(zoom);
            game.idle(1.5);
            assertTrue(zoom.isSelected());
            // When zoomed, the scale is 1.1 and sprites sit where gridToPoint now places them, so
            // board[0] moves off its normal x.
            assertEquals(1.1f, game.app.scaleFactor, 0);
            assertEquals(game.app.gridToPoint(0, 0).x, game.app.board[0].sprite.getPosition().x, 0.5f);
            assertTrue(game.app.board[0].posX != normalX);
            // An opacity of 0 hides the list caption while the board is zoomed.
            assertEquals(0, Game.label(game.scene(), game.text(R.string.list_caption)).getOpacity());
            game.tap(zoom);
            game.idle(1.5);
            assertFalse(zoom.isSelected());
            // A second tap restores the earlier x to within half a point.
            assertEquals(normalX, game.app.board[0].sprite.getPosition().x, 0.5f);
        }
    }

    @Test
    public void aTileLeftInRowOneEndsTheGame() throws Exception {
        // With theme 4, ending the game leaves gameOver and loadFailed set, and the end layer
        // shows the highscore loading text.
        try (Game game = Game.start(4)) {
            game.newGame();
            game.endGame();
            assertTrue(game.app.gameOver);
            assertTrue(game.app.loadFailed);
            assertNotNull(Game.label(game.activity.gameScene.endLayer, game.text(StringIds.loadingHighscores)));
        }
    }

    @Test
    public void onlineTheBannerFadesInOfflineAnInHouseAdOpensItsPage() throws Exception {
        try (Game game = Game.start(1)) {
            game.newGame();
            game.idle(3);
            // With the default network the banner is visible after 3 s.
            assertEquals(View.VISIBLE, game.activity.adView.getVisibility());
        }
        // With no active network, AdView.loadAd reports NETWORK_ERROR to its listener instead of a
        // received ad.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try (Game game = Game.start(1)) {
            game.newGame();
            game.back();
            game.newGame();
            game.idle(5);
            // each entry asks for a new banner, and the old one leaves the layout
            ViewGroup content = game.activity.findViewById(android.R.id.content);
            int banners = 0;
            // Counts the banner views among the content's direct children; exactly one must remain
            // after two entries.
            for (int i = 0; i < content.getChildCount(); i++) banners += content.getChildAt(i) instanceof com.google.ads.AdView ? 1 : 0;
            assertEquals(1, banners);
            CCMenuItemSprite ad = null;
            // Takes the first item tagged 1 to 7 in the scene as the in-house ad.
            for (int tag = 1; ad == null && tag < 8; tag++) ad = Game.find(game.scene(), CCMenuItemSprite.class, tag);
            game.tap(ad);
            Intent intent = shadowOf(game.activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Only the store URL prefix is checked.
            assertTrue(intent.getDataString().startsWith("market://details?id=com.example."));
        }
    }
}
