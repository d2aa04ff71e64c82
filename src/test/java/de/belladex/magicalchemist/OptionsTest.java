/*
 * Exercises the options screen with real taps and then the options' save and load round trip. The
 * first test reaches each control from the menu. Sliders are tapped at a fraction of their width,
 * toggles are found by row position among the scroll content's children and by actor name, and the
 * country list is scrolled and tapped. It checks the static PrefsAbstract fields, the singleton's
 * prefs, which music plays, the sound pool's record and the activity's orientation. The second
 * test sets options directly, saves them and reads them into a new Prefs from the "p" preferences.
 * The field helper reaches private fields by reflection to get the SoundPool and Robolectric's
 * shadow state.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.CountryManager;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.PrefsAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The options screen from the menu; the options' save and load round trip. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /** Opens the options screen from the menu's options button. */
    static ScreenOptions openOptions(HalloweenGame run) throws Exception {
        // The menu's homeButton opens the options screen; 60 frames let it settle before its
        // actors are used.
        run.tap(((ScreenMenuHalloween) run.screen()).homeButton);
        run.until(() -> run.screen() instanceof ScreenOptions, 300);
        run.frames(60);
        return (ScreenOptions) run.screen();
    }

    /** A tap on a slider (at the top of the list) at a fraction of its width. */
    static void slide(HalloweenGame run, Actor slider, float fraction) throws Exception {
        // The point is the given fraction of the width at mid height, converted from local to
        // stage to screen coordinates. Nothing is scrolled first, so this only works for sliders
        // that are already in view.
        Vector2 point = slider.getStage().stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(slider.getWidth() * fraction, slider.getHeight() / 2)));
        run.driver.tap(point.x, point.y);
        run.frames(3);
    }

    static void tapToggle(HalloweenGame run, Group row, int index) throws Exception {
        // Toggle actors are named "toogle" plus their index; tapInList scrolls the row into view
        // before tapping.
        run.tapInList(row.findActor("toogle" + index));
    }

    @Test
    public void optionsSetVolumesGameOptionsCountryAndLanguage() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        Singleton singleton = Singleton.getInstance();
        ScreenOptions options = openOptions(run);
        Group content = options.scrollContentGroup;
        for (Actor actor : new Actor[] {options.musicSlider, options.soundSlider, options.codeButton, options.consentButton, options.countryButton, options.languageToggleGroup}) {
            assertTrue(actor.isDescendantOf(content));
        }
        assertSame(options.stage, options.okButton.getStage());

        // music slider: 0 stops the music, any other value plays it
        Music music = singleton.getSounds().musicMap.get(PrefsAbstract.stage);
        slide(run, options.musicSlider.slider, 0);
        assertEquals(0, PrefsAbstract.musicVolume, 0);
        assertFalse(music.isPlaying());
        assertEquals("0%", options.musicSlider.label.getText());
        slide(run, options.musicSlider.slider, 0.5f);
        assertTrue(PrefsAbstract.musicVolume > 0);
        assertTrue(music.isPlaying());

        // sound slider: the new volume plays a test sound
        SoundPool pool = (SoundPool) field(Gdx.audio, "soundPool");
        List<?> played = (List<?>) field(shadowOf(pool), "playedSounds");
        int before = played.size();
        slide(run, options.soundSlider.slider, 0.25f);
        assertTrue(PrefsAbstract.soundVolume > 0 && PrefsAbstract.soundVolume < 0.5f);
        assertEquals(before + 1, played.size());

        // the game options, in the rows after the sliders: music track, difficulty, motion, big object, portrait lock
        Group track = (Group) content.getChildren().get(3), difficulty = (Group) content.getChildren().get(4);
        // Toggle index 2 selects track 3, which starts its music and stops the old one.
        tapToggle(run, track, 2);
        assertEquals(3, PrefsAbstract.stage);
        assertTrue(singleton.getSounds().musicMap.get(3).isPlaying());
        assertFalse(music.isPlaying());
        // Choosing HARDER also resizes the standard playfield to that level's grid size.
        tapToggle(run, difficulty, options.levels.indexOf(Difficulty.LEVEL.HARDER, true));
        assertEquals(Difficulty.LEVEL.HARDER, singleton.getPrefs().difficulty);
        assertEquals(Difficulty.getLevel(Difficulty.LEVEL.HARDER).gridSize, singleton.getPlayfieldDataStd().playfieldSize);
        tapToggle(run, (Group) content.getChildren().get(5), 1);
        assertFalse(singleton.getPrefs().motionEnabled);
        tapToggle(run, (Group) content.getChildren().get(6), 1);
        assertFalse(singleton.getPrefs().boVisible);
        // Toggle 0 of this row sets aboCheckDone and locks the activity to sensor portrait.
        tapToggle(run, (Group) content.getChildren().get(7), 0);
        assertTrue(PrefsAbstract.aboCheckDone);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, run.controller.get().getRequestedOrientation());

        // the country list sets the country of the score calls
        run.tapInList(options.countryButton.image);
        run.frames(40);
        assertTrue(options.countryMenu.isVisible());
        Actor austria = null;
        // Country labels carry their code as user object, which is how AUT is found.
        for (Actor label : ((Group) options.countryMenu.countryScroll.getActor()).getChildren()) {
            if ("AUT".equals(label.getUserObject())) austria = label;
        }
        run.tapInList(austria);
        run.frames(40);
        assertEquals("AUT", singleton.getCountryManager().getOptionCountry());
        // The button's comment label shows the country's name from CountryManager.countries.
        assertEquals(CountryManager.countries.get("AUT"), ((ExtendedLabel) options.countryButton.findActor("comment")).getText());
        assertFalse(options.countryMenu.isVisible());

        // the language toggle switches the texts to German at once
        tapToggle(run, options.languageToggleGroup, 1);
        assertEquals("DEU", singleton.getCountryManager().getOptionLanguage());
        // Local strings switch at once, without leaving the screen.
        assertEquals("MUSIK", singleton.getLocalString("optionsbackgroundmusic"));
        assertEquals("SCHWIERIGKEIT", singleton.getLocalString("optionsdifficulty"));

        // OK returns to the menu with the chosen track playing
        run.tap(options.okButton);
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 300);
        assertTrue(singleton.getSounds().musicMap.get(3).isPlaying());
    }

    @Test
    public void optionsSurviveSaveAndLoad() throws Exception {
        // Only started, so that the singleton and its prefs exist.
        HalloweenGame.startToMenu();
        Singleton singleton = Singleton.getInstance();
        Prefs prefs = singleton.getPrefs();
        prefs.difficulty = Difficulty.LEVEL.EASY;
        prefs.motionEnabled = false;
        prefs.boVisible = false;
        PrefsAbstract.aboCheckDone = true;
        PrefsAbstract.stage = 2;
        PrefsAbstract.musicVolume = 0.25f;
        PrefsAbstract.soundVolume = 0;
        // The first argument is the language and the second the country, as the asserts at the end
        // show.
        singleton.getCountryManager().setLanguageAndCountry("DEU", "CHE");
        assertTrue(prefs.saveData());

        // a fresh Prefs starts from the defaults, then reads what was saved
        singleton.getCountryManager().setLanguageAndCountry("USA", "USA");
        Prefs loaded = new Prefs();
        assertEquals(Difficulty.LEVEL.NORMAL, loaded.difficulty);
        // loadSettings reads from the preferences named "p", so the asserts that follow need
        // saveData to have written there.
        loaded.preferences = Gdx.app.getPreferences("p");
        loaded.loadSettings();
        assertEquals(Difficulty.LEVEL.EASY, loaded.difficulty);
        assertFalse(loaded.motionEnabled);
        assertFalse(loaded.boVisible);
        assertTrue(PrefsAbstract.aboCheckDone);
        assertEquals(2, PrefsAbstract.stage);
        assertEquals(0.25f, PrefsAbstract.musicVolume, 0);
        assertEquals(0, PrefsAbstract.soundVolume, 0);
        assertEquals("DEU", singleton.getCountryManager().getOptionLanguage());
        assertEquals("CHE", singleton.getCountryManager().getOptionCountry());
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field has to be declared exactly there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
