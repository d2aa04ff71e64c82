/*
 * Keeps game settings, one-time hint flags and the standard and gravity playfields with their undo
 * history in preference entries, written with putEncrypted and read back with readSettings. The
 * constructor sets defaults by platform and game version. loadSettings then parses the "hintsdata"
 * and "opt" strings over those defaults, and loadData restores the playfields and undo state.
 * saveData writes the same keys back in the formats both loaders parse: pieces joined by "§",
 * usually as key=value. On desktop, loadData also overrides purchases, and in one branch it fills
 * a fixed profile and playfield.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.UpdateMessages;

import java.util.Locale;

public class Prefs extends PrefsAbstract {
    /**
     * Shared instance that supplies the standard and gravity playfield data and the purchases
     * object read or written by every load and save step here.
     */
    public final Singleton singleton = Singleton.getInstance();

    /**
     * The name of each constant is stored as is in "hintsdata" and restored with valueOf, so
     * renaming a constant makes its saved flag fail to load; that failure is logged as
     * LOADINGHINTS and skipped.
     */
    public enum HintsEntries {
        TUTORIAL, OPTIONS, CREDITS, ADS, STYLES, NEWGAME, SETCHANGE, DAILYREWARDUNDO, DIFFICULTYMESSAGE, ROTATION, THEREISANEWABO, FIRSTGRAVITYGAME, FIRSTSANDPAINTING
    }

    /**
     * Flags for hints already shown. The constructor puts all 13 constants as false, so the
     * unboxing get calls in loadSettings and saveData never meet a missing key.
     */
    public final OrderedMap<HintsEntries, Boolean> hints;
    public Difficulty.LEVEL difficulty;

    /**
     * Static, like zoom, so every Prefs instance shares one value; it is saved and loaded as its
     * enum name under "pointsliststatus".
     */
    public static Sidebar.PointsListStatus pointsListStatus;
    public static boolean zoom;

    public boolean motionEnabled;
    public boolean boVisible;
    public boolean slowAnimations;

    @Override
    public void loadData() {
        super.loadData();

        PlayfieldData playfieldData = singleton.getPlayfieldDataStd();
        // Restores from the string that saveData writes under "playfield" using toSaveString.
        playfieldData.load(readSettings("playfield"));

        UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;

        String undoData = readSettings("undodata");
        String undoCount = readSettings("undocounter");

        // format: preview=0:x#1:y§recent=a:b@savedState
        if (!undoData.isEmpty()) {
            // Example: "preview=0:5#1:7§recent=true:true@S" splits at "@" into the state text S
            // and the entries; preview stores savedStates 0→5 and 1→7, and recent sets loaded from
            // the first half of its pair. Entries without exactly one "=" and items without
            // exactly one ":" are skipped.
            try {
                String[] parts = undoData.split("@");
                // savedState is replaced only when an "@" part exists; data without one keeps the
                // current value.
                if (parts.length > 1)
                    undoSystem.savedState = parts[1];

                String[] entries = parts[0].split("§");
                for (String entry : entries) {
                    String[] keyValue = entry.split("=");
                    if (keyValue.length == 2) {
                        String[] items = keyValue[1].split("#");
                        for (String item : items) {
                            String[] pair = item.split(":");
                            if (pair.length == 2) {
                                if (keyValue[0].equals("recent")) {
                                    undoSystem.loaded = Boolean.parseBoolean(pair[0]);
                                } else {
                                    // A non-number here throws and ends the parse at the catch
                                    // below, while entries already applied stay in place.
                                    int key = Integer.parseInt(pair[0]);
                                    int value = Integer.parseInt(pair[1]);
                                    if (keyValue[0].equals("preview"))
                                        undoSystem.savedStates.put(key, value);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is reported and not rethrown, so loading goes on with the undo
                // counter and the gravity data.
                SingletonAbstract.errorMessage("loadundo");
            }
        }

        // A missing counter leaves undoCounter unchanged, and a non-number is reported and leaves
        // it unchanged too.
        if (!undoCount.isEmpty()) {
            try {
                undoSystem.undoCounter = Integer.parseInt(undoCount);
            } catch (Exception e) {
                SingletonAbstract.errorMessage("loadundocounter");
            }
        }

        // The gravity playfield and its undo history load from their own strings, which saveData
        // writes under "playfieldgravity" and "undodatagravity".
        singleton.getPlayfieldDataGravity().load(readSettings("playfieldgravity"));
        singleton.getPlayfieldDataGravity().undoSystem.load(readSettings("undodatagravity"));

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // When noValue is not -1, desktop clears ADFREE and unlocks every STYLE or BACKGROUND
            // option by name prefix; otherwise the fixed profile below replaces the loaded state.
            if (SingletonAbstract.noValue != -1) {
                Purchases purchases = singleton.getPurchases();
                purchases.setPurchase(PurchaseOptions.ADFREE, false);

                for (PurchaseOptions entry : PurchasesAbstract.PurchaseOptions.values()) {
                    if (entry.toString().startsWith("STYLE") || entry.toString().startsWith("BACKGROUND"))
                        purchases.setPurchase(entry, true);
                }
            } else {
                // desktop test setup

                styleCounts.put(StyleOptions.IMAGO, 8);
                styleCounts.put(StyleOptions.BACKGROUND, 0);
                playerName = "Tester\ud83d\ude02\u2764\ufe0f\u2622\ufe0f";
                difficulty = Difficulty.LEVEL.KIDS;
                adCount = 5;
                dailyRewardDay = 1;
                singleton.switchLanguage();

                trCount = 1;

                Purchases purchases = singleton.getPurchases();
                purchases.setPurchase(PurchaseOptions.ADFREE, true);

                purchases.setPurchase(PurchaseOptions.ABO, false);
                purchases.setPurchase(PurchaseOptions.ABOYEAR, false);

                purchases.setPurchase(PurchaseOptions.STYLE1, true);
                purchases.setPurchase(PurchaseOptions.STYLE2, true);
                purchases.setPurchase(PurchaseOptions.STYLE3, true);
                purchases.setPurchase(PurchaseOptions.STYLE4, true);
                purchases.setPurchase(PurchaseOptions.STYLE5, true);
                purchases.setPurchase(PurchaseOptions.STYLE6, true);
                purchases.setPurchase(PurchaseOptions.STYLE7, true);
                purchases.setPurchase(PurchaseOptions.STYLE8, true);

                purchases.setPurchase(PurchaseOptions.BACKGROUND1, true);
                purchases.setPurchase(PurchaseOptions.BACKGROUND2, true);
                purchases.setPurchase(PurchaseOptions.BACKGROUND3, true);
                purchases.setPurchase(PurchaseOptions.BACKGROUND4, true);
                purchases.setPurchase(PurchaseOptions.BACKGROUND5, true);

                singleton.getPlayfieldDataStd().undoSystem.undoCounter = 20;
                singleton.getPlayfieldDataStd().reset(true);

                playfieldData = singleton.getPlayfieldDataStd();
                playfieldData.reset(true);
                playfieldData.maxform = 1;
                playfieldData.score = 19254;
                playfieldData.initPlayfield();

                playfieldData = singleton.getPlayfieldDataStd();
                playfieldData.reset(true);
                playfieldData.maxform = 11;
                playfieldData.score = 19254;
                playfieldData.initPlayfield();

                IntArray array = new IntArray(12);

                // The fill values are 1 to 12, read by index ix.
                for (int i = 0; i < 12; i++) array.add(i + 1);

                int ix = 0;
                int startBack = 2;
                for (int h = 0; h < playfieldData.playfieldSize.y - 3; h++) {
                    for (int w = 0; w < playfieldData.playfieldSize.x; w++) {
                        if (h >= playfieldData.playfieldSize.y - 2) continue;
                        // Cells are numbered row by row. With playfieldSize.x at 6, w=2 and h=1
                        // give cell 8.
                        int freeField = w + h * playfieldData.playfieldSize.x;
                        playfieldData.playfield.put(freeField, array.get(ix++));

                        // After value 12, ix wraps to startBack, which takes 2, then 1, then 0,
                        // then 2 again. The runs that follow therefore start at 3, then 2, then 1,
                        // then 3 again.
                        if (ix > 11) {
                            ix = startBack;
                            startBack--;
                            if (startBack < 0) startBack = 2;
                        }

                    }
                }

                // Called once, after every cell has been placed.
                playfieldData.updateFusions();

                singleton.getPlayfieldDataGravity().setTest2();
            }
        }
    }


    public Prefs() {

        // Defaults from here on hold only until loadSettings finds the matching key in "opt".
        prefsName = "p";
        motionEnabled = true;
        pointsListStatus = Sidebar.PointsListStatus.IMAGES_AND_POINTS;
        boVisible = true;
        zoom = false;
        difficulty = Difficulty.LEVEL.NORMAL;

        hints = new OrderedMap<>(10);

        // The order of insertion here is the order in which saveData writes the shown hints.
        hints.put(HintsEntries.TUTORIAL, false);
        hints.put(HintsEntries.OPTIONS, false);
        hints.put(HintsEntries.CREDITS, false);
        hints.put(HintsEntries.ADS, false);
        hints.put(HintsEntries.STYLES, false);
        hints.put(HintsEntries.NEWGAME, false);
        hints.put(HintsEntries.SETCHANGE, false);
        hints.put(HintsEntries.DAILYREWARDUNDO, false);
        hints.put(HintsEntries.DIFFICULTYMESSAGE, false);
        hints.put(HintsEntries.ROTATION, false);
        hints.put(HintsEntries.THEREISANEWABO, false);
        hints.put(HintsEntries.FIRSTGRAVITYGAME, false);
        hints.put(HintsEntries.FIRSTSANDPAINTING, false);

        // On iOS, the ROTATION hint starts out as already shown.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            hints.put(HintsEntries.ROTATION, true);

        // The game version picks the music volume. FORKIDS also starts on KIDS difficulty and sets
        // pendingRestore and loadedFlag, and Purchases.load clears pendingRestore again once the
        // game is ad-free. SPRINGTIME starts the background style at 2.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA) {
            musicVolume = 0.4f;
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            musicVolume = 0.1f;
            difficulty = Difficulty.LEVEL.KIDS;
            pendingRestore = true;
            loadedFlag = true;
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
            styleCounts.put(StyleOptions.BACKGROUND, 2);
            musicVolume = 0.4f;
        }
    }

    @Override
    public final void loadSettings() {
        super.loadSettings();

        String hint = readSettings("hintsdata");

        if (!hint.isEmpty()) {
            // Each name marks that hint as shown. The trailing "§" left by saveData yields no
            // empty piece, because String.split drops trailing empty strings.
            String[] cuts = hint.split("§");
            if (cuts.length > 0) {
                try {
                    for (String cut : cuts) {
                        try {
                            hints.put(HintsEntries.valueOf(cut), true);
                        } catch (Exception e) {
                            SingletonAbstract.errorMessage("LOADINGHINTS: " + cut);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // The NEWSTYLE and NEWBACKGROUND checks run on every load until the tutorial hint has been
        // shown.
        if (!hints.get(Prefs.HintsEntries.TUTORIAL)) {
            updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, true);
            updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, true);

        }

        hint = readSettings("opt");

        if (!hint.isEmpty()) {
            String[] cuts = hint.split("§");

            for (String cut1 : cuts) {

                // Keys match case-insensitively under Locale.US, and unknown keys are ignored. A
                // piece without "=" fails on cut[1], and a bad number or enum name throws; either
                // way the catch skips only that piece. Example: "level=KIDS" sets difficulty to
                // KIDS.
                String[] cut = cut1.split("=");
                try {
                    switch (cut[0].toLowerCase(Locale.US)) {
                        case "playername":
                            playerName = cut[1];
                            break;
                        case "musicvolume":
                            musicVolume = Float.parseFloat(cut[1]);
                            break;
                        case "effectvolume":
                            soundVolume = Float.parseFloat(cut[1]);
                            break;
                        case "style":
                            styleCounts.put(StyleOptions.IMAGO, Integer.parseInt(cut[1]));
                            break;
                        case "background":
                            styleCounts.put(StyleOptions.BACKGROUND, Integer.parseInt(cut[1]));
                            break;
                        case "motion":
                            motionEnabled = Boolean.parseBoolean(cut[1]);
                            break;
                        case "bovisible":
                            boVisible = Boolean.parseBoolean(cut[1]);
                            break;
                        case "lockscreen":
                            // The key "lockscreen" carries aboCheckDone, matching the name
                            // saveData writes.
                            aboCheckDone = Boolean.parseBoolean(cut[1]);
                            break;
                        case "zoom":
                            zoom = Boolean.parseBoolean(cut[1]);
                            break;
                        case "level":
                            difficulty = Difficulty.LEVEL.valueOf(cut[1]);
                            break;
                        case "pointsliststatus":
                            pointsListStatus = Sidebar.PointsListStatus.valueOf(cut[1]);
                            break;
                        case "musicchoice":
                            stage = Integer.parseInt(cut[1]);
                            break;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Runs only after the style and background values above have been read.
        singleton.getPurchases().checkStylePurchases();
    }

    @Override
    public boolean saveData() {
        // Nothing below is stored unless the base save succeeds; otherwise the method returns
        // false.
        if (super.saveData()) {
            String classicPrefsString;

            // Each key matches a case in loadSettings, so the order of the pieces does not affect
            // loading.
            classicPrefsString =
                    "style=" + styleCounts.get(StyleOptions.IMAGO)
                            + "§background=" + styleCounts.get(StyleOptions.BACKGROUND)
                            + "§level=" + difficulty
                            + "§motion=" + motionEnabled
                            + "§bovisible=" + boVisible
                            + "§playername=" + PrefsAbstract.playerName
                            + "§pointsliststatus=" + pointsListStatus
                            + "§zoom=" + zoom
                            + "§musicvolume=" + musicVolume
                            + "§effectvolume=" + soundVolume
                            + "§musicchoice=" + stage
                            + "§lockscreen=" + aboCheckDone;

            StringBuilder s = new StringBuilder();

            // Only hints shown so far are written, each followed by "§".
            for (HintsEntries entry : hints.orderedKeys()) {
                if (hints.get(entry))
                    s.append(entry).append("§");
            }

            putEncrypted("hintsdata", s.toString());
            putEncrypted("opt", classicPrefsString);

            StringBuilder sb;

            sb = new StringBuilder();
            sb.append(singleton.getPlayfieldDataStd().undoSystem.undoCounter);

            putEncrypted("undocounter", sb.toString());
            putEncrypted("playfield", singleton.getPlayfieldDataStd().toSaveString());

            UndoSystem undoSystem = singleton.getPlayfieldDataStd().undoSystem;
            StringBuilder stringBuilder = undoSystem.stateBuilder;

            // The shared stateBuilder is cleared first so that text from an earlier save is not
            // kept.
            stringBuilder.setLength(0);

            // Builds the format that loadData parses, for example
            // "preview=0:5#1:7§recent=true:true@S"; savedStates contributes only keys 0 and 1.
            String string = stringBuilder
                    .append("preview=")
                    .append("0:")
                    .append(undoSystem.savedStates.get(0))
                    .append("#1:")
                    .append(undoSystem.savedStates.get(1))
                    .append("§recent=")
                    .append(undoSystem.loaded).append(":").append(undoSystem.loaded).append("@").append(undoSystem.savedState)
                    .toString();

            putEncrypted("undodata", string);

            putEncrypted("playfieldgravity", singleton.getPlayfieldDataGravity().getSaveString());
            putEncrypted("undodatagravity", singleton.getPlayfieldDataGravity().undoSystem.getSaveString());

            // Commits all the puts above to storage.
            preferences.flush();
            preferences.flush();
            return true;
        }
        return false;
    }

}
