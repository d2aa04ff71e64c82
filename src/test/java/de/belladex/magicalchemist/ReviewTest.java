package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import de.belladex.hasi.PrefsAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** After enough new games, entering the menu asks for a review through Play's review flow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReviewTest.PlayStoreDevice.class)
public class ReviewTest {

    static Activity reviewShownOn;

    /**
     * Device stand-in: Robolectric's device has no Play Store, whose bound review service the real
     * manager asks (it answers "Play Store app is either not installed or not the official
     * version"), so the review package's own FakeReviewManager answers for it.
     */
    @Implements(ReviewManagerFactory.class)
    public static class PlayStoreDevice {
        @Implementation
        protected static ReviewManager create(Context context) {
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                    reviewShownOn = activity;
                    return super.launchReviewFlow(activity, reviewInfo);
                }
            };
        }
    }

    @Test
    public void theMenuAsksForAReviewOnceTheNewGamesPassTheCount() throws Exception {
        reviewShownOn = null;
        HalloweenGame run = HalloweenGame.startToMenu();
        // 24 new games counted so far: the menu has not asked yet
        PrefsAbstract.rvCount = 24;
        MenuTest.newGame(run);
        assertEquals(25, PrefsAbstract.rvCount);
        assertNull(reviewShownOn);

        run.driver.key(KeyEvent.KEYCODE_BACK);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween && run.screen().transitionFinished, 300);
        run.frames(2);
        assertSame(run.controller.get(), reviewShownOn);
        assertEquals(10, PrefsAbstract.rvCount);
    }
}
