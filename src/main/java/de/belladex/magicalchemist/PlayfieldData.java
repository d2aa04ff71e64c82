/*
 * Holds the state of one game board: grid cells, the two current and two preview pieces, score,
 * highest form reached, the fusions achieved and an undo store. reset and initPlayfield set up a
 * fresh board from the current difficulty, randomForm picks new pieces, and addScore and the
 * fusion methods record progress. toSaveString writes all of this to one text record. load reads
 * such a record back, rebuilds the fusion set and checks the board, resetting it when the record
 * does not fit the grid.
 */
package de.belladex.magicalchemist;

import java.util.Iterator;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.SingletonAbstract;

public class PlayfieldData implements PlayfieldDataInterface {

    public final Singleton singleton = Singleton.getInstance();

    /**
     * Reused by every toSaveString call and cleared at its start; only the returned String is
     * independent of it.
     */
    public final StringBuilder saveBuffer = new StringBuilder();

    /**
     * Maps a cell index (column + row * width) to a form number. checkPlayfield counts only values
     * above 0 as occupied.
     */
    public final IntMap<Integer> playfield = new IntMap<>(54);
    /**
     * Keys 0 and 1 hold the two pieces; preview uses the same keys.
     */
    public final IntMap<Integer> current = new IntMap<>(2);
    public final IntMap<Integer> preview = new IntMap<>(2);
    public final UndoSystem undoSystem = new UndoSystem();

    public final GridPoint2 playfieldSize = new GridPoint2();

    public int maxform;
    public int score;
    /**
     * Maps a fusion number to 1 once that fusion has been reached. Key 0 marks that the table has
     * been filled; see updateFusions.
     */
    public final IntMap<Integer> fusions = new IntMap<>(12);

    /**
     * Any running board is discarded, saved undo state included.
     */
    public final void setDifficulty(Difficulty.LEVEL value) {
        singleton.getPrefs().difficulty = value;
        resetPlayfield();
    }

    /**
     * Empties all four maps and sets score to 0 and maxform to 1. No grid cells are created here,
     * so initPlayfield must follow before play. Passing clear as true also drops the undo state.
     */
    public final void reset(boolean clear) {
        playfieldSize.set(Difficulty.getCurrentData().gridSize);
        score = 0;
        maxform = 1;

        playfield.clear();
        current.clear();
        preview.clear();
        fusions.clear();

        if (clear) {
            undoSystem.loaded = false;
            undoSystem.savedState = "";
        }
    }

    /**
     * row is 1-based and indexes the current difficulty's thresholds. A group of 2 scores nothing
     * and each extra piece adds one threshold: with thresholds[2] = 50, row 3 and amount 4 give (4
     * - 2) * 50 = 100. Both the achievement and the caller receive this increment, not the new
     * total.
     */
    public int addScore(int row, int amount) {
        final int valueFormScore = Difficulty.getCurrentData().thresholds[row - 1];
        final int addedScore = (amount - 2) * valueFormScore;
        // clamp at Integer.MAX_VALUE instead of overflowing
        score = Integer.MAX_VALUE - addedScore >= score ? score + addedScore : Integer.MAX_VALUE;

        singleton.getAchievements().set(Achievements.REQUIREMENTLOCAL.POINTS, addedScore);

        return addedScore;

    }

    /**
     * Fills width * height cells with 0 in row-major order. It then draws the current and preview
     * pieces alternately, so each later draw already sees the pieces placed before it.
     */
    public final void initPlayfield() {

        for (int i = 0; i < playfieldSize.y; i++) {
            for (int j = 0; j < playfieldSize.x; j++) {
                playfield.put(j + i * playfieldSize.x, 0);
            }
        }

        for (int i = 0; i < 2; i++) {
            final Integer randomCurrent = getRandomForm();
            current.put(i, randomCurrent);

            final Integer randomPreview = getRandomForm();
            preview.put(i, randomPreview);
        }

    }

