/*
 * Starts the Halloween game under Robolectric as an Android application and expects the menu
 * screen. It checks that each menu button and the title label hang on the menu's own stage and
 * that the title shows text. It then sends BACK and expects the activity to be finishing.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsToTheMenuAndBackLeaves() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
        System.out.println("The Halloween program shows " + run.screen().getClass().getSimpleName());

        ScreenMenuHalloween menu = (ScreenMenuHalloween) run.screen();
        for (Actor button : new Actor[] {menu.standardSaveButton, menu.gravitySaveButton, menu.settingsButton, menu.shopButton,
                menu.highscoreButton, menu.titleLabel, menu.tipsButton, menu.creditsButton, menu.homeButton}) {
            // An actor that was built but never added to the menu's stage would fail here, because
            // its stage would differ from menu.stage.
            assertSame(menu.stage, button.getStage());
        }
        assertFalse(menu.titleLabel.label.getText().isEmpty());

        run.driver.key(KeyEvent.KEYCODE_BACK);
        // The finishing flag is only read after two frames have run following the key.
        run.frames(2);
        assertTrue(run.controller.get().isFinishing());
    }
}
