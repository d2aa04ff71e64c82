/*
 * Sets a spread of game state, pauses the activity so the game saves, then checks the stored
 * SharedPreferences and that a fresh start reads every value back. Saving runs on the GL thread,
 * so the test polls until the opt key exists before reading. Each stored value must have a Base64
 * middle between 15 characters at each end. The options entry shows its setting names only in
 * encoded form. Before the second start, aboCheckDone is cleared so that its restored value can
 * only come from storage.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.badlogic.gdx.utils.Base64Coder;

import de.belladex.hasi.LocalHighscores;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pausing saves every prefs key in the stored form; the next start loads them. */
@RunWith(RobolectricTestRunner.class)
public class SavingTest {

    /**
     * Every key the pause must write; each one is checked for its encoded form.
     */
    static final String[] KEYS = {"language", "update", "nice", "daily", "aboexpire", "abocheck", "counter", "crowns", "hintsdata", "opt",
            "undocounter", "playfield", "undodata", "playfieldgravity", "undodatagravity", "highscores", "highscoresgravity"};

    @Test
    public void pauseSavesEverythingEncodedAndANewStartLoadsIt() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        MenuTest.newGame(run);
        // Dropping the first pair and waiting 250 frames leaves a board and undo state that differ
        // from the empty start.
        run.driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        run.frames(250);
        Singleton singleton = Singleton.getInstance();
        String board = singleton.getPlayfieldDataStd().toSaveString();
        String undo = singleton.getPlayfieldDataStd().undoSystem.savedState;
        singleton.getLocalScores().scores.get(0).setScoreAndName(4321, "ANNA");
        singleton.getPrefs().motionEnabled = false;
        PrefsAbstract.aboCheckDone = true;
        PrefsAbstract.musicVolume = 0.25f;
        singleton.getPurchases().setPurchase(PurchaseOptions.STYLE1, true);
        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.ZOOM, 12);
        singleton.getPrefs().hints.put(Prefs.HintsEntries.CREDITS, true);

        // the game saves on the GL thread while the activity pauses
        run.controller.pause();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("p", Context.MODE_PRIVATE);
        // Up to 200 checks 10 ms apart, about 2 s, for the save on the GL thread to reach the opt
        // key.
        for (int i = 0; i < 200 && !stored.contains("opt"); i++) Thread.sleep(10);
        for (String key : KEYS) {
            String value = stored.getString(key, "");
            // More than 30 characters leaves a non-empty middle once 15 are cut from each end.
            // decodeString throws if that middle is not valid Base64, which fails the test.
            assertTrue(key, value.length() > 30);
            Base64Coder.decodeString(value.substring(15, value.length() - 15));
        }
        String options = stored.getString("opt", "");
        // The raw stored text must not show the option name. Only the decoded middle holds
        // motion=false between § separators.
        assertFalse(options.contains("motion"));
        assertTrue(Base64Coder.decodeString(options.substring(15, options.length() - 15)).contains("§motion=false§"));
        run.controller.stop().destroy();
        // as in a new process
        PrefsAbstract.aboCheckDone = false;

        HalloweenGame next = HalloweenGame.startToMenu();
        singleton = Singleton.getInstance();
        assertTrue(((ScreenMenuHalloween) next.screen()).hasStandardSave);
        assertEquals(board, singleton.getPlayfieldDataStd().toSaveString());
        assertEquals(undo, singleton.getPlayfieldDataStd().undoSystem.savedState);
        LocalHighscores.HighscoresEntry best = singleton.getLocalScores().scores.get(0);
        assertEquals("ANNA", best.name);
        assertEquals(4321, best.score);
        assertFalse(singleton.getPrefs().motionEnabled);
        assertEquals(0.25f, PrefsAbstract.musicVolume, 0);
        assertTrue(PrefsAbstract.aboCheckDone);
        // With aboCheckDone loaded as true, the new activity is locked to sensor portrait from its
        // start.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, next.controller.get().getRequestedOrientation());
        assertTrue(singleton.getPurchases().getPurchase(PurchaseOptions.STYLE1));
        assertEquals(12, singleton.getAchievements().achievementMap.get(Achievements.REQUIREMENTLOCAL.ZOOM).counter);
        assertTrue(singleton.getPrefs().hints.get(Prefs.HintsEntries.CREDITS));
    }
}