    public final int randomForm(int maxForm) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return maxform;
        }

        maxForm = Math.max(maxForm, 3);
        int min = 1;
        if (singleton.getPrefs().difficulty == Difficulty.LEVEL.KIDS) {
            // On the kids level the range narrows to the top five forms: maxForm 8 gives min 3 and
            // a draw from 3 to 7, while maxForm 4 keeps min at 1.
            min = MathUtils.clamp(maxForm - 5, 1, maxForm);
        }

        // while form 2 has not been fused yet, keep handing out form 1 as long as a form 2 is in play
        if (!getFusion(2)) {
            int cntOnes = 0;
            for (int i = 0; i < playfield.size; i++) {
                if ((Integer) playfield.get(i) == 2) {
                    cntOnes++;
                }
            }
            for (int i = 0; i < 2; i++) {
                if (current.containsKey(i) && (Integer) current.get(i) == 2) {
                    cntOnes++;
                }
                if (preview.containsKey(i) && (Integer) preview.get(i) == 2) {
                    cntOnes++;
                }
            }
            if (cntOnes > 0) {
                return 1;
            }
        }

        // MathUtils.random with two ints includes both ends, so maxForm 3 yields 1 or 2.
        return MathUtils.random(min, maxForm - 1);
    }

    public int getRandomForm() {
        return randomForm(maxform);
    }

    /**
     * Fusion 0 acts as a marker. When it is missing, every fusion from 1 to maxform is set, so
     * maxform 4 sets fusions 1 to 4. Fusions 0 and 1 are set in every case afterwards, so a second
     * call changes nothing.
     */
    public final void updateFusions() {
        if (!getFusion(0)) {
            for (int i = 0; i < maxform; i++) {
                setFusion(i + 1);
            }
        }

        setFusion(0);
        setFusion(1);
    }

    /**
     * The board is reset if the playfield size does not match the grid, or if there are not
     * exactly two current and two preview pieces; the playfield is then empty. Returns true when
     * no cell holds a form above 0, which includes that empty case.
     */
    public final boolean checkPlayfield() {
        if ((playfield.size != (playfieldSize.x * playfieldSize.y)) || preview.size != 2 || current.size != 2) {
            resetPlayfield();
        }
        for (int i = 0; i < playfield.size; i++) {
            if ((Integer) playfield.get(i) > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int[] getAlchemistScores() {
        return Difficulty.getCurrentData().thresholds;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public IntMap<Integer> getFusionArray() {
        return fusions;
    }

    public boolean getFusion(int index) {
        return fusions.containsKey(index) && fusions.get(index) == 1;
    }

    @Override
    public void setFusion(int fusion) {
        fusions.put(fusion, 1);
    }

    @Override
    public int getMaxform() {
        return maxform;
    }

    /**
     * Writes from copies of the maps. Sections are separated by §; each is a name, =, then
     * key:value# entries. score and maxform are written as value:value so load can split them like
     * pairs, e.g. score=12:12§maxform=3:3§playfield=0:1#1:0#.
     */
    public final String toSaveString() {

        IntMap pf = new IntMap<>(playfield);
        IntMap pr = new IntMap<>(preview);
        IntMap cu = new IntMap<>(current);
        IntMap fs = new IntMap<>(fusions);
        saveBuffer.setLength(0);
        StringBuilder value = saveBuffer;
        value.append("score");
        value.append("=");
        value.append(score);
        value.append(":");
        value.append(score);
        value.append("§");
        value.append("maxform");
        value.append("=");
        value.append(maxform);
        value.append(":");
        value.append(maxform);
        value.append("§");
        value.append("playfield=");
        final Iterator<IntMap.Entry<Integer>> it0 = pf.iterator();
        while (it0.hasNext()) {
            final IntMap.Entry<Integer> e = it0.next();
            value.append(e.key);
            value.append(":");
            value.append(e.value);
            value.append("#");
        }
        value.append("§");
        value.append("preview=");
        final Iterator<IntMap.Entry<Integer>> it1 = pr.iterator();
        while (it1.hasNext()) {
            final IntMap.Entry<Integer> e = it1.next();
            value.append(e.key);
            value.append(":");
            value.append(e.value);
            value.append("#");
        }
        value.append("§");
        value.append("current=");
        final Iterator<IntMap.Entry<Integer>> it2 = cu.iterator();
        while (it2.hasNext()) {
            final IntMap.Entry<Integer> e = it2.next();
            value.append(e.key);
            value.append(":");
            value.append(e.value);
            value.append("#");
        }
        value.append("§");
        value.append("fusions=");
        final Iterator<IntMap.Entry<Integer>> it3 = fs.iterator();
        while (it3.hasNext()) {
            final IntMap.Entry<Integer> e = it3.next();
            value.append(e.key);
            value.append(":");
            value.append(e.value);
            value.append("#");
        }
        return value.toString();
    }

    /**
     * Starts from a full reset, so an empty string leaves a cleared board. A section without
     * exactly one = is skipped; an empty map saved as preview= is one such case. Entries without
     * exactly one : and unknown names are skipped as well.
     */
    public void load(String loadString) {
        reset(true);


        if (!loadString.isEmpty()) {
            try {
                final String[] mainValues = loadString.split("§");

                for (String s : mainValues) {
                    final String[] singleValues = s.split("=");
                    if (singleValues.length == 2) {
                        final String varName = singleValues[0];
                        final String[] values = singleValues[1].split("#");
                        for (String value : values) {
                            final String[] pair = value.split(":");
                            if (pair.length == 2) {
                                final int key = Integer.parseInt(pair[0]);
                                final int val = Integer.parseInt(pair[1]);
                                switch (varName) {
                                    case "playfield":
                                        playfield.put(key, val);
                                        break;
                                    case "preview":
                                        preview.put(key, val);
                                        break;
                                    case "current":
                                        current.put(key, val);
                                        break;
                                    case "score":
                                        // The score comes from the key side of its value:value
                                        // pair, made non-negative.
                                        score = Math.abs(key);
                                        break;
                                    case "maxform":
                                        maxform = key;
                                        break;
                                    case "fusions":
                                        // Any saved fusion sets marker slot 0, so updateFusions
                                        // keeps the saved set instead of filling it from maxform.
                                        setFusion(0);
                                        fusions.put(key, val);
                                        break;
                                }
                            }
                        }
                    }
                }

                updateFusions();
            } catch (Exception e) {
                SingletonAbstract.errorMessage("ERROR: loadplayfield");
            }
        }
        checkPlayfield();
    }

    /**
     * After the reset, maxform is 1, so updateFusions leaves exactly fusions 0 and 1 set. The
     * cells stay empty until initPlayfield runs.
     */
    public final void resetPlayfield() {
        reset(true);
        updateFusions();
    }
}
