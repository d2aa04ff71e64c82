package de.belladex.hasi;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Local achievements: one counter per constant of T, and a crown for each level threshold the
 * counter has reached. The counters are stored in the prefs as "NAME=counter" pairs joined by "§".
 */
public abstract class AchievementsAbstract<T extends Enum<T>> {

    public final Class<T> type;
    public ObjectMap<T, Achievement> achievementMap;

    public AchievementsAbstract(Class<T> type) {
        this.type = type;
    }

    public abstract void add(String achievementID);

    public void add(T id) {
        add(id, 1);
    }

    public void add(T id, int amount) {
        achievementMap.get(id).counter += amount;
    }

    // Raises the counter to value; a counter never goes down, so reached crowns stay.
    public void set(T id, int value) {
        Achievement achievement = achievementMap.get(id);
        achievement.counter = Math.max(achievement.counter, value);
    }

    public void loadCrowns(String data) {
        loadAchievements(data);
    }

    public void loadAchievements(String data) {
        for (Achievement achievement : achievementMap.values()) {
            achievement.resetCounter();
        }
        for (String pair : data.split("§")) {
            String[] parts = pair.split("=");
            if (parts.length == 2) {
                try {
                    achievementMap.get(Enum.valueOf(type, parts[0])).counter = Integer.parseInt(parts[1]);
                } catch (Exception e) {
                    SingletonAbstract.errorMessage("loadAchievements: " + pair);
                }
            }
        }
    }

    public String getCrownsData() {
        StringBuilder sb = new StringBuilder();
        for (T id : type.getEnumConstants()) {
            sb.append(id.name()).append('=').append(achievementMap.get(id).counter).append('§');
        }
        return sb.toString();
    }

    // The crowns reached per achievement, "NAME=crowns" joined by "§", as sent to the score server.
    public String getAchievementsString() {
        StringBuilder sb = new StringBuilder();
        for (T id : type.getEnumConstants()) {
            sb.append(id.name()).append('=').append(achievementMap.get(id).getCrowns()).append('§');
        }
        return sb.toString();
    }

    public class Achievement {
        public final T id;
        public final int[] levels;
        public int counter;

        public Achievement(T id, int[] levels) {
            this.id = id;
            this.levels = levels;
        }

        public void resetCounter() {
            counter = 0;
        }

        public int getCrowns() {
            int crowns = 0;
            while (crowns < levels.length && counter >= levels[crowns]) {
                crowns++;
            }
            return crowns;
        }
    }
}
