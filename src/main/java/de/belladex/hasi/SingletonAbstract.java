/*
 * Holds the game-wide screen metrics as static fields, plus the per-game managers (prefs, assets,
 * ads, purchases, localisation and more) as instance fields reached through getters, many of them
 * abstract. getResolution must run before any code reads the static sizes, since it fills unit,
 * the screen, layout and safe sizes, the insets and viewOffset from the current window. Static
 * helpers cover angle normalisation, thousands grouping, MD5 hex, free-actor lookup and
 * line/rectangle intersection. Localised text is looked up under a key for the current game
 * version first, then under a standard key, and is uppercased when the font lacks a glyph.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.Assets;
import de.belladex.magicalchemist.AssetsFonts;
import de.belladex.magicalchemist.AssetsSounds;
import de.belladex.magicalchemist.Buttons;
import de.belladex.magicalchemist.Positions;
import de.belladex.magicalchemist.Prefs;
import de.belladex.magicalchemist.Purchases;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

/**
 * singleton for classes that is unique to a game
 * variable units, sizes
 * classes, levels, positions, buttons, assets
 */
public abstract class SingletonAbstract {
    public static final String standardSuffix = "-std";
    static public final int noValue = -1;
    /**
     * Set by getResolution to centre the layout horizontally: portrait gives x 0, while landscape
     * 1920x1080 gives 960 - 540 = 420.
     */
    public static final Vector2 viewOffset = new Vector2();
    /**
     * Base size unit from getResolution; in landscape it is scaled down by height/width, and
     * unitScaled holds the larger value.
     */
    public static float unit;
    public static float unitRatio;
    public static float unitScaled;
    public static float smallFontSize;
    public static float baseFontSize, unitHeight, pointScale, zoomUnit;
    //orientation depending
    public static int screenHeight;
    public static int screenWidth;
    //orienttion independed, the same at portai and landscape
    public static int layoutWidth;
    public static int layoutHeight;
    public static int safeWidth, safeHeight;
    public static int safeInsetLeft;
    public static int safeInsetRight;
    /**
     * True only when width is strictly greater than height, so a square window counts as portrait.
     */
    public static boolean landscape;
    public static int safeInsetTop;
    public static int safeInsetBottom;
    public static GameVersions gameVersion;
    public static boolean enabled;
    static public boolean initialized = false;
    public Prefs prefs;
    public Positions positions;
    public Buttons buttons;
    public Achievements achievements;
    public MessageStageAbstract messageBox;
    public Assets assets;
    public Purchases purchases;
    public AssetsSounds sounds;
    public AssetsFonts fonts;
    public PurchasesData purchasesData;
    public AdHandler adHandler;
    public LanguagesManager local;
    public CountryManager countryManager;
    public LocalHighscores localScores;
    public HasiDebug hasiDebug;
    public NativeTextView nativeTextView;

    /**
     * Hex-encodes the MD5 digest, padding each byte to two digits (for example 0x0A becomes "0a"),
     * which gives 32 characters; returns an empty string if MD5 is unavailable.
     */
    public static String md5(String input) {
        String res = "";
        StringBuilder result = new StringBuilder();
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            // getBytes without a charset uses the platform default encoding, so non-ASCII input
            // can hash differently on different platforms.
            byte[] b = algorithm.digest(input.getBytes());
            for (byte val : b) {
                String hex = Integer.toHexString(0xff & val);
                if (hex.length() == 1) {
                    result.append("0").append(hex);
                } else {
                    result.append(hex);
                }
            }
            res = result.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return res;
    }

    /**
     * If any character lacks a glyph in the style's font, the whole phrase is uppercased in German
     * locale; otherwise it is returned unchanged.
     */
    public static String uppercaseIfMissingGlyphs(String phrase, Label.LabelStyle style) {
        //linebreaks are ignored for the glyph check
        for (char character : phrase.replace("\n", "").toCharArray()) {
            if (!style.font.getData().hasGlyph(character)) {
                return phrase.toUpperCase(Locale.GERMAN);
            }
        }
        return phrase;
    }

    /**
     * Signed difference from start to end in the range [-180, 180): start 350, end 10 gives
     * 10-350+180 = -160, then -160-180 = -340, then +360 = 20.
     */
    public static float angleDifference(float start, float end) {
        end = end - start + 180;
        end = end % 360 - 180;
        // Java's % keeps the sign of the dividend, so a negative remainder can drop below -180 and
        // is wrapped back here.
        if (end < -180) end = end + 360;
        return end;
    }

