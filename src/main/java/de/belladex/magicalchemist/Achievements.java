/*
 * Keeps the app's achievement counters, one per REQUIREMENTLOCAL constant, each with its own
 * ascending level thresholds. String IDs are mapped to constants and counted by one. Loading
 * restores stored progress and then counts a game boot. It also recomputes the purchase-based
 * achievements from the current purchase state rather than from stored counts.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.AchievementsAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.SingletonAbstract;

public class Achievements extends AchievementsAbstract<Achievements.REQUIREMENTLOCAL>
{
    public final Singleton singleton = Singleton.getInstance();

    public Achievements() {
        super(REQUIREMENTLOCAL.class);

        // The map is sized to the number of constants, and each constant gets an Achievement built
        // from that constant's level thresholds.
        achievementMap = new ObjectMap<>(REQUIREMENTLOCAL.values().length);
        for (REQUIREMENTLOCAL req : REQUIREMENTLOCAL.values())
        {
            achievementMap.put(req, new Achievement(req, req.levels));
        }
    }

    @Override
    public void add(String achievementID)
    {
        try
        {
            // valueOf throws for a name that is not a constant, and for null. The exception is
            // caught and reported through errorMessage, and nothing is counted.
            add(REQUIREMENTLOCAL.valueOf(achievementID), 1);
        } catch (Exception e)
        {
            SingletonAbstract.errorMessage(e.getMessage());
        }
    }

    @Override
    public final void loadAchievements(final String achievementStorageLocation)
    {
        // Stored progress must be loaded first; otherwise the boot count and purchase counts added
        // below would be overwritten by the stored values.
        super.loadAchievements(achievementStorageLocation);

        add(REQUIREMENTLOCAL.GAMEBOOT);
        PrefsAbstract.boCount++;

        // The counter is reset and then raised to at most 1 from the purchase state. Reloading
        // therefore never counts the same ad-free purchase twice.
        achievementMap.get(REQUIREMENTLOCAL.ADFREEBOUGHT).resetCounter();
        if (singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE))
        {
            add(REQUIREMENTLOCAL.ADFREEBOUGHT);
        }

        // Style purchases are checked at indices 1 to n. For example, with n = 3 and styles 1 and
        // 3 owned, the counter ends at 2 after the reset.
        int purchasedGraphicSets = singleton.getPurchases().getPurchasesStyleSize();
        achievementMap.get(REQUIREMENTLOCAL.GRAPHICSET_BOUGHT).resetCounter();
        for (int j = 0; j < purchasedGraphicSets; j++)
        {
            if (singleton.getPurchases().getPurchaseStyle(j + 1))
                add(REQUIREMENTLOCAL.GRAPHICSET_BOUGHT);
        }

    }

    public enum REQUIREMENTLOCAL
    {
        GAMEBOOT(5, 10, 100),
        REACHED_LAST_OBJECT(1, 2, 3, 4, 5, 6, 7, 8, 9, 10),
        TITLE_CLICK(5, 20),
        GAMEOVER(10, 50, 100, 1000),
        UNDO(50, 100, 500, 1000),
        MOVESIDE(100, 500, 1000),
        MOVEDOWN(100, 500, 1000),
        MOVEUP(100, 500, 1000),
        CONTINUE(10, 50, 100, 1000),
        NEWGAME(10, 50, 100, 1000),
        POINTS(10000, 25000, 100000, 1000000, 5000000),
        ADVIEWINTERSTITIAL(5, 10, 25, 50),
        ZOOM(12, 24, 48, 96),
        GOHOME(10, 250, 500),
        MODUS_STD(1),
        MODUS_KIDS(1),
        MODUS_EXPERT(1),
        MODUS_BEGINNER(1),
        CLICKEDALLMYGAMES(1),
        TUTORIALVIEWED(1),
        MUSICFULLVOLUME(1),
        ONLINELHIGHSCORESVIEWED(1),
        PIXELDRAGGED(10000),
        SHARESCREENSHOT(5, 10),
        SHAREAPP(5, 10),
        ADFREEBOUGHT(1),
        GRAPHICSET_BOUGHT(1, 2, 3, 4, 5, 6, 7, 8, 9, 10),
        BOUGHTUNDO(1, 3, 6),
        BUGSCREATED(100, 500, 1000);


        /**
         * Counts at which each level is reached, given in ascending order, for example GAMEBOOT
         * levels up at 5, 10 and 100 boots.
         */
        public final int[] levels;

        REQUIREMENTLOCAL(int... levels)
        {
            this.levels = levels;
        }

    }
}
