package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.GlThreadDriver;
import de.belladex.magicalchemist.android.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsToTheMenuAndBackLeaves() throws Exception {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        GlThreadDriver driver = new GlThreadDriver(controller.get(), 480, 800);
        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        for (int i = 0; i < 600 && !(game.currentScreen instanceof ScreenMenuHalloween); i++) {
            driver.frames(1);
            if (i % 50 == 0) System.out.println("frame " + i + " screen " + game.currentScreen);
        }
        assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
        assertTrue(String.valueOf(game.currentScreen), game.currentScreen instanceof ScreenMenuHalloween);
        System.out.println("The Halloween program shows " + game.currentScreen.getClass().getSimpleName());

        // the buttons slide in, the intro plays
        driver.frames(200);
        ScreenMenuHalloween menu = (ScreenMenuHalloween) game.currentScreen;
        for (Actor button : new Actor[] {menu.standardSaveButton, menu.gravitySaveButton, menu.settingsButton, menu.shopButton,
                menu.highscoreButton, menu.titleLabel, menu.tipsButton, menu.creditsButton, menu.homeButton}) {
            assertSame(menu.stage, button.getStage());
        }
        assertFalse(menu.titleLabel.label.getText().isEmpty());

        driver.key(KeyEvent.KEYCODE_BACK);
        driver.frames(2);
        assertTrue(controller.get().isFinishing());
    }
}
