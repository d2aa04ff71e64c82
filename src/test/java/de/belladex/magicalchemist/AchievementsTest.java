/*
 * Drives the local achievements through the game and through their saved text. One test taps the
 * menu headline five times and checks the counter and the crown level in the achievements string.
 * It then saves the prefs and reloads the crowns over a changed counter. The other test loads a
 * crowns string with broken entries and checks how counters, add and set treat it.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.Achievements.REQUIREMENTLOCAL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local achievements, their crowns, and their way through the prefs. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void titleTapsEarnACrownThatPrefsKeep() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        Achievements achievements = Singleton.getInstance().getAchievements();
        // Starting the game once already counts one GAMEBOOT.
        assertEquals(1, achievements.achievementMap.get(REQUIREMENTLOCAL.GAMEBOOT).counter);

        Actor headline = run.screen().stage.getRoot().findActor("headline");
        for (int i = 0; i < 5; i++) run.tap(headline);
        assertEquals(5, achievements.achievementMap.get(REQUIREMENTLOCAL.TITLE_CLICK).counter);
        // Five title taps reach crown level 1, written in the achievements string as name=level
        // between § marks.
        assertTrue(achievements.getAchievementsString().contains("§TITLE_CLICK=1§"));

        PrefsAbstract prefs = run.game.singleton.getPrefs();
        prefs.saveData();
        // The saved crowns hold the raw counters as name=counter pairs, each ended by §, in this
        // order.
        assertTrue(prefs.readSettings("crowns").startsWith("GAMEBOOT=1§REACHED_LAST_OBJECT=0§TITLE_CLICK=5§"));
        // add raises the counter to 25, and loading the saved text puts it back to 5. GAMEBOOT
        // then reads 2 although 1 was saved.
        achievements.add(REQUIREMENTLOCAL.TITLE_CLICK, 20);
        achievements.loadCrowns(prefs.readSettings("crowns"));
        assertEquals(5, achievements.achievementMap.get(REQUIREMENTLOCAL.TITLE_CLICK).counter);
        assertEquals(2, achievements.achievementMap.get(REQUIREMENTLOCAL.GAMEBOOT).counter);
    }

    @Test
    public void levelsSetAndBrokenData() throws Exception {
        HalloweenGame.startToMenu();
        Achievements achievements = Singleton.getInstance().getAchievements();
        // Broken entries do not stop the load. ZOOM=x leaves 0, NOSUCH matches no achievement, and
        // GAMEOVER has no value; UNDO=99 and SHAREAPP=10 still load.
        achievements.loadCrowns("UNDO=99§ZOOM=x§NOSUCH=3§GAMEOVER§SHAREAPP=10§");
        assertEquals(99, achievements.achievementMap.get(REQUIREMENTLOCAL.UNDO).counter);
        assertEquals(0, achievements.achievementMap.get(REQUIREMENTLOCAL.ZOOM).counter);
        // 99 undos hold crown 1, and one more undo reaches crown 2.
        assertEquals(1, achievements.achievementMap.get(REQUIREMENTLOCAL.UNDO).getCrowns());
        achievements.add(REQUIREMENTLOCAL.UNDO);
        assertEquals(2, achievements.achievementMap.get(REQUIREMENTLOCAL.UNDO).getCrowns());
        assertEquals(2, achievements.achievementMap.get(REQUIREMENTLOCAL.SHAREAPP).getCrowns());
        // add by name works like add by enum. An unknown name changes nothing and does not throw,
        // and SHAREAPP goes from 10 to 11.
        achievements.add("SHAREAPP");
        achievements.add("NOSUCH");
        assertEquals(11, achievements.achievementMap.get(REQUIREMENTLOCAL.SHAREAPP).counter);

        // set keeps the highest value: a crown once reached stays
        achievements.set(REQUIREMENTLOCAL.POINTS, 30000);
        achievements.set(REQUIREMENTLOCAL.POINTS, 500);
        assertEquals(30000, achievements.achievementMap.get(REQUIREMENTLOCAL.POINTS).counter);
        // 30000 points give crown level 2.
        assertEquals(2, achievements.achievementMap.get(REQUIREMENTLOCAL.POINTS).getCrowns());
    }
}
