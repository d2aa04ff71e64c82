package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * The local highscore lists of the standard and the gravity game, each of a fixed length and kept
 * sorted from the highest score down. They are stored in the prefs as "name#score" entries joined
 * by "§".
 */
public class LocalHighscores {

    public static final int SIZE = 100;

    public final SingletonAbstract singleton;
    public final Array<HighscoresEntry> scores;
    public final Array<HighscoresEntry> scoresGravity;

    public LocalHighscores() {
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        scores = new Array<>(SIZE);
        scoresGravity = new Array<>(SIZE);
        fill(scores, "");
        fill(scoresGravity, "");
    }

    /**
     * Removes what would break the stored lists and settings, the HTML of the lists or the request
     * to the score server: the separators, angle brackets, control characters and the surrounding
     * blanks.
     */
    public static String cleanName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[§#=<>&\\p{Cntrl}]", "").trim();
    }

    public void load() {
        fill(scores, singleton.getPrefs().readSettingsHighscores());
        fill(scoresGravity, singleton.getPrefs().readSettingsHighscoresGravity());
    }

    public void save() {
        singleton.getPrefs().putEncrypted("highscores", getSaveString(scores));
        singleton.getPrefs().putEncrypted("highscoresgravity", getSaveString(scoresGravity));
    }

    public String getText() {
        return getText(scores);
    }

    public String getTextGravity() {
        return getText(scoresGravity);
    }

    private static void fill(Array<HighscoresEntry> list, String data) {
        list.clear();
        for (String part : data.split("§")) {
            int separator = part.lastIndexOf('#');
            if (separator > 0 && list.size < SIZE) {
                try {
                    list.add(new HighscoresEntry(Integer.parseInt(part.substring(separator + 1)), part.substring(0, separator)));
                } catch (NumberFormatException ignored) {  }
            }
        }
        while (list.size < SIZE) {
            list.add(new HighscoresEntry(0, "-"));
        }
        list.sort();
    }

    private static String getSaveString(Array<HighscoresEntry> list) {
        StringBuilder sb = new StringBuilder();
        for (HighscoresEntry entry : list) {
            sb.append(entry.name).append('#').append(entry.score).append('§');
        }
        return sb.toString();
    }

    // One line per entry, "N. name (score)", the form that AndroidNativeTextView.toHTML highlights.
    private static String getText(Array<HighscoresEntry> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size; i++) {
            HighscoresEntry entry = list.get(i);
            sb.append(i + 1).append(". ").append(entry.name).append(" (").append(SingletonAbstract.formatStringNumber(entry.score)).append(")\n");
        }
        return sb.toString();
    }

    public static class HighscoresEntry implements Comparable<HighscoresEntry> {
        public int score;
        public String name;

        public HighscoresEntry(int score, String name) {
            setScoreAndName(score, name);
        }

        public void setScoreAndName(int score, String name) {
            this.score = score;
            this.name = name;
        }

        @Override
        public int compareTo(HighscoresEntry other) {
            return Integer.compare(other.score, score);
        }
    }
}
