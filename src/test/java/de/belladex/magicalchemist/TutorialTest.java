/*
 * Walks the tutorial opened from the menu's shopButton, one step at a time. Each round waits until
 * the OK button can be used, records the step and compares the lowest visible label with the
 * step's localized text. Some steps also get a check of the demonstrated board or state. The round
 * advances the step with SPACE or OK in turn and checks that the step moved forward. At the end
 * the recorded order must equal the twelve expected steps, and the next game screen must keep the
 * board the tutorial built.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.ExtendedLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The tutorial from the menu, step by step, with OK and SPACE, into a game. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void eachStepShowsItsTextAndDemonstratesItsMoveUntilTheGameStarts() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        Singleton singleton = Singleton.getInstance();
        run.tap(((ScreenMenuHalloween) run.screen()).shopButton);
        run.until(() -> run.screen() instanceof ScreenTutorialHalloween, 300);
        ScreenTutorialHalloween screen = (ScreenTutorialHalloween) run.screen();
        LayerTutorial tutorial = screen.tutorialLayer;
        LayerObjects layer = (LayerObjects) screen.layerObjects;

        List<LayerTutorial.Steps> steps = new ArrayList<>();
        while (run.screen() == screen) {
            // A step is ready when its OK button is both visible and touchable. The wait also
            // ends, with a bound of 1500, when the tutorial screen has been left, so the last
            // round exits through the break below.
            run.until(() -> tutorial.okButton.isVisible() && tutorial.okButton.isTouchable() || run.screen() != screen, 1500);
            if (run.screen() != screen) {
                break;
            }
            steps.add(tutorial.step);
            String shown = "";
            float lowest = tutorial.getLowestLabelY();
            for (Actor label : tutorial.labels) {
                // Of the visible labels at or below the lowest label height, the last one in the
                // list wins.
                shown = label.isVisible() && label.getY() <= lowest ? ((ExtendedLabel) label).getText().toString() : shown;
            }
            // The expected text key is "tutorial_" plus the lowercased step name; for example,
            // CONTROLS_UP2 is compared with the string "tutorial_controls_up2".
            assertEquals(singleton.getLocalString("tutorial_" + tutorial.step.toString().toLowerCase(Locale.US)), shown);
            switch (tutorial.step) {
                case CONTROLS_UP2:
                    // turned twice: the pair lies the other way round
                    assertEquals(3, layer.newObjects[0].gridPosition.x);
                    assertEquals(2, layer.newObjects[1].gridPosition.x);
                    break;
                case CONTROLS_DOWN:
                    // After the drop, row 0 holds the pair 2 and 1 in columns 2 and 3.
                    assertArrayEquals(new int[]{0, 0, 2, 1, 0, 0}, StandardGameTest.row(layer, 0));
                    break;
                case FUSION_IMAGO:
                    // At this step the pair has fused: row 0 holds 2 and 2, row 1 is empty and the
                    // score has reached 3.
                    assertArrayEquals(new int[]{0, 0, 2, 2, 0, 0}, StandardGameTest.row(layer, 0));
                    assertArrayEquals(new int[6], StandardGameTest.row(layer, 1));
                    assertEquals(3, singleton.getPlayfieldDataStd().score);
                    break;
                case LAST_MESSAGE:
                    // Before the last message, the local TUTORIALVIEWED achievement has been
                    // counted.
                    assertTrue(singleton.getAchievements().achievementMap.get(Achievements.REQUIREMENTLOCAL.TUTORIALVIEWED).counter > 0);
                    break;
                default:
                    break;
            }
            // Odd-numbered steps are confirmed by tapping OK and even-numbered steps by SPACE. For
            // example, the first step gives a list of size 1 and is tapped, and the second gives
            // size 2 and gets SPACE, so both inputs are exercised.
            if (steps.size() % 2 == 0) {
                run.driver.key(KeyEvent.KEYCODE_SPACE);
            } else {
                run.tap(tutorial.okButton);
            }
            run.frames(5);
            // The step's ordinal must now be greater than the one just recorded, so an input that
            // is ignored or repeats a step fails here.
            assertTrue(tutorial.step.ordinal() > steps.get(steps.size() - 1).ordinal());
        }
        assertEquals(Arrays.asList(LayerTutorial.Steps.INTRODUCTION_BUTTON, LayerTutorial.Steps.INTRODUCTION2, LayerTutorial.Steps.CONTROLS_LEFTRIGHT,
                LayerTutorial.Steps.CONTROLS_UP2, LayerTutorial.Steps.CONTROLS_DOWN, LayerTutorial.Steps.FUSION_IMAGO, LayerTutorial.Steps.FUSION_EXPLANATION2,
                LayerTutorial.Steps.BUTTONS, LayerTutorial.Steps.BUTTON_ZOOM2, LayerTutorial.Steps.BUTTON_LIST2, LayerTutorial.Steps.BUTTON_UNDO,
                LayerTutorial.Steps.LAST_MESSAGE), steps);
        // The tutorial screen is excluded explicitly, and the wait lasts until the new game screen
        // accepts touches.
        run.until(() -> run.screen() instanceof ScreenGameHalloween && !(run.screen() instanceof ScreenTutorialHalloween) && run.screen().isTouchable(), 300);
        // The game starts with the board the tutorial ended on.
        assertArrayEquals(new int[]{0, 0, 2, 2, 0, 0}, StandardGameTest.row((LayerObjects) ((ScreenGameHalloween) run.screen()).layerObjects, 0));
    }
}
