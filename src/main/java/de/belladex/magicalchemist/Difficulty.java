/*
 * Holds fixed difficulty settings per game mode: grid size, a localized label, a sort order and
 * twelve score thresholds. Both level maps are built when the class loads, and that build looks
 * labels up through Singleton, so Singleton must be ready first. In gravity mode every level
 * resolves to the NORMAL entry.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.Locale;

public class Difficulty {

    public static OrderedMap<LEVEL, Difficulty> normalLevels;
    public static OrderedMap<LEVEL, Difficulty> gravityLevels;
    public enum LEVEL {NORMAL, HARDER, EASY, KIDS};
    public final GridPoint2 gridSize;
    public final String label;
    public final int order;
    public final int[] thresholds;

    static {
        initLevels();
    }

    private Difficulty(LEVEL level, int diffOrder, int x, int y, int startThreshold) {
        order = diffOrder;
        gridSize = new GridPoint2(x, y);
        thresholds = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // The key is the lowercase level name, for example difficultylabel_kids.
        String levelName = Singleton.getInstance().getLocalString("difficultylabel_" + level.toString().toLowerCase(Locale.GERMAN));
        label = levelName;

        // Threshold 0 stays 0, then pairs of start and three times start grow tenfold. Start 3
        // gives 0, 3, 9, 30, 90 and so on up to 90000, and index 11 takes the final 300000.
        for (int i = 1; i < thresholds.length - 1; i += 2) {
            thresholds[i] = startThreshold;
            thresholds[i + 1] = startThreshold * 3;
            startThreshold *= 10;
        }
        thresholds[11] = startThreshold;
    }

    public static void initLevels() {
        // Insertion order KIDS, EASY, NORMAL, HARDER matches the order values 0 to 3. Calling this
        // again replaces both maps and looks the labels up afresh.
        normalLevels = new OrderedMap<>(4);
        normalLevels.put(LEVEL.KIDS, new Difficulty(LEVEL.KIDS, 0, 4, 8, 1));
        normalLevels.put(LEVEL.EASY, new Difficulty(LEVEL.EASY, 1, 6, 10, 2));
        normalLevels.put(LEVEL.NORMAL, new Difficulty(LEVEL.NORMAL, 2, 6, 9, 3));
        normalLevels.put(LEVEL.HARDER, new Difficulty(LEVEL.HARDER, 3, 5, 11, 6));

        gravityLevels = new OrderedMap<>(4);
        gravityLevels.put(LEVEL.KIDS, new Difficulty(LEVEL.KIDS, 0, 4, 7, 1));

        gravityLevels.put(LEVEL.EASY, new Difficulty(LEVEL.EASY, 1, 4, 7, 2));
        gravityLevels.put(LEVEL.NORMAL, new Difficulty(LEVEL.NORMAL, 2, 4, 7, 3));
        gravityLevels.put(LEVEL.HARDER, new Difficulty(LEVEL.HARDER, 3, 4, 7, 6));

    }

    public static Difficulty getCurrentData() {
        return getLevel(Singleton.getInstance().getPrefs().difficulty);
    }

    public static Difficulty getLevel(LEVEL level) {
        return getLevel(Singleton.gameMode, level);
    }

    public static OrderedMap<LEVEL, Difficulty> getLevel(Singleton.GAMEMODE gameMode) {
        if (gameMode == Singleton.GAMEMODE.GRAVITY) {
            return gravityLevels;
        } else {
            return normalLevels;
        }

    }

    public static Difficulty getLevel(Singleton.GAMEMODE gameMode, LEVEL level) {
        if (gameMode == Singleton.GAMEMODE.GRAVITY) {
            return gravityLevels.get(LEVEL.NORMAL); // vorerst keine Unterschiede
        } else {
            return normalLevels.get(level);
        }

    }
}