    /**
     * Gives year*1000 + day of year, so day 45 of year Y yields Y*1000+45; keys are unique per day
     * and sort in time order.
     */
    public static int dateKey() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_YEAR);
        cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year * 1000 + day;
    }

    public static void errorMessage(String message) {
        ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getHasiDebug().debugMessage(message);
    }

    /**
     * groups the digits in thousands
     *
     * @param value int
     * @return String with dot as separator
     */
    public static String formatStringNumber(int value) {
        // Widening to long before Math.abs keeps Integer.MIN_VALUE from overflowing; at most 10
        // digits result, so four groups are enough.
        String str = String.valueOf(Math.abs((long) value));
        StringBuilder stringBuilder = new StringBuilder(value < 0 ? "-" : "");
        int len = str.length();
        // Groups from the right in threes, for example 1234567 has 7 digits and becomes
        // "1.234.567", and -1000 becomes "-1.000".
        if (len > 9)
            stringBuilder.append(str, 0, len - 9).append(".").append(str, len - 9, len - 6).append(".").append(str, len - 6, len - 3).append(".").append(str, len - 3, len);
        else if (len > 6)
            stringBuilder.append(str, 0, len - 6).append(".").append(str, len - 6, len - 3).append(".").append(str, len - 3, len);
        else
            stringBuilder.append(len > 3 ? str.substring(0, len - 3) + "." + str.substring(len - 3) : str);
        return stringBuilder.toString();
    }


    public static <ACTORCLASS extends Actor> int getFreeActor(Array<ACTORCLASS> actorList) {
        return getFreeActor(actorList, actorList.size);
    }

    /**
     * Returns the index of the first invisible actor among the first amountOfItems entries, or -1
     * if all are visible; amountOfItems must not exceed actorList.size.
     */
    public static <ACTORCLASS extends Actor> int getFreeActor(Array<ACTORCLASS> actorList, int amountOfItems) {
        for (int index = 0; index < amountOfItems; index++) {
            if (!actorList.get(index).isVisible()) return index;
        }
        return -1;
    }

    public static float normalAbsoluteAngleDegrees(float newRotation) {
        // The negated test also sends NaN down this branch; a negative angle maps into [0, 360),
        // e.g. -90 gives 360-90 = 270.
        if (!(newRotation >= 0)) {
            // The outer % 360 turns exact multiples such as -360 into 0 rather than 360.
            newRotation = (360 - (-newRotation % 360)) % 360;
        } else {
            newRotation = newRotation % 360;
        }
        return newRotation;
    }

    /**
     * intersection of a line with the edges of a rectangle
     *
     * @return intersection point
     */
    public static Vector2 intersectLineRectangle(float origX1, float origY1, float targetX2, float targetY2,
                                                 Rectangle rectangle) {
        // Edges are tried in the order left, bottom, right, top, and the first hit is returned,
        // which is not necessarily the one nearest the origin.
        float rectX2 = rectangle.x + rectangle.width;
        float rectY2 = rectangle.y + rectangle.height;
        // Intersector fills this vector only on a hit, so (-1, -1) comes back when the segment
        // crosses no edge.
        Vector2 intersection = new Vector2(-1, -1);
        //left
        if (Intersector.intersectSegments(origX1, origY1, targetX2, targetY2, rectangle.x, rectangle.y, rectangle.x, rectY2, intersection)) {
            return intersection;
        }
        //bottom
        if (Intersector.intersectSegments(origX1, origY1, targetX2, targetY2, rectangle.x, rectangle.y, rectX2, rectangle.y, intersection)) {
            return intersection;
        }
        //right
        if (Intersector.intersectSegments(origX1, origY1, targetX2, targetY2, rectX2, rectangle.y, rectX2, rectY2, intersection)) {
            return intersection;
        }
        //top
        if (Intersector.intersectSegments(origX1, origY1, targetX2, targetY2, rectangle.x, rectY2, rectX2, rectY2, intersection)) {
            return intersection;
        }
        //doesn't matter here
        return intersection;
    }

    public static Vector2 intersectLineRectangle(Vector2 orig, Vector2 target, Rectangle rectangle) {
        return intersectLineRectangle(orig.x, orig.y, target.x, target.y, rectangle);
    }

    public void askForReview() {
        // Fires once the counter passes 24; resetting it to 10 means it must climb past 24 again
        // before the next request, and on iOS the shown flag stops all later requests.
        if (PrefsAbstract.rvCount > 24 && !PrefsAbstract.rsShown) {
            PrefsAbstract.rvCount = 10;
            if (Gdx.app.getType() == Application.ApplicationType.iOS) PrefsAbstract.rsShown = true;
            getAdHandler().getReview();
        }
    }

    public AdHandler getAdHandler() {
        return adHandler;
    }

    public int getBannerAdHeight() {
        return getBannerAdHeight(0);
    }

    public int getBannerAdHeight(float bottomHeight) {
        // Returns 0 when ads are off; otherwise the banner must be an AndroidAdBanner for the cast
        // below.
        if (getPurchases().isAdfree() || getPurchases().isTrial()) return 0; //no ad shown
        AndroidAdBanner banner = (AndroidAdBanner) getAdHandler().banner;
        return banner.getAdSize(bottomHeight).getHeightInPixels(banner.context);
    }

    public abstract AssetsAbstract getAssets();

    public abstract void resetMessageBox(GameAbstract game);

    public abstract ButtonsAbstract getButtons();

    public abstract void changeOrientation(ScreenAbstract screen, GameAbstract game, ScreenAbstract.SceneType sceneType);

    public CountryManager getCountryManager() {
        return countryManager;
    }

    public LanguagesManager getLocal() {
        return local;
    }

    public HasiDebug getHasiDebug() {
        return hasiDebug;
    }

    public LocalHighscores getLocalScores() {
        return localScores;
    }

    /**
     * Returns an empty string for null input or when neither key resolves.
     */
    public String getLocalString(String localText) {
        String text = "";
        if (localText != null) {
            // Keys are lowercased in a fixed locale, e.g. "Play" with version XMAS first tries
            // "magicalchemist.xmas.play", then "standard.play".
            String key = localText.toLowerCase(Locale.US);
            //game version specific text first
            try {
                String version = gameVersion.toString().toLowerCase(Locale.GERMAN);
                // Any exception here leaves text empty and falls through to the standard key.
                text = local.bundle.format("magicalchemist." + version + "." + key);
            } catch (Exception ignored) {
            }
            //fallback to the standard text
            if (text.isEmpty()) {
                try {
                    text = local.bundle.format("standard." + key);
                } catch (Exception ignored) {
                }
            }
        }
        return text;
    }

    public String getLocalStringCheck(String localText) {
        // Uses the standard text style for the glyph check.
        return getLocalStringCheck(localText, getFonts().getStandardTextStyle());
    }

    public String getLocalStringCheck(String localText, Label.LabelStyle labelStyle) {
        return uppercaseIfMissingGlyphs(getLocalString(localText), labelStyle);
    }

    public abstract AssetsFontsAbstract getFonts();

    public abstract AssetsSoundsAbstract getSounds();

    public abstract PositionsAbstract getPositions();

    public abstract PrefsAbstract getPrefs();

    public abstract AchievementsAbstract<?> getAchievements();

    public abstract MessageStageAbstract getMessageBox();

    public abstract StylesAbstract getStyles();

    public abstract ScreenShotAbstract getScreenShot();

    public PurchasesAbstract getPurchases() {
        return purchases;
    }

    /**
     * Resets all insets and then reads them only on iOS and Android; on desktop the ad handler
     * sets the safe area instead.
     */
    public void getResolution(ScreenViewport viewport) {
        getAdHandler().setToPortrait(); //enable modus by default
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        safeInsetBottom = 0;
        safeInsetLeft = 0;
        safeInsetRight = 0;
        safeInsetTop = 0;
        if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Android) {
            safeInsetBottom = MathUtils.round(Gdx.graphics.getSafeInsetBottom());
            safeInsetLeft = MathUtils.round(Gdx.graphics.getSafeInsetLeft());
            safeInsetRight = MathUtils.round(Gdx.graphics.getSafeInsetRight());
            safeInsetTop = MathUtils.round(Gdx.graphics.getSafeInsetTop());
        } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            getAdHandler().desktopSetSafeArea();
        }

        screenWidth = width;
        screenHeight = height;
        layoutWidth = width;
        layoutHeight = height;
        safeWidth = width - safeInsetLeft - safeInsetRight;
        safeHeight = height - safeInsetBottom - safeInsetTop;
        landscape = (width > height);
        // Integer division truncates; the unit is the smaller of the short side over 36 and the
        // long side over 64.
        int minho = width / 36;
        int minwo = height / 64;
        float portraitScaleFactor = 1;
        // Landscape 1920x1080: minho 30, minwo 30 and factor 0.5625 give unit 16.875, then
        // unitScaled = 1920/1080*16.875 = 30, the same as portrait 1080x1920 where unit and
        // unitScaled are both 30.
        if (landscape) {
            portraitScaleFactor = (float) height / width;
            minho = height / 36;
            minwo = width / 64;
            layoutWidth = height;
            layoutHeight = width;
        }
        unit = Math.min(minho, minwo) * portraitScaleFactor;
        float max = unit;
        if (landscape) max = ((float) screenWidth / screenHeight) * unit;
        unitScaled = max;
        unitRatio = unitScaled / unit;
        smallFontSize = unitScaled / 15;
        // Emitters already scale with smallFontSize (from unitScaled); pointScale and zoomUnit
        // bring them back to the layout unit in landscape.
        baseFontSize = unit;
        // Based on the orientation-dependent screenHeight, unlike unit.
        unitHeight = screenHeight / 64f;
        pointScale = unitRatio;
        zoomUnit = unitRatio;
        viewOffset.set(screenWidth / 2f - layoutWidth / 2f, 0);
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            System.out.println("::::Desktop Resolution: " + screenWidth + " : " + screenHeight);
        }
    }

    public String getStringVersion(String versionString) {
        return getStringVersion(versionString, null);
    }

    /**
     * For HALLOWEEN and ANIMALKINGDOM the text is uppercased unless the clear text style is used;
     * passing null, as the one-argument overload does, applies the uppercase rule unless
     * getClearTextStyle returns null.
     */
    public String getStringVersion(String versionString, Label.LabelStyle usedStyle) {
        if (usedStyle != getFonts().getClearTextStyle()) {
            switch (gameVersion) {
                case HALLOWEEN:
                case ANIMALKINGDOM:
                    versionString = versionString.toUpperCase(Locale.US);
                    break;
                default:
            }
        }
        return versionString;
    }

    public final float getVolume() {
        return PrefsAbstract.musicVolume;
    }

    /**
     * Only the local highscores are created here.
     */
    public void initClasses() {
        localScores = new LocalHighscores();
    }

    /**
     * Chooses the target option by priority: bought special, then buy, then decoration, where -1
     * means none is selected.
     */
    public int scrollToButtonPack(int selBoughtSpecial,
                                  int selBuy, int selDeco, ScrollPane list,
                                  ObjectMap<PurchasesAbstract.PurchaseOptions, Group> positionOnList) {
        PurchasesAbstract.PurchaseOptions optionKey = null;
        if (selBoughtSpecial > -1) optionKey = getPurchases().getPurchaseOption(PurchasesAbstract.PurchaseOptions.ADFREE.name());
        else if (selBuy > -1) optionKey = getPurchases().getPurchaseOptionStyle(selBuy);
        else if (selDeco > -1) optionKey = getPurchases().getPurchaseOptionBackground(selDeco);
        int yScroll = 0;
        // If no option was chosen or it has no group on the list, nothing is highlighted and 0 is
        // returned.
        if (optionKey != null && positionOnList.get(optionKey) != null) {
            ExtendedImage white = new ExtendedImage(getAssets().getRegion("white"));
            final Group setButtons = positionOnList.get(optionKey);
            white.setColor(getAssets().getHeadlineColor());
            white.getColor().a = 0.5f;
            // The highlight starts 2 units left and half a unit below the group, so it is
            // screenWidth + 4 units wide and one unit taller than the group.
            white.setPosition(-unit * 2, -unit / 2);
            white.setSize(screenWidth - 2 * white.getX(), setButtons.getHeight() + unit);
            setButtons.addActor(white);
            white.toBack();
            // After 0.5 s it pulses twice between alpha 0.25 and 0.6, half a second per step, and
            // then settles at 0.25.
            white.addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.repeat(2, Actions.sequence(
                            Actions.alpha(0.25f, 0.5f, Interpolation.sine),
                            Actions.alpha(0.6f, 0.5f, Interpolation.sine))),
                    Actions.alpha(0.25f, 0.6f, Interpolation.sine)
            ));
            // The list must be laid out before getY gives the group's final position.
            list.layout(); //fire layout for correct view position
            // Centres the group in the view; the returned value leaves out the extra unit applied
            // when scrolling.
            yScroll = MathUtils.round(positionOnList.get(optionKey).getY() - list.getHeight() / 2f);
            list.scrollTo(0, yScroll - unit, 0, 0);
        }
        return yScroll;
    }

    public String getStringCheck(String english) {
        // Skips any bundle lookup and only applies the glyph check to the given text.
        return uppercaseIfMissingGlyphs(english, getFonts().getStandardTextStyle());
    }

    public boolean reedemOnlineCode(String code) {
        // Always false here; a subclass can override it.
        return false;
    }

    /**
     * toggle language German<->English
     */
    public void switchLanguage() {
        final CountryManager cm = getCountryManager();
        // Any code other than "USA" switches to "USA", and the language manager is then
        // reinitialised with the new code.
        if (cm.countryCode.equals("USA")) {
            cm.countryCode = "DEU";
        } else {
            cm.countryCode = "USA";
        }
        ((GameAbstract) Gdx.app.getApplicationListener())
                .getSingleton().getLocal().init(cm.countryCode);
    }

    /**
     * available game variants
     */
    public enum GameVersions {
        /**
         * The lowercased name forms the bundle key prefix used in getLocalString, e.g.
         * JAMALS_ADVENTURE becomes "jamals_adventure".
         */
        CLASSIC, XMAS, SPRINGTIME, HALLOWEEN, UNDERTHESEA,
        FORKIDS, SHUFFLE, ANIMALKINGDOM, MINDSENSUS, SWISSXPLOSION,
        JAMALS_ADVENTURE, DIVE, MATCH3
    }
}
