package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.UpdateMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** The main menu, its choices, badges, hints and the long press on CONTINUE. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Taps the open message's button with this text once it has grown in. */
    static void answer(HalloweenGame run, String text) throws IllegalAccessException {
        run.until(() -> !run.game.singleton.getMessageBox().groups.isEmpty() && HalloweenGame.find(run.game.singleton.getMessageBox().groups.peek(),
                ExtendedButtonLabel.class, b -> b.label.getText().equals(text) && b.getScaleX() == 1) != null, 200);
        run.tapMessageButton(text);
    }

    /** Waits for the menu and closes the hint message that asks for an OK. */
    static ScreenMenuHalloween menu(HalloweenGame run) throws IllegalAccessException {
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 400);
        run.frames(200);
        if (!run.message().isEmpty()
                && HalloweenGame.find(run.game.singleton.getMessageBox().groups.peek(), ExtendedButtonLabel.class, b -> b.label.getText().equals("OK")) != null) {
            answer(run, "OK");
            run.frames(20);
        }
        return (ScreenMenuHalloween) run.screen();
    }

    /** From the menu: NEW GAME, the difficulty message the first time, and the game once it can be played. */
    static ScreenGameHalloween newGame(HalloweenGame run) throws IllegalAccessException {
        run.tap(((ScreenMenuHalloween) run.screen()).standardSaveButton);
        run.frames(20);
        if (run.message().startsWith("DIFFICULTY#")) {
            answer(run, "OK");
        }
        run.until(() -> run.screen() instanceof ScreenGameHalloween && run.screen().isTouchable()
                && ((LayerObjects) ((ScreenGameHalloween) run.screen()).layerObjects).newObjects[0].isVisible(), 400);
        return (ScreenGameHalloween) run.screen();
    }

    private static String badge(Actor button) {
        ExtendedLabel label = HalloweenGame.find((ExtendedButton) button, ExtendedLabel.class, l -> l != ((ExtendedButton) button).label);
        return label == null ? null : label.getText().toString();
    }

    @Test
    public void eachChoiceOpensItsScreenAndHintsAndBadgesShow() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenMenuHalloween menu = (ScreenMenuHalloween) run.screen();
        Singleton singleton = Singleton.getInstance();
        assertEquals("NEW", menu.standardSaveButton.label.getText().toString());
        // first visit: the hand points at the tutorial, and the update badge sits on the credits button
        assertEquals("START HERE", singleton.getMessageBox().groups.peek().messageLabel.getText().toString());
        assertTrue(singleton.getMessageBox().tutorialHand.isVisible());
        assertTrue(singleton.getPrefs().hints.get(Prefs.HintsEntries.TUTORIAL));
        assertEquals("NEW UPDATE", badge(menu.tipsButton));
        assertNull(badge(menu.titleLabel));

        // credits, highscores, tutorial, tips, styles, options, buy: each opens its screen, back leads to the menu
        List<Function<ScreenMenuHalloween, Actor>> buttons = Arrays.asList(m -> m.tipsButton, m -> m.settingsButton, m -> m.shopButton,
                m -> m.highscoreButton, m -> m.titleLabel, m -> m.homeButton, m -> m.creditsButton);
        List<Class<?>> screens = Arrays.asList(ScreenCredits.class, ScreenHighscores.class, ScreenTutorialHalloween.class,
                ScreenTips.class, ScreenStyles.class, ScreenOptions.class, ScreenPurchase.class);
        for (int i = 0; i < buttons.size(); i++) {
            Class<?> screen = screens.get(i);
            run.tap(buttons.get(i).apply(menu));
            run.until(() -> screen.isInstance(run.screen()), 300);
            run.frames(150);
            run.driver.key(KeyEvent.KEYCODE_BACK);
            menu = menu(run);
        }
        // the credits were seen, so the update badge is gone; each visit showed the next hint
        assertNull(badge(menu.tipsButton));
        assertTrue(singleton.getPrefs().hints.get(Prefs.HintsEntries.ROTATION));
        assertTrue(singleton.getPrefs().hints.get(Prefs.HintsEntries.CREDITS));

        // a new style since the last visit puts the badge on STYLES
        singleton.getPrefs().updateMessages.messages.put(UpdateMessages.Mode.NEWSTYLE, "1");
        run.tap(menu.highscoreButton);
        run.until(() -> run.screen() instanceof ScreenTips, 300);
        run.frames(100);
        run.driver.key(KeyEvent.KEYCODE_BACK);
        menu = menu(run);
        assertEquals("NEW STYLE", badge(menu.titleLabel));
    }

    @Test
    public void difficultyMessageOnceAndLongPressOnContinueStartsANewGame() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        run.tap(((ScreenMenuHalloween) run.screen()).standardSaveButton);
        run.frames(20);
        assertEquals("DIFFICULTY#THE GAME STARTS AT NORMAL. YOU CAN CHANGE IT IN THE OPTIONS.", run.message());
        answer(run, "OK");
        run.until(() -> run.screen() instanceof ScreenGameHalloween && run.screen().isTouchable(), 400);
        run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.frames(100);
        run.tap(((ScreenGameHalloween) run.screen()).topBar.homeButton);

        ScreenMenuHalloween menu = menu(run);
        assertTrue(menu.hasStandardSave);
        assertEquals("CONTINUE", menu.standardSaveButton.label.getText().toString());
        // held for 2 s, the button turns into NEW GAME and a new game starts, without the message
        Vector2 point = run.onScreen(menu.standardSaveButton);
        run.driver.touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        run.frames(130);
        assertFalse(menu.hasStandardSave);
        run.driver.touch(MotionEvent.ACTION_UP, point.x, point.y);
        run.frames(20);
        assertEquals("", run.message());
        run.until(() -> run.screen() instanceof ScreenGameHalloween, 300);
        assertTrue(Singleton.getInstance().getPlayfieldDataStd().checkPlayfield());
    }
}
