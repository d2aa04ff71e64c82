package de.belladex.magicalchemistlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The cocos2d program started as its caller starts it: theme 1 and an ad id. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheSheetsAndShowsTheMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicAlchemistLibraryActivity_.class)
                .putExtra("modus", 1).putExtra("adid", "test");
        try (ActivityController<MagicAlchemistLibraryActivity_> controller =
                Robolectric.buildActivity(MagicAlchemistLibraryActivity_.class, intent).setup()) {
            MagicAlchemist app = (MagicAlchemist) controller.get().getApplication();
            CCDirector director = CCDirector.sharedDirector();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(10, director.getRunningScene().getTag());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            CCSpriteFrameCache frames = CCSpriteFrameCache.sharedSpriteFrameCache();
            assertNotNull(frames.spriteFrameByName("ad-button.png"));
            assertNotNull(frames.spriteFrameByName("lizard-1.png"));
            assertNotNull(frames.spriteFrameByName("objekt_12_frame3.png"));
            assertNotNull(app.animation);
            assertNotNull(controller.get().gameScene);
            assertSame(controller.get().menuScene, director.getRunningScene());
            assertEquals(1, director.getRunningScene().getTag());
        }
    }
}
