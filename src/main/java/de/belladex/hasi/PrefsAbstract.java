/*
 * Keeps game settings and counters in libGDX Preferences, mostly in static fields shared across
 * the program. The constructor resets every field to defaults. loadData then opens the preferences
 * file named by prefsName, initializes purchases, and calls loadSettings, which reads each key
 * through readSettings and parses it into fields and singleton managers. saveData writes the same
 * keys back through putEncrypted and does nothing until loadData has set dataLoaded.
 * checkDailyReward and checkAboExpiring compare stored values with the current date key and clock.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

public abstract class PrefsAbstract {

    public enum StyleOptions {IMAGO, BACKGROUND}

    // Day counter for the daily reward.
    public static int dailyRewardDay;

    public static float musicVolume;
    public static float soundVolume;

    /**
     * Each constant carries a count threshold; loadSettings uses ASK_CONSENT (2) and
     * SHOW_COLLAPS_BANNER (4) to clamp adCount.
     */
    public enum ADCONDS {
        RESET(4),
        SHOW_BANNER(0),
        ASK_CONSENT(2),
        SHOW_COLLAPS_BANNER(4),
        SHOW_INTERSTIAL(4);
        final public int threshold;

        ADCONDS(int threshold) {
            this.threshold = threshold;
        }


    }

    static public int adCount;
    static public int ncCount;
    static public boolean rsShown;
    /**
     * Millisecond timestamp compared with TimeUtils.millis(); 0 means none stored, and 1 marks a
     * bought abo whose expiry time is unknown.
     */
    public long aboExpire;
    public static int stage;
    public static String playerName;
    public static boolean pendingRestore;
    // the portrait lock, stored as "lockscreen"
    public static boolean aboCheckDone;
    public static int rewardedAdCount;
    public static boolean loadedFlag;
    public static int trCount;

    /**
     * One counter per StyleOptions value, both started at 0 by the constructor.
     */
    public static ObjectMap<StyleOptions, Integer> styleCounts;
    public Preferences preferences;
    public String prefsName;
    public final SingletonAbstract singleton;

    public final UpdateMessages updateMessages;


    public static int boCount;
    public static int rvCount;

    public static boolean updateAvailablePending;
    public boolean dataLoaded;
    /**
     * Looks up the singleton from the running application listener, so Gdx.app must exist and its
     * listener must be a GameAbstract; every construction also resets the static fields.
     */
    public PrefsAbstract() {
        singleton = ((GameAbstract) (Gdx.app.getApplicationListener())).getSingleton();

        musicVolume = 0.5f;
        soundVolume = 0.9f;
        styleCounts = new ObjectMap<>(2);
        styleCounts.put(StyleOptions.IMAGO, 0);
        styleCounts.put(StyleOptions.BACKGROUND, 0);
        stage = 1;
        adCount = 0;
        ncCount = 0;
        dailyRewardDay = 0;
        boCount = 0;
        rvCount = 0;
        rsShown = false;
        updateAvailablePending = false;
        aboExpire = 0L;
        pendingRestore = false;
        aboCheckDone = false;
        loadedFlag = false;
        trCount = 0;

        updateMessages = new UpdateMessages();

        playerName = "";
        dataLoaded = false;  // Set by loadData()
    }

    public void loadSettings() {
        String data = readSettings("language");
        if (!data.isEmpty()) {
            // Stored as language§country; any other number of parts leaves the country manager
            // unchanged.
            String[] countryCodePair = data.split("§");
            if (countryCodePair.length == 2) {
                singleton.getCountryManager().setLanguageAndCountry(countryCodePair[0], countryCodePair[1]);
            }
        }

        data = readSettings("update");
        if (!data.isEmpty()) {
            updateMessages.init(data);
        }

        data = readSettings("nice");
        singleton.getPurchases().load(data);

        data = readSettings("daily");
        if (!data.isEmpty()) {
            try {
                dailyRewardDay = Integer.parseInt(data);
            } catch (Exception ignored) {  }
        }
        // With no stored day or one that fails to parse, today's key is taken, so checkDailyReward
        // reports no reward until the date key rises.
        if (dailyRewardDay == 0)
            dailyRewardDay = SingletonAbstract.dateKey();

        // Legacy "abocheck" key: mark a bought abo with expire value 1 and drop the key
        data = readSettings("abocheck");
        if (!data.isEmpty()) {
            if (singleton.getPurchases().isAboBought()) {
                aboExpire = 1;
            }
            preferences.remove("abocheck");
            preferences.flush();
        }

        // Read after the legacy key, so a parsable stored value replaces the marker 1.
        data = readSettings("aboexpire");
        if (!data.isEmpty()) {
            try {
                aboExpire = Long.parseLong(data);
            } catch (Exception ignored) {  }
        }

        data = readSettings("counter");
        if (!data.isEmpty()) {

            final String regex = "§";
            String[] counterPair = data.split(regex);

            for (String counter : counterPair) {
                // Entries look like ad=3; an entry without '=', an unknown name or a bad number is
                // skipped on its own, leaving the other counters parsed.
                String[] values = counter.split("=");
                if (values.length > 1) {
                    try {
                        switch (values[0]) {
                            case "ad" ->
                                    adCount = Integer.parseInt(values[1]);
                            case "tr" ->
                                    trCount = Integer.parseInt(values[1]);
                            case "bo" ->
                                    boCount = Integer.parseInt(values[1]);
                            case "rv" ->
                                    rvCount = Integer.parseInt(values[1]);
                            case "nc" ->
                                    ncCount = Integer.parseInt(values[1]);
                            case "rs" ->
                                    rsShown = Boolean.parseBoolean(values[1]);

                        }
                    } catch (Exception ignored) {  }
                }
            }
            // Example: a stored ad=3 is at least 2, so adCount becomes 4; ad=1 stays 1.
            if (adCount >= ADCONDS.ASK_CONSENT.threshold)
                adCount = ADCONDS.SHOW_COLLAPS_BANNER.threshold;
        }
    }

    public final void putEncrypted(final String key, final String value) {
        preferences.putString(key, VerySimpleCrypt.encrypt(value));
    }

    public boolean checkAboExpiring() {
        // An expire value of 1 marks a bought abo without a known expire time
        if (singleton.getPurchases().isAboBought() && aboExpire == 1 && Gdx.app.getType() != Application.ApplicationType.iOS) {
            singleton.getPurchases().restorePurchases();
        }

        // With aboExpire still 0 or 1 this holds at any current time; both abo options are then
        // cleared, the expired flag is set and the purchase screen is shown.
        if (singleton.getPurchases().isAboBought() && (TimeUtils.millis() > aboExpire)) {
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ABO, false);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ABOYEAR, false);
            ScreenPurchaseAbstract.aboExpiredPending = true;
            ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
            return true;
        }
        return false;
    }

    public boolean checkDailyReward() {
        // Returns true at most once per date key, since the stored day is moved to today on
        // success.
        if (SingletonAbstract.dateKey() > dailyRewardDay) {
            dailyRewardDay = SingletonAbstract.dateKey();
            return true;
        }
        return false;
    }

    public void loadData() {
        // Order matters: preferences must exist before any readSettings, purchases are initialized
        // before loadSettings queries them, and the local text is initialized after loadSettings
        // has set the language.
        preferences = Gdx.app.getPreferences(prefsName);

        singleton.getPurchases().init();
        loadSettings();

        singleton.getLocalScores().load();
        singleton.getLocal().init(singleton.getCountryManager().getOptionLanguage());
        singleton.getAchievements().loadCrowns(readSettings("crowns"));

        dataLoaded = true;
    }

    public final String readSettings(String s) {
        String data = preferences.getString(s);
        // Off desktop, stored values carry 15 padding characters at each end around Base64 text; a
        // value shorter than 30 characters or one that fails to decode yields an empty string. On
        // desktop the raw string is returned.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            if (!data.isEmpty()) {
                try {
                    return com.badlogic.gdx.utils.Base64Coder.decodeString(data.substring(15, data.length() - 15));
                } catch (Exception ignored) {  }

            }
            data = "";
        }
        return data;
    }

    public String readSettingsHighscores() {
        return readSettings("highscores");
    }

    public String readSettingsHighscoresGravity() {
        return readSettings("highscoresgravity");
    }

    public boolean saveData() {
        // Refusing before loadData keeps constructor defaults from overwriting stored data.
        if (!dataLoaded) return false;
        singleton.getLocalScores().save();
        putEncrypted("language", singleton.getCountryManager().getOptionLanguage() + "§" + singleton.getCountryManager().getOptionCountry());
        putEncrypted("nice", singleton.getPurchases().getSaveString());
        putEncrypted("update", updateMessages.getData());
        putEncrypted("daily", "" + dailyRewardDay);
        putEncrypted("aboexpire", "" + aboExpire);
        putEncrypted("abocheck", "" + aboExpire);  // Legacy key

        // Uses the same ad=…§tr=… layout that loadSettings splits on § and =.
        StringBuilder sb = new StringBuilder();
        sb.append("ad=").append(adCount);
        sb.append("§tr=").append(trCount);
        sb.append("§bo=").append(boCount);
        sb.append("§rv=").append(rvCount);
        sb.append("§nc=").append(ncCount);
        sb.append("§rs=").append(rsShown);
        putEncrypted("counter", sb.toString());
        putEncrypted("crowns", singleton.getAchievements().getCrownsData());
            return true;
    }
}
