/*
 * Builds a palette of libgdx Color objects and offers three helpers over it. Part of the palette
 * is public static fields, which include effect, text and button colors. The rest are locals of
 * the static initializer. The initializer fills the ordered map namedColors in the same order as
 * the ColorNames constants. Where a public field exists for a name, the map stores that field's
 * object, so field and map entry are one shared instance; the two transparent ColorNames entries
 * get no map entry. The initializer runs once on first use of the class, so namedColors is
 * complete before getAllSolid reads it, while createGradient and withAlpha only build new Color
 * objects from their arguments.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * <p>Provides some additional predefined colors for libgdx and some utility methods for colors</p>
 */
public final class DefinedColors {

    /// extension to the predefined colors of libgdx
    public static final Color red = new Color(1.0f, 0.0f, 0.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color firebrick = new Color(178.0f / 255.0f, 34.0f / 255.0f, 34.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color darkRed = new Color(139.0f / 255.0f, 0.0f, 0.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color lightPink = new Color(255.0f / 255.0f, 182.0f / 255.0f, 193.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color hotPink = new Color(255.0f / 255.0f, 105.0f / 255.0f, 180.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color mediumVioletRed = new Color(199.0f / 255.0f, 21.0f / 255.0f, 133.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color orangeRed = new Color(255.0f / 255.0f, 69.0f / 255.0f, 0.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color darkOrange = new Color(255.0f / 255.0f, 140.0f / 255.0f, 0.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color gold = new Color(255.0f / 255.0f, 215.0f / 255.0f, 0.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color yellow = new Color(1.0f, 1.0f, 0.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color lightYellow = new Color(255.0f / 255.0f, 255.0f / 255.0f, 224.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color paleGoldenrod = new Color(238.0f / 255.0f, 232.0f / 255.0f, 170.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color khaki = new Color(240.0f / 255.0f, 230.0f / 255.0f, 140.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color thistle = new Color(216.0f / 255.0f, 191.0f / 255.0f, 216.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color violet = new Color(238.0f / 255.0f, 130.0f / 255.0f, 238.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color magenta = new Color(255.0f / 255.0f, 0.0f / 255.0f, 255.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color mediumOrchid = new Color(186.0f / 255.0f, 85.0f / 255.0f, 211.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color mediumPurple = new Color(147.0f / 255.0f, 112.0f / 255.0f, 219.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color blueViolet = new Color(138.0f / 255.0f, 43.0f / 255.0f, 226.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color greenYellow = new Color(173.0f / 255.0f, 255.0f / 255.0f, 47.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color lawnGreen = new Color(124.0f / 255.0f, 252.0f / 255.0f, 0.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color lime = new Color(0.0f, 1.0f, 0.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color limeGreen = new Color(50.0f / 255.0f, 205.0f / 255.0f, 50.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color mediumSpringGreen = new Color(0.0f / 255.0f, 250.0f / 255.0f, 154.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color forestGreen = new Color(34.0f / 255.0f, 139.0f / 255.0f, 34.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color green = new Color(0.0f, 128.0f / 255.0f, 0.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color yellowGreen = new Color(154.0f / 255.0f, 205.0f / 255.0f, 50.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color olive = new Color(128.0f / 255.0f, 128.0f / 255.0f, 0.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color cyan = new Color(0.0f, 1.0f, 1.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color paleTurquoise = new Color(175.0f / 255.0f, 238.0f / 255.0f, 238.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color aquamarine = new Color(127.0f / 255.0f, 255.0f / 255.0f, 212.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color cadetBlue = new Color(95.0f / 255.0f, 158.0f / 255.0f, 160.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color lightSkyBlue = new Color(135.0f / 255.0f, 206.0f / 255.0f, 250.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color deepSkyBlue = new Color(0.0f / 255.0f, 191.0f / 255.0f, 255.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color dodgerBlue = new Color(30.0f / 255.0f, 144.0f / 255.0f, 255.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color cornflowerBlue = new Color(100.0f / 255.0f, 149.0f / 255.0f, 237.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color royalBlue = new Color(65.0f / 255.0f, 105.0f / 255.0f, 225.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color blue = new Color(0.0f, 0.0f, 1.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color navy = new Color(0.0f, 0.0f, 128.0f / 255.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color wheat = new Color(245.0f / 255.0f, 222.0f / 255.0f, 179.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color sandyBrown = new Color(244.0f / 255.0f, 164.0f / 255.0f, 96.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color goldenrod = new Color(218.0f / 255.0f, 165.0f / 255.0f, 32.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color darkGoldenrod = new Color(184.0f / 255.0f, 134.0f / 255.0f, 11.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color peru = new Color(205.0f / 255.0f, 133.0f / 255.0f, 63.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color chocolate = new Color(210.0f / 255.0f, 105.0f / 255.0f, 30.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color saddleBrown = new Color(139.0f / 255.0f, 69.0f / 255.0f, 19.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color sienna = new Color(160.0f / 255.0f, 82.0f / 255.0f, 45.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color brown = new Color(165.0f / 255.0f, 42.0f / 255.0f, 42.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color maroon = new Color(128.0f / 255.0f, 0.0f / 255.0f, 0.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color white = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color antiqueWhite = new Color(250.0f / 255.0f, 235.0f / 255.0f, 215.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color silver = new Color(192.0f / 255.0f, 192.0f / 255.0f, 192.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color gray14 = new Color(36.0f / 255.0f, 36.0f / 255.0f, 36.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color slateGray = new Color(112.0f / 255.0f, 128.0f / 255.0f, 144.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color darkSlateGray = new Color(47.0f / 255.0f, 79.0f / 255.0f, 79.0f / 255.0f, 1);
    /// extension to the predefined colors of libgdx
    public static final Color black = new Color(0.0f, 0.0f, 0.0f, 1.0f);
    /// extension to the predefined colors of libgdx
    public static final Color transparentBlack = new Color(0.0f, 0.0f, 0.0f, 0.0f);
    /// extension to the predefined colors of libgdx
    public static final Color transparentWhite = new Color(1.0f, 1.0f, 1.0f, 0.0f);

    // firework: trail start and end, and the explosion colours picked at random
    public static final Color trailStart = new Color(1.0f, 1.0f, 0.8f, 1);
    /**
     * Full red, half green and no blue, about byte values 255, 128, 0. It is written as direct
     * fractions rather than byte/255 like the named colors above. final fixes only the reference:
     * a libgdx Color keeps r, g, b and a as public writable fields, so a change made through this
     * field is seen by every other holder of it.
     */
    public static final Color trailEnd = new Color(1.0f, 0.5f, 0.0f, 1);
    /**
     * Channels 0.3, 0.8 and 1.0 are about bytes 77, 204 and 255, so blue dominates with strong
     * green. It differs from trailStart in every channel, not just in brightness.
     */
    public static final Color rainTrailStart = new Color(0.3f, 0.8f, 1.0f, 1);
    /**
     * Red at full with green and blue at 0.1 each, about byte 26, so it is a nearly pure red with
     * a slight lift toward white.
     */
    public static final Color sparkSecond = new Color(1.0f, 0.1f, 0.1f, 1);
    /**
     * Red and green at full and blue at 0.2, about byte 51. With red and green equal the result
     * reads as a yellow.
     */
    public static final Color sparkThird = new Color(1.0f, 1.0f, 0.2f, 1);
    /**
     * Green at full with red and blue at 0.2 each, the same 51 per channel as the low channels of
     * sparkThird, so the two differ only in which channels are high.
     */
    public static final Color sparkFourth = new Color(0.2f, 1.0f, 0.2f, 1);
    /**
     * Blue at full, red 0.2 (about 51) and green 0.3 (about 77). The small green surplus over red
     * tilts the blue slightly toward cyan.
     */
    public static final Color sparkSixth = new Color(0.2f, 0.3f, 1.0f, 1);
    /**
     * Channels 0.7, 0.2 and 1.0 are about bytes 179, 51 and 255. Blue leads with strong red, which
     * gives a violet tone.
     */
    public static final Color sparkSeventh = new Color(0.7f, 0.2f, 1.0f, 1);
    /**
     * Channels 1.0, 0.2 and 0.8 are about bytes 255, 51 and 204. Red leads with strong blue, which
     * gives a pink tone; it mirrors sparkSeventh with red and blue roles swapped.
     */
    public static final Color sparkEighth = new Color(1.0f, 0.2f, 0.8f, 1);
    /**
     * Green at full and blue at 0.9 (about 230) with red at 0.2, so green and blue together give a
     * cyan tone.
     */
    public static final Color sparkNinth = new Color(0.2f, 1.0f, 0.9f, 1);
    /**
     * Channels 1.0, 0.8 and 0.3 are about bytes 255, 204 and 77. It lies between pure yellow
     * (green 1.0) and orange (green about 0.65).
     */
    public static final Color sparkTenth = new Color(1.0f, 0.8f, 0.3f, 1);
    /**
     * Channels 0.6, 0.9 and 0.2 are about bytes 153, 230 and 51. Green leads with a lot of red,
     * which gives a yellow green.
     */
    public static final Color bugTrailColor = new Color(0.6f, 0.9f, 0.2f, 1);
    /**
     * Only the red channel is set, at 0.8 (about 204). Green and blue are 0, so it is a pure red
     * darker than the public red field.
     */
    public static final Color rainColor = new Color(0.8f, 0.0f, 0.0f, 1);
    /**
     * Same hue as rainColor, but with red at 0.5 (about 128) instead of 0.8, so it is the darker
     * of the pair.
     */
    public static final Color rainColorAlt = new Color(0.5f, 0.0f, 0.0f, 1);
    /**
     * Red at 0.75 (about 191) with a trace of blue at 0.05 (about 13). It sits between rainColor
     * and rainColorAlt in brightness.
     */
    public static final Color dropColor = new Color(0.75f, 0.0f, 0.05f, 1);
    // texts and buttons
    public static final Color clearFontColor = new Color(1.0f, 1.0f, 1.0f, 1);
    /**
     * Red at full, green 0.85 (about 217) and blue 0.2 (about 51), a warm yellow. As with the
     * other fields, writing its channels changes it for every user.
     */
    public static final Color kidsFontColor = new Color(1.0f, 0.85f, 0.2f, 1);
    /**
     * Holds the same channel values as clearFontColor and defaultColor but is a separate object.
     * Changing one of them leaves the others as they are, and == between them is false even though
     * their channels match.
     */
    public static final Color labelColor = new Color(1.0f, 1.0f, 1.0f, 1);
    /**
     * Another opaque white object next to white, clearFontColor and labelColor. Code that tests
     * identity with == tells these apart, while a test on channel values finds them equal.
     */
    public static final Color defaultColor = new Color(1.0f, 1.0f, 1.0f, 1);
    /**
     * Channels 1.0, 0.6 and 0.15 are about bytes 255, 153 and 38, an orange.
     */
    public static final Color menuButtonImageColor = new Color(1.0f, 0.6f, 0.15f, 1);
    /**
     * Channels 0.15, 0.05 and 0 are about bytes 38, 13 and 0, a very dark red brown. That is far
     * darker than menuButtonImageColor in every channel.
     */
    public static final Color menuButtonTextColor = new Color(0.15f, 0.05f, 0.0f, 1);

    /**
     * <p>Entries for the ordered map of all predefined colors</p>
     */
    public enum ColorNames {
        /// extended color
        WHITE,
        /// extended color
        SNOW,
        /// extended color
        HONEYDEW,
        /// extended color
        MINTCREAM,
        /// extended color
        AZURE,
        /// extended color
        ALICEBLUE,
        /// extended color
        GHOSTWHITE,
        /// extended color
        WHITESMOKE,
        /// extended color
        SEASHELL,
        /// extended color
        BEIGE,
        /// extended color
        OLDLACE,
        /// extended color
        FLORALWHITE,
        /// extended color
        IVORY,
        /// extended color
        ANTIQUEWHITE,
        /// extended color
        LINEN,
        /// extended color
        LAVENDERBLUSH,
        /// extended color
        MISTYROSE,
        /// extended color
        INDIANRED,
        /// extended color
        LIGHTCORAL,
        /// extended color
        SALMON,
        /// extended color
        DARKSALMON,
        /// extended color
        RED,
        /// extended color
        CRIMSON,
        /// extended color
        FIREBRICK,
        /// extended color
        DARKRED,
        /// extended color
        PINK,
        /// extended color
        LIGHTPINK,
        /// extended color
        HOTPINK,
        /// extended color
        DEEPPINK,
        /// extended color
        MEDIUMVIOLETRED,
        /// extended color
        PALEVIOLETRED,
        /// extended color
        LIGHTSALMON,
        /// extended color
        CORAL,
        /// extended color
        TOMATO,
        /// extended color
        ORANGERED,
        /// extended color
        DARKORANGE,
        /// extended color
        ORANGE,
        /// extended color
        GOLD,
        /// extended color
        YELLOW,
        /// extended color
        LIGHTYELLOW,
        /// extended color
        LEMONCHIFFON,
        /// extended color
        LIGHTGOLDENRODYELLOW,
        /// extended color
        PAPAYAWHIP,
        /// extended color
        MOCCASIN,
        /// extended color
        PEACHPUFF,
        /// extended color
        PALEGOLDENROD,
        /// extended color
        KHAKI,
        /// extended color
        DARKKHAKI,
        /// extended color
        LAVENDER,
        /// extended color
        THISTLE,
        /// extended color
        PLUM,
        /// extended color
        VIOLET,
        /// extended color
        ORCHID,
        /// extended color
        MAGENTA,
        /// extended color
        MEDIUMORCHID,
        /// extended color
        MEDIUMPURPLE,
        /// extended color
        BLUEVIOLET,
        /// extended color
        DARKVIOLET,
        /// extended color
        DARKORCHID,
        /// extended color
        DARKMAGENTA,
        /// extended color
        PURPLE,
        /// extended color
        INDIGO,
        /// extended color
        DARKSLATEBLUE,
        /// extended color
        SLATEBLUE,
        /// extended color
        MEDIUMSLATEBLUE,
        /// extended color
        GREENYELLOW,
        /// extended color
        CHARTREUSE,
        /// extended color
        LAWNGREEN,
        /// extended color
        LIME,
        /// extended color
        LIMEGREEN,
        /// extended color
        PALEGREEN,
        /// extended color
        LIGHTGREEN,
        /// extended color
        MEDIUMSPRINGGREEN,
        /// extended color
        SPRINGGREEN,
        /// extended color
        MEDIUMSEAGREEN,
        /// extended color
        SEAGREEN,
        /// extended color
        FORESTGREEN,
        /// extended color
        GREEN,
        /// extended color
        DARKGREEN,
        /// extended color
        YELLOWGREEN,
        /// extended color
        OLIVEDRAB,
        /// extended color
        OLIVE,
        /// extended color
        DARKOLIVEGREEN,
        /// extended color
        MEDIUMAQUAMARINE,
        /// extended color
        DARKSEAGREEN,
        /// extended color
        LIGHTSEAGREEN,
        /// extended color
        DARKCYAN,
        /// extended color
        TEAL,
        /// extended color
        CYAN,
        /// extended color
        LIGHTCYAN,
        /// extended color
        PALETURQUOISE,
        /// extended color
        AQUAMARINE,
        /// extended color
        TURQUOISE,
        /// extended color
        MEDIUMTURQUOISE,
        /// extended color
        DARKTURQUOISE,
        /// extended color
        CADETBLUE,
        /// extended color
        STEELBLUE,
        /// extended color
        LIGHTSTEELBLUE,
        /// extended color
        POWDERBLUE,
        /// extended color
        LIGHTBLUE,
        /// extended color
        SKYBLUE,
        /// extended color
        LIGHTSKYBLUE,
        /// extended color
        DEEPSKYBLUE,
        /// extended color
        DODGERBLUE,
        /// extended color
        CORNFLOWERBLUE,
        /// extended color
        ROYALBLUE,
        /// extended color
        BLUE,
        /// extended color
        MEDIUMBLUE,
        /// extended color
        DARKBLUE,
        /// extended color
        NAVY,
        /// extended color
        MIDNIGHTBLUE,
        /// extended color
        CORNSILK,
        /// extended color
        BLANCHEDALMOND,
        /// extended color
        BISQUE,
        /// extended color
        NAVAJOWHITE,
        /// extended color
        WHEAT,
        /// extended color
        BURLYWOOD,
        /// extended color
        TAN,
        /// extended color
        ROSYBROWN,
        /// extended color
        SANDYBROWN,
        /// extended color
        GOLDENROD,
        /// extended color
        DARKGOLDENROD,
        /// extended color
        PERU,
        /// extended color
        CHOCOLATE,
        /// extended color
        SADDLEBROWN,
        /// extended color
        SIENNA,
        /// extended color
        BROWN,
        /// extended color
        MAROON,
        /// extended color
        GAINSBORO,
        /// extended color
        LIGHTGRAY,
        /// extended color
        SILVER,
        /// extended color
        DARKGRAY,
        /// extended color
        GRAY58,
        /// extended color
        GRAY,
        /// extended color
        DIMGRAY,
        /// extended color
        GRAY36,
        /// extended color
        GRAY25,
        /// extended color
        GRAY14,
        /// extended color
        LIGHTSLATEGRAY,
        /// extended color
        SLATEGRAY,
        /// extended color
        DARKSLATEGRAY,
        /// extended color
        BLACK,
        /// extended color
        TRANSPARENTBLACK,
        /// extended color
        TRANSPARENTWHITE
    }

    /**
     * <p>Categories of colors, associated with the predefined colors</p>
     */
    public enum CategoryNames {
        /// color category
        RED,
        /// color category
        PINK,
        /// color category
        ORANGE,
        /// color category
        YELLOW,
        /// color category
        PURPLE,
        /// color category
        GREEN,
        /// color category
        BLUE,
        /// color category
        BROWN,
        /// color category
        WHITE,
        /// color category
        GRAY
    }

    /**
     * <p>Maps the enum entries to the linked colors</p>
     */
    public static final OrderedMap<ColorNames, Color> namedColors;

    // static initializer of this class
    static {

        // The locals of this block are stored only in namedColors, so after initialization they
        // can be reached through the map and not by any field. Channels are byte values over 255.
        // Here 250/255 is about 0.980, so snow is white with green and blue lowered slightly.
        Color snow = new Color(255.0f / 255.0f, 250.0f / 255.0f, 250.0f / 255.0f, 1);

        // 240/255 is about 0.941. Honeydew keeps green at 1.0 and lowers red and blue by the same
        // amount.
        Color honeydew = new Color(240.0f / 255.0f, 255.0f / 255.0f, 240.0f / 255.0f, 1);
        // 245/255 is about 0.961 and 250/255 about 0.980, so red is the lowest channel and green
        // stays at full.
        Color mintCream = new Color(245.0f / 255.0f, 255.0f / 255.0f, 250.0f / 255.0f, 1);
        // Red at about 0.941 with green and blue at 1.0, the mirror of honeydew with blue raised
        // instead of red.
        Color azure = new Color(240.0f / 255.0f, 255.0f / 255.0f, 255.0f / 255.0f, 1);
        // Channels are about 0.941, 0.973 and 1.0, rising from red to blue.
        Color aliceBlue = new Color(240.0f / 255.0f, 248.0f / 255.0f, 255.0f / 255.0f, 1);
        Color ghostWhite = new Color(248.0f / 255.0f, 248.0f / 255.0f, 255.0f / 255.0f, 1);
        // All three channels are 245/255, about 0.961, so it is a neutral off white with no tint.
        Color whiteSmoke = new Color(245.0f / 255.0f, 245.0f / 255.0f, 245.0f / 255.0f, 1);
        Color seashell = new Color(255.0f / 255.0f, 245.0f / 255.0f, 238.0f / 255.0f, 1);
        // Blue at 220/255, about 0.863, is the only channel well below the other two, which gives
        // a yellowish white.
        Color beige = new Color(245.0f / 255.0f, 245.0f / 255.0f, 220.0f / 255.0f, 1);
        Color oldLace = new Color(253.0f / 255.0f, 245.0f / 255.0f, 230.0f / 255.0f, 1);
        Color floralWhite = new Color(255.0f / 255.0f, 250.0f / 255.0f, 240.0f / 255.0f, 1);
        Color ivory = new Color(255.0f / 255.0f, 255.0f / 255.0f, 240.0f / 255.0f, 1);
        // Channels about 0.980, 0.941 and 0.902 fall evenly from red to blue by about 0.039 each.
        Color linen = new Color(250.0f / 255.0f, 240.0f / 255.0f, 230.0f / 255.0f, 1);
        Color lavenderBlush = new Color(255.0f / 255.0f, 240.0f / 255.0f, 245.0f / 255.0f, 1);
        Color mistyRose = new Color(255.0f / 255.0f, 228.0f / 255.0f, 225.0f / 255.0f, 1);

        // 205/255 is about 0.804 and 92/255 about 0.361. Green and blue are equal, so the hue is a
        // plain red.
        Color indianRed = new Color(205.0f / 255.0f, 92.0f / 255.0f, 92.0f / 255.0f, 1);
        Color lightCoral = new Color(240.0f / 255.0f, 128.0f / 255.0f, 128.0f / 255.0f, 1);
        Color salmon = new Color(250.0f / 255.0f, 128.0f / 255.0f, 114.0f / 255.0f, 1);
        Color darkSalmon = new Color(233.0f / 255.0f, 150.0f / 255.0f, 122.0f / 255.0f, 1);
        // 220/255 is about 0.863, 20/255 about 0.078 and 60/255 about 0.235. Blue above green
        // pulls the red slightly toward pink.
        Color crimson = new Color(220.0f / 255.0f, 20.0f / 255.0f, 60.0f / 255.0f, 1);
        // Red at 1.0, green about 0.753 and blue about 0.796. The high green and blue make a pale
        // color.
        Color pink = new Color(255.0f / 255.0f, 192.0f / 255.0f, 203.0f / 255.0f, 1);
        Color deepPink = new Color(255.0f / 255.0f, 20.0f / 255.0f, 147.0f / 255.0f, 1);
        Color paleVioletRed = new Color(219.0f / 255.0f, 112.0f / 255.0f, 147.0f / 255.0f, 1);
        Color lightSalmon = new Color(255.0f / 255.0f, 160.0f / 255.0f, 122.0f / 255.0f, 1);
        Color coral = new Color(255.0f / 255.0f, 127.0f / 255.0f, 80.0f / 255.0f, 1);
        // 99/255 is about 0.388 and 71/255 about 0.278. Red is full with green above blue, which
        // gives an orange red.
        Color tomato = new Color(255.0f / 255.0f, 99.0f / 255.0f, 71.0f / 255.0f, 1);
        // A 0 byte is still written as 0.0f / 255.0f, and the result is simply 0. 165/255 is about
        // 0.647.
        Color orange = new Color(255.0f / 255.0f, 165.0f / 255.0f, 0.0f / 255.0f, 1);
        Color lemonChiffon = new Color(255.0f / 255.0f, 250.0f / 255.0f, 205.0f / 255.0f, 1);
        Color lightGoldenrodYellow = new Color(250.0f / 255.0f, 250.0f / 255.0f, 210.0f / 255.0f, 1);
        Color papayaWhip = new Color(255.0f / 255.0f, 239.0f / 255.0f, 213.0f / 255.0f, 1);
        Color moccasin = new Color(255.0f / 255.0f, 228.0f / 255.0f, 181.0f / 255.0f, 1);
        Color peachPuff = new Color(255.0f / 255.0f, 218.0f / 255.0f, 185.0f / 255.0f, 1);
        // 189/255 is about 0.741, 183/255 about 0.718 and 107/255 about 0.420. It is a darker
        // relative of the public khaki field.
        Color darkKhaki = new Color(189.0f / 255.0f, 183.0f / 255.0f, 107.0f / 255.0f, 1);
        Color lavender = new Color(230.0f / 255.0f, 230.0f / 255.0f, 250.0f / 255.0f, 1);
        Color plum = new Color(221.0f / 255.0f, 160.0f / 255.0f, 221.0f / 255.0f, 1);
        Color orchid = new Color(218.0f / 255.0f, 112.0f / 255.0f, 214.0f / 255.0f, 1);
        // 148/255 is about 0.580 and 211/255 about 0.827, with green at 0.
        Color darkViolet = new Color(148.0f / 255.0f, 0.0f / 255.0f, 211.0f / 255.0f, 1);
        Color darkOrchid = new Color(153.0f / 255.0f, 50.0f / 255.0f, 204.0f / 255.0f, 1);
        Color darkMagenta = new Color(139.0f / 255.0f, 0.0f / 255.0f, 139.0f / 255.0f, 1);
        // 128/255 is about 0.502, just above half. Equal red and blue with zero green give a mid
        // purple.
        Color purple = new Color(128.0f / 255.0f, 0.0f / 255.0f, 128.0f / 255.0f, 1);
        // 75/255 is about 0.294 and 130/255 about 0.510. Blue is well above red and green is 0.
        Color indigo = new Color(75.0f / 255.0f, 0.0f / 255.0f, 130.0f / 255.0f, 1);
        Color darkSlateBlue = new Color(72.0f / 255.0f, 61.0f / 255.0f, 139.0f / 255.0f, 1);
        Color slateBlue = new Color(106.0f / 255.0f, 90.0f / 255.0f, 205.0f / 255.0f, 1);
        Color mediumSlateBlue = new Color(123.0f / 255.0f, 104.0f / 255.0f, 238.0f / 255.0f, 1);
        // 127/255 is about 0.498, just below half. It is nearly a mirror of springGreen with red
        // and blue swapped.
        Color chartreuse = new Color(127.0f / 255.0f, 255.0f / 255.0f, 0.0f / 255.0f, 1);
        Color paleGreen = new Color(152.0f / 255.0f, 251.0f / 255.0f, 152.0f / 255.0f, 1);
        Color lightGreen = new Color(144.0f / 255.0f, 238.0f / 255.0f, 144.0f / 255.0f, 1);
        Color springGreen = new Color(0.0f / 255.0f, 255.0f / 255.0f, 127.0f / 255.0f, 1);
        Color mediumSeaGreen = new Color(60.0f / 255.0f, 179.0f / 255.0f, 113.0f / 255.0f, 1);
        Color seaGreen = new Color(46.0f / 255.0f, 139.0f / 255.0f, 87.0f / 255.0f, 1);
        // The plain 0.0f and the 0.0f / 255.0f forms both give 0 for a zero byte. Green is
        // 100/255, about 0.392.
        Color darkGreen = new Color(0.0f, 100.0f / 255.0f, 0.0f / 255.0f, 1);
        Color oliveDrab = new Color(107.0f / 255.0f, 142.0f / 255.0f, 35.0f / 255.0f, 1);
        Color darkOliveGreen = new Color(85.0f / 255.0f, 107.0f / 255.0f, 47.0f / 255.0f, 1);
        Color mediumAquamarine = new Color(102.0f / 255.0f, 205.0f / 255.0f, 170.0f / 255.0f, 1);
        Color darkSeaGreen = new Color(143.0f / 255.0f, 188.0f / 255.0f, 143.0f / 255.0f, 1);
        Color lightSeaGreen = new Color(32.0f / 255.0f, 178.0f / 255.0f, 170.0f / 255.0f, 1);
        // 139/255 is about 0.545, used for both green and blue, with red at 0.
        Color darkCyan = new Color(0.0f, 139.0f / 255.0f, 139.0f / 255.0f, 1);
        // Alpha is written as 1.0f here where most lines use the int 1. The int is widened to
        // float in the call, so both give full opacity.
        Color teal = new Color(0.0f, 128.0f / 255.0f, 128.0f / 255.0f, 1.0f);
        Color lightCyan = new Color(224.0f / 255.0f, 255.0f / 255.0f, 255.0f / 255.0f, 1);
        Color turquoise = new Color(64.0f / 255.0f, 224.0f / 255.0f, 208.0f / 255.0f, 1);
        Color mediumTurquoise = new Color(72.0f / 255.0f, 209.0f / 255.0f, 204.0f / 255.0f, 1);
        Color darkTurquoise = new Color(0.0f / 255.0f, 206.0f / 255.0f, 209.0f / 255.0f, 1);
        // 70/255 is about 0.275, 130/255 about 0.510 and 180/255 about 0.706, with blue the
        // highest channel.
        Color steelBlue = new Color(70.0f / 255.0f, 130.0f / 255.0f, 180.0f / 255.0f, 1);
        Color lightSteelBlue = new Color(176.0f / 255.0f, 196.0f / 255.0f, 222.0f / 255.0f, 1);
        Color powderBlue = new Color(176.0f / 255.0f, 224.0f / 255.0f, 230.0f / 255.0f, 1);
        Color lightBlue = new Color(173.0f / 255.0f, 216.0f / 255.0f, 230.0f / 255.0f, 1);
        Color skyBlue = new Color(135.0f / 255.0f, 206.0f / 255.0f, 235.0f / 255.0f, 1);
        // 205/255 is about 0.804 in blue only. It sits between the public blue at 1.0 and darkBlue
        // at about 0.545.
        Color mediumBlue = new Color(0.0f, 0.0f, 205.0f / 255.0f, 1);
        Color darkBlue = new Color(0.0f, 0.0f, 139.0f / 255.0f, 1);
        // 25/255 is about 0.098 and 112/255 about 0.439. Red and green match, so the tint comes
        // from blue alone.
        Color midnightBlue = new Color(25.0f / 255.0f, 25.0f / 255.0f, 112.0f / 255.0f, 1);
        Color cornsilk = new Color(255.0f / 255.0f, 248.0f / 255.0f, 220.0f / 255.0f, 1);
        Color blanchedAlmond = new Color(255.0f / 255.0f, 235.0f / 255.0f, 205.0f / 255.0f, 1);
        Color bisque = new Color(255.0f / 255.0f, 228.0f / 255.0f, 196.0f / 255.0f, 1);
        // 222/255 is about 0.871 and 173/255 about 0.678, with red full.
        Color navajoWhite = new Color(255.0f / 255.0f, 222.0f / 255.0f, 173.0f / 255.0f, 1);
        Color burlywood = new Color(222.0f / 255.0f, 184.0f / 255.0f, 135.0f / 255.0f, 1);
        Color tan = new Color(210.0f / 255.0f, 180.0f / 255.0f, 140.0f / 255.0f, 1);
        // 188/255 is about 0.737 and 143/255 about 0.561. Green and blue match, so it is a muted
        // red.
        Color rosyBrown = new Color(188.0f / 255.0f, 143.0f / 255.0f, 143.0f / 255.0f, 1);
        // Equal channels make a neutral gray. 220/255 is about 0.863.
        Color gainsboro = new Color(220.0f / 255.0f, 220.0f / 255.0f, 220.0f / 255.0f, 1);
        // 211/255 is about 0.827 per channel, a little darker than gainsboro.
        Color lightGray = new Color(211.0f / 255.0f, 211.0f / 255.0f, 211.0f / 255.0f, 1);
        // 169/255 is about 0.663 per channel. That makes it darker than the public silver field at
        // about 0.753, even though the name says light.
        Color darkGray = new Color(169.0f / 255.0f, 169.0f / 255.0f, 169.0f / 255.0f, 1);
        // 148/255 is about 0.580 per channel.
        Color gray58 = new Color(148.0f / 255.0f, 148.0f / 255.0f, 148.0f / 255.0f, 1);
        // 128/255 is about 0.502 per channel. Alpha is written as 1.0f, the same as 1 after
        // widening.
        Color gray = new Color(128.0f / 255.0f, 128.0f / 255.0f, 128.0f / 255.0f, 1.0f);
        // 105/255 is about 0.412 per channel, darker than gray.
        Color dimGray = new Color(105.0f / 255.0f, 105.0f / 255.0f, 105.0f / 255.0f, 1);
        // 92/255 is about 0.361 per channel.
        Color gray36 = new Color(92.0f / 255.0f, 92.0f / 255.0f, 92.0f / 255.0f, 1);
        // 64/255 is about 0.251 per channel.
        Color gray25 = new Color(64.0f / 255.0f, 64.0f / 255.0f, 64.0f / 255.0f, 1);
        // 119/255 is about 0.467, 136/255 about 0.533 and 153/255 about 0.600. Channels rise
        // toward blue, which gives a cool gray.
        Color lightSlateGray = new Color(119.0f / 255.0f, 136.0f / 255.0f, 153.0f / 255.0f, 1);

        // initialize the display names (spaces, capitalized words)
        ObjectMap<ColorNames, String> displayNames = new ObjectMap<>(ColorNames.values().length);

        displayNames.put(ColorNames.INDIANRED, "Indian Red");
        displayNames.put(ColorNames.LIGHTCORAL, "Light Coral");
        displayNames.put(ColorNames.SALMON, "Salmon");
        displayNames.put(ColorNames.DARKSALMON, "Dark Salmon");
        displayNames.put(ColorNames.RED, "Red");
        displayNames.put(ColorNames.CRIMSON, "Crimson");
        displayNames.put(ColorNames.FIREBRICK, "Fire Brick");
        displayNames.put(ColorNames.DARKRED, "Dark Red");
        displayNames.put(ColorNames.PINK, "Pink");
        displayNames.put(ColorNames.LIGHTPINK, "Light Pink");
        displayNames.put(ColorNames.HOTPINK, "Hot Pink");
        displayNames.put(ColorNames.DEEPPINK, "Deep Pink");
        displayNames.put(ColorNames.MEDIUMVIOLETRED, "Medium Violet Red");
        displayNames.put(ColorNames.PALEVIOLETRED, "Pale Violet Red");
        displayNames.put(ColorNames.LIGHTSALMON, "Light Salmon");
        displayNames.put(ColorNames.CORAL, "Coral");
        displayNames.put(ColorNames.TOMATO, "Tomato");
        displayNames.put(ColorNames.ORANGERED, "Orange Red");
        displayNames.put(ColorNames.DARKORANGE, "Dark Orange");
        displayNames.put(ColorNames.ORANGE, "Orange");
        displayNames.put(ColorNames.GOLD, "Gold");
        displayNames.put(ColorNames.YELLOW, "Yellow");
        displayNames.put(ColorNames.LIGHTYELLOW, "Light Yellow");
        displayNames.put(ColorNames.LEMONCHIFFON, "Lemon Chiffon");
        displayNames.put(ColorNames.LIGHTGOLDENRODYELLOW, "Light Goldenrod Yellow");
        displayNames.put(ColorNames.PAPAYAWHIP, "Papaya Whip");
        displayNames.put(ColorNames.MOCCASIN, "Moccasin");
        displayNames.put(ColorNames.PEACHPUFF, "Peach Puff");
        displayNames.put(ColorNames.PALEGOLDENROD, "Pale Goldenrod");
        displayNames.put(ColorNames.KHAKI, "Khaki");
        displayNames.put(ColorNames.DARKKHAKI, "Dark Khaki");
        displayNames.put(ColorNames.LAVENDER, "Lavender");
        displayNames.put(ColorNames.THISTLE, "Thistle");
        displayNames.put(ColorNames.PLUM, "Plum");
        displayNames.put(ColorNames.VIOLET, "Violet");
        displayNames.put(ColorNames.ORCHID, "Orchid");
        displayNames.put(ColorNames.MAGENTA, "Magenta");
        displayNames.put(ColorNames.MEDIUMORCHID, "Medium Orchid");
        displayNames.put(ColorNames.MEDIUMPURPLE, "Medium Purple");
        displayNames.put(ColorNames.BLUEVIOLET, "Blue Violet");
        displayNames.put(ColorNames.DARKVIOLET, "Dark Violet");
        displayNames.put(ColorNames.DARKORCHID, "Dark Orchid");
        displayNames.put(ColorNames.DARKMAGENTA, "Dark Magenta");
        displayNames.put(ColorNames.PURPLE, "Purple");
        displayNames.put(ColorNames.INDIGO, "Indigo");
        displayNames.put(ColorNames.DARKSLATEBLUE, "Dark Slate Blue");
        displayNames.put(ColorNames.SLATEBLUE, "Slate Blue");
        displayNames.put(ColorNames.MEDIUMSLATEBLUE, "Medium Slate Blue");
        displayNames.put(ColorNames.GREENYELLOW, "Green Yellow");
        displayNames.put(ColorNames.CHARTREUSE, "Chartreuse");
        displayNames.put(ColorNames.LAWNGREEN, "Lawn Green");
        displayNames.put(ColorNames.LIME, "Lime");
        displayNames.put(ColorNames.LIMEGREEN, "Lime Green");
        displayNames.put(ColorNames.PALEGREEN, "Pale Green");
        displayNames.put(ColorNames.LIGHTGREEN, "Light Green");
        displayNames.put(ColorNames.MEDIUMSPRINGGREEN, "Medium Spring Green");
        displayNames.put(ColorNames.SPRINGGREEN, "Spring Green");
        displayNames.put(ColorNames.MEDIUMSEAGREEN, "Medium Sea Green");
        displayNames.put(ColorNames.SEAGREEN, "Sea Green");
        displayNames.put(ColorNames.FORESTGREEN, "Forest Green");
        displayNames.put(ColorNames.GREEN, "Green");
        displayNames.put(ColorNames.DARKGREEN, "Dark Green");
        displayNames.put(ColorNames.YELLOWGREEN, "Yellow Green");
        displayNames.put(ColorNames.OLIVEDRAB, "Olive Drab");
        displayNames.put(ColorNames.OLIVE, "Olive");
        displayNames.put(ColorNames.DARKOLIVEGREEN, "Dark Olive Green");
        displayNames.put(ColorNames.MEDIUMAQUAMARINE, "Medium Aquamarine");
        displayNames.put(ColorNames.DARKSEAGREEN, "Dark Sea Green");
        displayNames.put(ColorNames.LIGHTSEAGREEN, "Light Sea Green");
        displayNames.put(ColorNames.DARKCYAN, "Dark Cyan");
        displayNames.put(ColorNames.TEAL, "Teal");
        displayNames.put(ColorNames.CYAN, "Cyan");
        displayNames.put(ColorNames.LIGHTCYAN, "Light Cyan");
        displayNames.put(ColorNames.PALETURQUOISE, "Pale Turquoise");
        displayNames.put(ColorNames.AQUAMARINE, "Aquamarine");
        displayNames.put(ColorNames.TURQUOISE, "Turquoise");
        displayNames.put(ColorNames.MEDIUMTURQUOISE, "Medium Turquoise");
        displayNames.put(ColorNames.DARKTURQUOISE, "Dark Turquoise");
        displayNames.put(ColorNames.CADETBLUE, "Cadet Blue");
        displayNames.put(ColorNames.STEELBLUE, "Steel Blue");
        displayNames.put(ColorNames.LIGHTSTEELBLUE, "Light Steel Blue");
        displayNames.put(ColorNames.POWDERBLUE, "Powder Blue");
        displayNames.put(ColorNames.LIGHTBLUE, "Light Blue");
        displayNames.put(ColorNames.SKYBLUE, "Sky Blue");
        displayNames.put(ColorNames.LIGHTSKYBLUE, "Light Sky Blue");
        displayNames.put(ColorNames.DEEPSKYBLUE, "Deep Sky Blue");
        displayNames.put(ColorNames.DODGERBLUE, "Dodger Blue");
        displayNames.put(ColorNames.CORNFLOWERBLUE, "Cornflower Blue");
        displayNames.put(ColorNames.ROYALBLUE, "Royal Blue");
        displayNames.put(ColorNames.BLUE, "Blue");
        displayNames.put(ColorNames.MEDIUMBLUE, "Medium Blue");
        displayNames.put(ColorNames.DARKBLUE, "Dark Blue");
        displayNames.put(ColorNames.NAVY, "Navy");
        displayNames.put(ColorNames.MIDNIGHTBLUE, "Midnight Blue");
        displayNames.put(ColorNames.CORNSILK, "Cornsilk");
        displayNames.put(ColorNames.BLANCHEDALMOND, "Blanched Almond");
        displayNames.put(ColorNames.BISQUE, "Bisque");
        displayNames.put(ColorNames.NAVAJOWHITE, "Navajo White");
        displayNames.put(ColorNames.WHEAT, "Wheat");
        displayNames.put(ColorNames.BURLYWOOD, "Burly Wood");
        displayNames.put(ColorNames.TAN, "Tan");
        displayNames.put(ColorNames.ROSYBROWN, "Rosy Brown");
        displayNames.put(ColorNames.SANDYBROWN, "Sandy Brown");
        displayNames.put(ColorNames.GOLDENROD, "Goldenrod");
        displayNames.put(ColorNames.DARKGOLDENROD, "Dark Goldenrod");
        displayNames.put(ColorNames.PERU, "Peru");
        displayNames.put(ColorNames.CHOCOLATE, "Chocolate");
        displayNames.put(ColorNames.SADDLEBROWN, "Saddle Brown");
        displayNames.put(ColorNames.SIENNA, "Sienna");
        displayNames.put(ColorNames.BROWN, "Brown");
        displayNames.put(ColorNames.MAROON, "Maroon");
        displayNames.put(ColorNames.WHITE, "White");
        displayNames.put(ColorNames.SNOW, "Snow");
        displayNames.put(ColorNames.HONEYDEW, "Honeydew");
        displayNames.put(ColorNames.MINTCREAM, "Mint Cream");
        displayNames.put(ColorNames.AZURE, "Azure");
        displayNames.put(ColorNames.ALICEBLUE, "Alice Blue");
        displayNames.put(ColorNames.GHOSTWHITE, "Ghost White");
        displayNames.put(ColorNames.WHITESMOKE, "White Smoke");
        displayNames.put(ColorNames.SEASHELL, "Seashell");
        displayNames.put(ColorNames.BEIGE, "Beige");
        displayNames.put(ColorNames.OLDLACE, "Old Lace");
        displayNames.put(ColorNames.FLORALWHITE, "Floral White");
        displayNames.put(ColorNames.IVORY, "Ivory");
        displayNames.put(ColorNames.ANTIQUEWHITE, "Antique White");
        displayNames.put(ColorNames.LINEN, "Linen");
        displayNames.put(ColorNames.LAVENDERBLUSH, "Lavender Blush");
        displayNames.put(ColorNames.MISTYROSE, "Misty Rose");
        displayNames.put(ColorNames.GAINSBORO, "Gainsboro");
        displayNames.put(ColorNames.LIGHTGRAY, "Light Gray");
        displayNames.put(ColorNames.SILVER, "Silver");
        displayNames.put(ColorNames.DARKGRAY, "Dark Gray");
        displayNames.put(ColorNames.GRAY58, "Gray58");
        displayNames.put(ColorNames.GRAY, "Gray");
        displayNames.put(ColorNames.DIMGRAY, "Dim Gray");
        displayNames.put(ColorNames.GRAY36, "Gray36");
        displayNames.put(ColorNames.GRAY25, "Gray25");
        displayNames.put(ColorNames.GRAY14, "Gray14");
        displayNames.put(ColorNames.LIGHTSLATEGRAY, "Light Slate Gray");
        displayNames.put(ColorNames.SLATEGRAY, "Slate Gray");
        displayNames.put(ColorNames.DARKSLATEGRAY, "Dark Slate Gray");
        displayNames.put(ColorNames.BLACK, "Black");
        displayNames.put(ColorNames.TRANSPARENTBLACK, "Transparent Black");
        displayNames.put(ColorNames.TRANSPARENTWHITE, "Transparent White");

        // initialize categories, associating each color with a category of colors
        OrderedMap<ColorNames, CategoryNames> categories = new OrderedMap<>(ColorNames.values().length);

        categories.put(ColorNames.INDIANRED, CategoryNames.RED);
        categories.put(ColorNames.LIGHTCORAL, CategoryNames.RED);
        categories.put(ColorNames.SALMON, CategoryNames.RED);
        categories.put(ColorNames.DARKSALMON, CategoryNames.RED);
        categories.put(ColorNames.RED, CategoryNames.RED);
        categories.put(ColorNames.CRIMSON, CategoryNames.RED);
        categories.put(ColorNames.FIREBRICK, CategoryNames.RED);
        categories.put(ColorNames.DARKRED, CategoryNames.RED);
        categories.put(ColorNames.PINK, CategoryNames.PINK);
        categories.put(ColorNames.LIGHTPINK, CategoryNames.PINK);
        categories.put(ColorNames.HOTPINK, CategoryNames.PINK);
        categories.put(ColorNames.DEEPPINK, CategoryNames.PINK);
        categories.put(ColorNames.MEDIUMVIOLETRED, CategoryNames.PINK);
        categories.put(ColorNames.PALEVIOLETRED, CategoryNames.PINK);
        categories.put(ColorNames.LIGHTSALMON, CategoryNames.ORANGE);
        categories.put(ColorNames.CORAL, CategoryNames.ORANGE);
        categories.put(ColorNames.TOMATO, CategoryNames.ORANGE);
        categories.put(ColorNames.ORANGERED, CategoryNames.ORANGE);
        categories.put(ColorNames.DARKORANGE, CategoryNames.ORANGE);
        categories.put(ColorNames.ORANGE, CategoryNames.ORANGE);
        categories.put(ColorNames.GOLD, CategoryNames.YELLOW);
        categories.put(ColorNames.YELLOW, CategoryNames.YELLOW);
        categories.put(ColorNames.LIGHTYELLOW, CategoryNames.YELLOW);
        categories.put(ColorNames.LEMONCHIFFON, CategoryNames.YELLOW);
        categories.put(ColorNames.LIGHTGOLDENRODYELLOW, CategoryNames.YELLOW);
        categories.put(ColorNames.PAPAYAWHIP, CategoryNames.YELLOW);
        categories.put(ColorNames.MOCCASIN, CategoryNames.YELLOW);
        categories.put(ColorNames.PEACHPUFF, CategoryNames.YELLOW);
        categories.put(ColorNames.PALEGOLDENROD, CategoryNames.YELLOW);
        categories.put(ColorNames.KHAKI, CategoryNames.YELLOW);
        categories.put(ColorNames.DARKKHAKI, CategoryNames.YELLOW);
        categories.put(ColorNames.LAVENDER, CategoryNames.PURPLE);
        categories.put(ColorNames.THISTLE, CategoryNames.PURPLE);
        categories.put(ColorNames.PLUM, CategoryNames.PURPLE);
        categories.put(ColorNames.VIOLET, CategoryNames.PURPLE);
        categories.put(ColorNames.ORCHID, CategoryNames.PURPLE);
        categories.put(ColorNames.MAGENTA, CategoryNames.PURPLE);
        categories.put(ColorNames.MEDIUMORCHID, CategoryNames.PURPLE);
        categories.put(ColorNames.MEDIUMPURPLE, CategoryNames.PURPLE);
        categories.put(ColorNames.BLUEVIOLET, CategoryNames.PURPLE);
        categories.put(ColorNames.DARKVIOLET, CategoryNames.PURPLE);
        categories.put(ColorNames.DARKORCHID, CategoryNames.PURPLE);
        categories.put(ColorNames.DARKMAGENTA, CategoryNames.PURPLE);
        categories.put(ColorNames.PURPLE, CategoryNames.PURPLE);
        categories.put(ColorNames.INDIGO, CategoryNames.PURPLE);
        categories.put(ColorNames.DARKSLATEBLUE, CategoryNames.PURPLE);
        categories.put(ColorNames.SLATEBLUE, CategoryNames.PURPLE);
        categories.put(ColorNames.MEDIUMSLATEBLUE, CategoryNames.PURPLE);
        categories.put(ColorNames.GREENYELLOW, CategoryNames.GREEN);
        categories.put(ColorNames.CHARTREUSE, CategoryNames.GREEN);
        categories.put(ColorNames.LAWNGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.LIME, CategoryNames.GREEN);
        categories.put(ColorNames.LIMEGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.PALEGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.LIGHTGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.MEDIUMSPRINGGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.SPRINGGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.MEDIUMSEAGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.SEAGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.FORESTGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.GREEN, CategoryNames.GREEN);
        categories.put(ColorNames.DARKGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.YELLOWGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.OLIVEDRAB, CategoryNames.GREEN);
        categories.put(ColorNames.OLIVE, CategoryNames.GREEN);
        categories.put(ColorNames.DARKOLIVEGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.MEDIUMAQUAMARINE, CategoryNames.GREEN);
        categories.put(ColorNames.DARKSEAGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.LIGHTSEAGREEN, CategoryNames.GREEN);
        categories.put(ColorNames.DARKCYAN, CategoryNames.GREEN);
        categories.put(ColorNames.TEAL, CategoryNames.GREEN);
        categories.put(ColorNames.CYAN, CategoryNames.BLUE);
        categories.put(ColorNames.LIGHTCYAN, CategoryNames.BLUE);
        categories.put(ColorNames.PALETURQUOISE, CategoryNames.BLUE);
        categories.put(ColorNames.AQUAMARINE, CategoryNames.BLUE);
        categories.put(ColorNames.TURQUOISE, CategoryNames.BLUE);
        categories.put(ColorNames.MEDIUMTURQUOISE, CategoryNames.BLUE);
        categories.put(ColorNames.DARKTURQUOISE, CategoryNames.BLUE);
        categories.put(ColorNames.CADETBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.STEELBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.LIGHTSTEELBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.POWDERBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.LIGHTBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.SKYBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.LIGHTSKYBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.DEEPSKYBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.DODGERBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.CORNFLOWERBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.ROYALBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.BLUE, CategoryNames.BLUE);
        categories.put(ColorNames.MEDIUMBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.DARKBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.NAVY, CategoryNames.BLUE);
        categories.put(ColorNames.MIDNIGHTBLUE, CategoryNames.BLUE);
        categories.put(ColorNames.CORNSILK, CategoryNames.BROWN);
        categories.put(ColorNames.BLANCHEDALMOND, CategoryNames.BROWN);
        categories.put(ColorNames.BISQUE, CategoryNames.BROWN);
        categories.put(ColorNames.NAVAJOWHITE, CategoryNames.BROWN);
        categories.put(ColorNames.WHEAT, CategoryNames.BROWN);
        categories.put(ColorNames.BURLYWOOD, CategoryNames.BROWN);
        categories.put(ColorNames.TAN, CategoryNames.BROWN);
        categories.put(ColorNames.ROSYBROWN, CategoryNames.BROWN);
        categories.put(ColorNames.SANDYBROWN, CategoryNames.BROWN);
        categories.put(ColorNames.GOLDENROD, CategoryNames.BROWN);
        categories.put(ColorNames.DARKGOLDENROD, CategoryNames.BROWN);
        categories.put(ColorNames.PERU, CategoryNames.BROWN);
        categories.put(ColorNames.CHOCOLATE, CategoryNames.BROWN);
        categories.put(ColorNames.SADDLEBROWN, CategoryNames.BROWN);
        categories.put(ColorNames.SIENNA, CategoryNames.BROWN);
        categories.put(ColorNames.BROWN, CategoryNames.BROWN);
        categories.put(ColorNames.MAROON, CategoryNames.BROWN);
        categories.put(ColorNames.WHITE, CategoryNames.WHITE);
        categories.put(ColorNames.SNOW, CategoryNames.WHITE);
        categories.put(ColorNames.HONEYDEW, CategoryNames.WHITE);
        categories.put(ColorNames.MINTCREAM, CategoryNames.WHITE);
        categories.put(ColorNames.AZURE, CategoryNames.WHITE);
        categories.put(ColorNames.ALICEBLUE, CategoryNames.WHITE);
        categories.put(ColorNames.GHOSTWHITE, CategoryNames.WHITE);
        categories.put(ColorNames.WHITESMOKE, CategoryNames.WHITE);
        categories.put(ColorNames.SEASHELL, CategoryNames.WHITE);
        categories.put(ColorNames.BEIGE, CategoryNames.WHITE);
        categories.put(ColorNames.OLDLACE, CategoryNames.WHITE);
        categories.put(ColorNames.FLORALWHITE, CategoryNames.WHITE);
        categories.put(ColorNames.IVORY, CategoryNames.WHITE);
        categories.put(ColorNames.ANTIQUEWHITE, CategoryNames.WHITE);
        categories.put(ColorNames.LINEN, CategoryNames.WHITE);
        categories.put(ColorNames.LAVENDERBLUSH, CategoryNames.WHITE);
        categories.put(ColorNames.MISTYROSE, CategoryNames.WHITE);
        categories.put(ColorNames.TRANSPARENTWHITE, CategoryNames.WHITE);
        categories.put(ColorNames.TRANSPARENTBLACK, CategoryNames.WHITE);
        categories.put(ColorNames.GAINSBORO, CategoryNames.GRAY);
        categories.put(ColorNames.LIGHTGRAY, CategoryNames.GRAY);
        categories.put(ColorNames.SILVER, CategoryNames.GRAY);
        categories.put(ColorNames.DARKGRAY, CategoryNames.GRAY);
        categories.put(ColorNames.GRAY, CategoryNames.GRAY);
        categories.put(ColorNames.GRAY58, CategoryNames.GRAY);
        categories.put(ColorNames.DIMGRAY, CategoryNames.GRAY);
        categories.put(ColorNames.GRAY36, CategoryNames.GRAY);
        categories.put(ColorNames.GRAY25, CategoryNames.GRAY);
        categories.put(ColorNames.GRAY14, CategoryNames.GRAY);
        categories.put(ColorNames.LIGHTSLATEGRAY, CategoryNames.GRAY);
        categories.put(ColorNames.SLATEGRAY, CategoryNames.GRAY);
        categories.put(ColorNames.DARKSLATEGRAY, CategoryNames.GRAY);
        categories.put(ColorNames.BLACK, CategoryNames.GRAY);

        // initialize the map
        namedColors = new OrderedMap<ColorNames, Color>(ColorNames.values().length);

        // put the reference to the colors into the map
        namedColors.put(ColorNames.WHITE, white);
        // OrderedMap keeps keys in put order, so SNOW is index 1 of orderedKeys right after WHITE.
        // Reordering these puts changes the order in which getAllSolid returns colors.
        namedColors.put(ColorNames.SNOW, snow);

        namedColors.put(ColorNames.HONEYDEW, honeydew);
        namedColors.put(ColorNames.MINTCREAM, mintCream);
        namedColors.put(ColorNames.AZURE, azure);
        namedColors.put(ColorNames.ALICEBLUE, aliceBlue);
        namedColors.put(ColorNames.GHOSTWHITE, ghostWhite);
        namedColors.put(ColorNames.WHITESMOKE, whiteSmoke);
        namedColors.put(ColorNames.SEASHELL, seashell);
        namedColors.put(ColorNames.BEIGE, beige);
        namedColors.put(ColorNames.OLDLACE, oldLace);
        namedColors.put(ColorNames.FLORALWHITE, floralWhite);
        namedColors.put(ColorNames.IVORY, ivory);
        // ANTIQUEWHITE is the only entry of this group besides WHITE that stores a public field.
        // Writing to DefinedColors.antiqueWhite therefore also changes what the map returns for
        // this key.
        namedColors.put(ColorNames.ANTIQUEWHITE, antiqueWhite);
        namedColors.put(ColorNames.LINEN, linen);
        namedColors.put(ColorNames.LAVENDERBLUSH, lavenderBlush);
        namedColors.put(ColorNames.MISTYROSE, mistyRose);

        // Starts the red group. From WHITE to MAROON the put order follows the ColorNames
        // declaration order one for one, which keeps map order and enum order aligned.
        namedColors.put(ColorNames.INDIANRED, indianRed);
        namedColors.put(ColorNames.LIGHTCORAL, lightCoral);
        namedColors.put(ColorNames.SALMON, salmon);
        namedColors.put(ColorNames.DARKSALMON, darkSalmon);
        // Stores the public field red itself, not a copy. Setting DefinedColors.red.g changes
        // namedColors.get(ColorNames.RED) as well.
        namedColors.put(ColorNames.RED, red);
        namedColors.put(ColorNames.CRIMSON, crimson);
        // FIREBRICK and DARKRED also store public fields, so these two keys share objects with
        // DefinedColors.firebrick and DefinedColors.darkRed.
        namedColors.put(ColorNames.FIREBRICK, firebrick);
        namedColors.put(ColorNames.DARKRED, darkRed);
        namedColors.put(ColorNames.PINK, pink);
        namedColors.put(ColorNames.LIGHTPINK, lightPink);
        namedColors.put(ColorNames.HOTPINK, hotPink);
        namedColors.put(ColorNames.DEEPPINK, deepPink);
        namedColors.put(ColorNames.MEDIUMVIOLETRED, mediumVioletRed);
        namedColors.put(ColorNames.PALEVIOLETRED, paleVioletRed);
        namedColors.put(ColorNames.LIGHTSALMON, lightSalmon);
        namedColors.put(ColorNames.CORAL, coral);
        namedColors.put(ColorNames.TOMATO, tomato);
        namedColors.put(ColorNames.ORANGERED, orangeRed);
        namedColors.put(ColorNames.DARKORANGE, darkOrange);
        // ORANGE stores a local. Unlike ORANGERED and DARKORANGE just above, its color has no
        // public field.
        namedColors.put(ColorNames.ORANGE, orange);
        namedColors.put(ColorNames.GOLD, gold);
        namedColors.put(ColorNames.YELLOW, yellow);
        namedColors.put(ColorNames.LIGHTYELLOW, lightYellow);
        namedColors.put(ColorNames.LEMONCHIFFON, lemonChiffon);
        namedColors.put(ColorNames.LIGHTGOLDENRODYELLOW, lightGoldenrodYellow);
        namedColors.put(ColorNames.PAPAYAWHIP, papayaWhip);
        namedColors.put(ColorNames.MOCCASIN, moccasin);
        namedColors.put(ColorNames.PEACHPUFF, peachPuff);
        namedColors.put(ColorNames.PALEGOLDENROD, paleGoldenrod);
        namedColors.put(ColorNames.KHAKI, khaki);
        namedColors.put(ColorNames.DARKKHAKI, darkKhaki);
        namedColors.put(ColorNames.LAVENDER, lavender);
        namedColors.put(ColorNames.THISTLE, thistle);
        namedColors.put(ColorNames.PLUM, plum);
        namedColors.put(ColorNames.VIOLET, violet);
        namedColors.put(ColorNames.ORCHID, orchid);
        namedColors.put(ColorNames.MAGENTA, magenta);
        namedColors.put(ColorNames.MEDIUMORCHID, mediumOrchid);
        namedColors.put(ColorNames.MEDIUMPURPLE, mediumPurple);
        namedColors.put(ColorNames.BLUEVIOLET, blueViolet);
        namedColors.put(ColorNames.DARKVIOLET, darkViolet);
        namedColors.put(ColorNames.DARKORCHID, darkOrchid);
        namedColors.put(ColorNames.DARKMAGENTA, darkMagenta);
        namedColors.put(ColorNames.PURPLE, purple);
        namedColors.put(ColorNames.INDIGO, indigo);
        namedColors.put(ColorNames.DARKSLATEBLUE, darkSlateBlue);
        namedColors.put(ColorNames.SLATEBLUE, slateBlue);
        namedColors.put(ColorNames.MEDIUMSLATEBLUE, mediumSlateBlue);
        namedColors.put(ColorNames.GREENYELLOW, greenYellow);
        namedColors.put(ColorNames.CHARTREUSE, chartreuse);
        namedColors.put(ColorNames.LAWNGREEN, lawnGreen);
        // The public lime is (0, 1, 0), green at full intensity.
        namedColors.put(ColorNames.LIME, lime);
        namedColors.put(ColorNames.LIMEGREEN, limeGreen);
        namedColors.put(ColorNames.PALEGREEN, paleGreen);
        namedColors.put(ColorNames.LIGHTGREEN, lightGreen);
        namedColors.put(ColorNames.MEDIUMSPRINGGREEN, mediumSpringGreen);
        namedColors.put(ColorNames.SPRINGGREEN, springGreen);
        namedColors.put(ColorNames.MEDIUMSEAGREEN, mediumSeaGreen);
        namedColors.put(ColorNames.SEAGREEN, seaGreen);
        namedColors.put(ColorNames.FORESTGREEN, forestGreen);
        // The public green is (0, 128/255, 0), about 0.502 in green only. GREEN and LIME therefore
        // map to different values, with GREEN the darker.
        namedColors.put(ColorNames.GREEN, green);
        namedColors.put(ColorNames.DARKGREEN, darkGreen);
        namedColors.put(ColorNames.YELLOWGREEN, yellowGreen);
        namedColors.put(ColorNames.OLIVEDRAB, oliveDrab);
        namedColors.put(ColorNames.OLIVE, olive);
        namedColors.put(ColorNames.DARKOLIVEGREEN, darkOliveGreen);
        namedColors.put(ColorNames.MEDIUMAQUAMARINE, mediumAquamarine);
        namedColors.put(ColorNames.DARKSEAGREEN, darkSeaGreen);
        namedColors.put(ColorNames.LIGHTSEAGREEN, lightSeaGreen);
        namedColors.put(ColorNames.DARKCYAN, darkCyan);
        // TEAL is (0, about 0.502, about 0.502), half of the public cyan in green and blue. Both
        // keys sit next to each other in map order.
        namedColors.put(ColorNames.TEAL, teal);
        namedColors.put(ColorNames.CYAN, cyan);
        namedColors.put(ColorNames.LIGHTCYAN, lightCyan);
        namedColors.put(ColorNames.PALETURQUOISE, paleTurquoise);
        namedColors.put(ColorNames.AQUAMARINE, aquamarine);
        namedColors.put(ColorNames.TURQUOISE, turquoise);
        namedColors.put(ColorNames.MEDIUMTURQUOISE, mediumTurquoise);
        namedColors.put(ColorNames.DARKTURQUOISE, darkTurquoise);
        namedColors.put(ColorNames.CADETBLUE, cadetBlue);
        namedColors.put(ColorNames.STEELBLUE, steelBlue);
        namedColors.put(ColorNames.LIGHTSTEELBLUE, lightSteelBlue);
        namedColors.put(ColorNames.POWDERBLUE, powderBlue);
        namedColors.put(ColorNames.LIGHTBLUE, lightBlue);
        namedColors.put(ColorNames.SKYBLUE, skyBlue);
        namedColors.put(ColorNames.LIGHTSKYBLUE, lightSkyBlue);
        namedColors.put(ColorNames.DEEPSKYBLUE, deepSkyBlue);
        namedColors.put(ColorNames.DODGERBLUE, dodgerBlue);
        namedColors.put(ColorNames.CORNFLOWERBLUE, cornflowerBlue);
        namedColors.put(ColorNames.ROYALBLUE, royalBlue);
        // Stores the public blue at (0, 0, 1). MEDIUMBLUE, DARKBLUE and MIDNIGHTBLUE after it are
        // locals, while NAVY comes from a public field.
        namedColors.put(ColorNames.BLUE, blue);
        namedColors.put(ColorNames.MEDIUMBLUE, mediumBlue);
        namedColors.put(ColorNames.DARKBLUE, darkBlue);
        namedColors.put(ColorNames.NAVY, navy);
        namedColors.put(ColorNames.MIDNIGHTBLUE, midnightBlue);
        namedColors.put(ColorNames.CORNSILK, cornsilk);
        namedColors.put(ColorNames.BLANCHEDALMOND, blanchedAlmond);
        namedColors.put(ColorNames.BISQUE, bisque);
        namedColors.put(ColorNames.NAVAJOWHITE, navajoWhite);
        namedColors.put(ColorNames.WHEAT, wheat);
        namedColors.put(ColorNames.BURLYWOOD, burlywood);
        namedColors.put(ColorNames.TAN, tan);
        namedColors.put(ColorNames.ROSYBROWN, rosyBrown);
        namedColors.put(ColorNames.SANDYBROWN, sandyBrown);
        namedColors.put(ColorNames.GOLDENROD, goldenrod);
        namedColors.put(ColorNames.DARKGOLDENROD, darkGoldenrod);
        namedColors.put(ColorNames.PERU, peru);
        namedColors.put(ColorNames.CHOCOLATE, chocolate);
        namedColors.put(ColorNames.SADDLEBROWN, saddleBrown);
        namedColors.put(ColorNames.SIENNA, sienna);
        namedColors.put(ColorNames.BROWN, brown);
        // MAROON (128/255, 0, 0) closes the brown group and is the last non-gray entry. It comes
        // from a public field, like BROWN and SIENNA before it.
        namedColors.put(ColorNames.MAROON, maroon);

        // In the gray group silver, gray14, slateGray and darkSlateGray are public fields and the
        // rest are locals. Only those four grays can also be reached without the map.
        namedColors.put(ColorNames.GAINSBORO, gainsboro);
        namedColors.put(ColorNames.LIGHTGRAY, lightGray);
        namedColors.put(ColorNames.SILVER, silver);
        namedColors.put(ColorNames.DARKGRAY, darkGray);
        namedColors.put(ColorNames.GRAY58, gray58);
        namedColors.put(ColorNames.GRAY, gray);
        namedColors.put(ColorNames.DIMGRAY, dimGray);
        namedColors.put(ColorNames.GRAY36, gray36);
        namedColors.put(ColorNames.GRAY25, gray25);
        // The public gray14 is 36/255, about 0.141 per channel, the darkest gray put into the map
        // before black.
        namedColors.put(ColorNames.GRAY14, gray14);
        namedColors.put(ColorNames.LIGHTSLATEGRAY, lightSlateGray);
        namedColors.put(ColorNames.SLATEGRAY, slateGray);
        namedColors.put(ColorNames.DARKSLATEGRAY, darkSlateGray);

        // BLACK is the last entry, so namedColors.size is the ColorNames count minus two. get for
        // TRANSPARENTBLACK or TRANSPARENTWHITE returns null, the ObjectMap result for a missing
        // key.
        namedColors.put(ColorNames.BLACK, black);

        // transparentBlack and transparentWhite are not part of the map
        new Color();
    }

    /**
     * <p>Creates an array of colors, which represent a gradient of colors from the start color to the end color</p>
     *
     * @param startColor the first color of the gradient
     * @param endColor   the last color where the gradient ends
     * @param steps      the number of steps, this parameter must be 2 or higher
     * @return an array which contains all colors of the gradient including start and end
     */
    public static Color[] createGradient(Color startColor, Color endColor, int steps) {
        // The array length is steps itself. Steps of 0 gives an empty array without reading either
        // color, and a negative value throws NegativeArraySizeException.
        Color[] gradient = new Color[steps];

        // The blend factor for step i is i/(steps-1), so the first entry gets 0 and the last
        // exactly 1. With steps 3 from black (0,0,0,1) to white (1,1,1,1) the factors are 0, 0.5
        // and 1: black, gray at 0.5 per channel, and white. With steps 1 the divisor is 0, and the
        // float division 0f/0 is NaN, which the stated precondition of 2 or more excludes.
        for (int step = 0; step < steps; step++) {
            // libgdx lerp changes the color it is called on and returns it, so the start color is
            // copied first. Blending startColor directly would alter the caller's object, and
            // later steps would then start from an already moved color.
            Color curColor = startColor.cpy();
            // The cast makes the division float; integer division would give 0 for every step but
            // the last. lerp moves each channel, alpha included, toward endColor by t times the
            // difference and clamps it to [0,1]. With steps 5, red (1,0,0,1) and blue (0,0,1,1),
            // step 1 uses t 0.25 and gives (0.75, 0, 0.25, 1).
            gradient[step] = curColor.lerp(endColor, (float) step / (steps - 1));
        }

        // Each entry is a distinct new Color, so callers can change them without touching
        // startColor, endColor or each other.
        return gradient;
    }

    /**
     * <p>Returns an array which contains all colors with a solid alpha value of 1.0. Transparent colors are filtered and will not be present in the returned array.</p>
     *
     * @return the array with all solid colors.
     */
    public static Array<Color> getAllSolid() {
        // The initial capacity is the map size, the most entries that can pass the filter, so
        // adding never needs to grow the backing array.
        Array<Color> result = new Array<Color>(namedColors.size);

        // Walks the map by index over orderedKeys, which holds put order, so the result follows
        // ColorNames declaration order starting with white. The size is read once, before the
        // loop.
        for (int colPos = 0, colCount = namedColors.size; colPos < colCount; colPos++) {
            // Each key is looked up again to get its value. The Color added is the object stored
            // in the map, and for many keys also a public field, not a copy, so a caller changing
            // an element changes the shared palette.
            Color curColor = DefinedColors.namedColors.get(DefinedColors.namedColors.orderedKeys().get(colPos));

            // The float comparison is exact, so an alpha of 0.999f is dropped. Every color put
            // into the map is built with alpha 1, so an entry is left out only if its alpha was
            // changed later through a shared reference.
            if (curColor.a == 1.0f)
                result.add(curColor);
        }

        // A new Array is built on each call, so adding or removing items in it does not affect
        // namedColors. The Color elements themselves are shared.
        return result;
    }

    /**
     * <p>Returns a copy of the color with a different alpha value</p>
     *
     * @param color   the color
     * @param opacity a float in the range [0, 1] which indicates the opacity. A value of 1.0 means solid and for example 0.7 means 70 percent opaque.
     * @return a copy of the passed color with the new alpha value
     */
    public static Color withAlpha(Color color, float opacity) {
        // Only r, g and b are read from the argument; its alpha is ignored and the argument is
        // left unchanged. withAlpha(red, 0.7f) gives (1, 0, 0, 0.7) as a new object, and red keeps
        // alpha 1. The libgdx four-float constructor clamps its values, so an opacity of 1.5f
        // becomes 1 and -0.2f becomes 0. A null color throws NullPointerException on the field
        // read.
        return new Color(color.r, color.g, color.b, opacity);
    }
}
