/*
 * Registers the Halloween edition's purchasable items and builds its game backgrounds.
 * setPurchaseNames fills the singleton's purchase data in this order: the standard options, nine
 * piece styles each paired with a style object, and six backgrounds, followed by platform-specific
 * shop IDs. The enum indices are the slot numbers in that purchase data. The same numbers are the
 * cases that getGameBackground turns into background objects, so the two enums, the registration
 * lists and the index branches must stay in step.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenBloodOcean;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenBloodrain;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenCemetery;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenDeath;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenNight;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenStandard;
import de.belladex.magicalchemist.styles.StyleHalloween2;
import de.belladex.magicalchemist.styles.StyleHalloweenFullMoon;
import de.belladex.magicalchemist.styles.StyleHalloweenLittleMonsters;
import de.belladex.magicalchemist.styles.StyleHalloweenNightOfTheDeamons;
import de.belladex.magicalchemist.styles.StyleHalloweenRelicBeasts;
import de.belladex.magicalchemist.styles.StyleHalloweenSkulls;
import de.belladex.magicalchemist.styles.StyleHalloweenStandard;
import de.belladex.magicalchemist.styles.StyleHalloweenStrangeCreatures;
import de.belladex.magicalchemist.styles.StyleHalloweenSuperCuteAndDead;

class ObjectStylesHalloween extends StylesAbstractLocal {

    /**
     * Style slots 0 to 8 in declaration order. Each index goes both into the style object's
     * constructor and into the purchase data as its slot.
     */
    public enum StyleNames {
        STANDARD(0),
        HALLOWEEN2(1),
        LITTLEMONSTERS(2),
        NIGHTOFTHEDAEMONS(3),
        FULLMOON(4),
        SKULLS(5),
        RELICBEASTS(6),
        STRANGECREATURES(7),
        SUPERCUTEANDDEAD(8),
        ;

        public final int index;

        StyleNames(int index) { this.index = index; }

    }

    /**
     * Background slots 0 to 5. getGameBackground branches on the same numbers, so index 3 here
     * (BLOODRAIN) yields the blood rain background there.
     */
    public enum BackgroundNames {
        STANDARD(0),
        HALLOWEENNIGHT(1),
        DEATH(2),
        BLOODRAIN(3),
        CEMETERY(4),
        BLOODOCEAN(5),
        ;

        public final int index;

        BackgroundNames(int index) { this.index = index; }

    }

    public ObjectStylesHalloween() {}

    @Override
    public void setPurchaseNames() {
        // The base class setup runs before the edition-specific entries below.
        super.setPurchaseNames();
        // These standard shop IDs hold on every platform except iOS, where the branch further down
        // replaces both of them.
        singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.ADFREE, "adfree");
        singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.UNDO, "undohalloween");

        // Each style is stored under its enum name, a shop name and a new style object built with
        // that same slot index.
        registerStyle(StyleNames.STANDARD, "standard", new StyleHalloweenStandard(StyleNames.STANDARD.index));
        registerStyle(StyleNames.HALLOWEEN2, "halloween2", new StyleHalloween2(StyleNames.HALLOWEEN2.index));
        registerStyle(StyleNames.LITTLEMONSTERS, "littlemonsters", new StyleHalloweenLittleMonsters(StyleNames.LITTLEMONSTERS.index));
        registerStyle(StyleNames.NIGHTOFTHEDAEMONS, "nightofthedaemons", new StyleHalloweenNightOfTheDeamons(StyleNames.NIGHTOFTHEDAEMONS.index));
        registerStyle(StyleNames.FULLMOON, "fullmoon", new StyleHalloweenFullMoon(StyleNames.FULLMOON.index));
        registerStyle(StyleNames.SKULLS, "skulls", new StyleHalloweenSkulls(StyleNames.SKULLS.index));
        registerStyle(StyleNames.RELICBEASTS, "relicbeasts", new StyleHalloweenRelicBeasts(StyleNames.RELICBEASTS.index));
        registerStyle(StyleNames.STRANGECREATURES, "strangecreatures", new StyleHalloweenStrangeCreatures(StyleNames.STRANGECREATURES.index));
        registerStyle(StyleNames.SUPERCUTEANDDEAD, "supercuteanddead", new StyleHalloweenSuperCuteAndDead(StyleNames.SUPERCUTEANDDEAD.index));

        // Backgrounds carry no script object; only the enum name, index and shop name are stored.
        registerBackground(BackgroundNames.STANDARD, "standard");
        registerBackground(BackgroundNames.HALLOWEENNIGHT, "halloweenbackgroundnight");
        registerBackground(BackgroundNames.DEATH, "halloweenbackgrounddeath");
        registerBackground(BackgroundNames.BLOODRAIN, "halloweenbackgroundbloodrain");
        registerBackground(BackgroundNames.CEMETERY, "halloweenbackgroundcemetery");
        registerBackground(BackgroundNames.BLOODOCEAN, "halloweenbackgroundbloodocean");

        // On iOS the shop IDs registered above are replaced by slot index. Only the night and
        // death backgrounds get new IDs; the other four backgrounds keep theirs.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            singleton.purchasesData.changeStdShopId(PurchasesAbstract.PurchaseOptions.ADFREE, "adfreehalloween");
            singleton.purchasesData.changeStdShopId(PurchasesAbstract.PurchaseOptions.UNDO, "undohalloweenfv");

            singleton.purchasesData.changeStyleShopId(StyleNames.STANDARD.index, "standardfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.HALLOWEEN2.index, "halloween2fv");
            singleton.purchasesData.changeStyleShopId(StyleNames.LITTLEMONSTERS.index, "littlemonstersfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.NIGHTOFTHEDAEMONS.index, "nightofthedaemonsfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.FULLMOON.index, "fullmoonfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.SKULLS.index, "skullsfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.RELICBEASTS.index, "relicbeastsfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.STRANGECREATURES.index, "strangecreaturesfv");
            singleton.purchasesData.changeStyleShopId(StyleNames.SUPERCUTEANDDEAD.index, "supercuteanddeadfv");

            singleton.purchasesData.changeBackgroundShopId(BackgroundNames.HALLOWEENNIGHT.index, "halloweenbackgroundnightfv");
            singleton.purchasesData.changeBackgroundShopId(BackgroundNames.DEATH.index, "halloweenbackgrounddeathfv");
        } else {
            // Only platforms other than iOS get the two subscription options; the iOS branch never
            // registers them.
            singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.ABO, "abohalloween");
            singleton.purchasesData.setStd(PurchasesAbstract.PurchaseOptions.ABOYEAR, "abo12halloween");
        }

    }

    /**
     * Passes the enum name twice, once as identifier and once as the fourth argument, together
     * with the slot index, shop name and style object.
     */
    public final void registerStyle(StyleNames style, String name, DataAbstractLocalStyles script) {
        singleton.purchasesData.setStyle(style.toString(), style.index, name, style.toString(), script);
    }

    /**
     * Stores a background under its enum name, slot index and shop name. Unlike registerStyle, no
     * style object is passed.
     */
    public final void registerBackground(BackgroundNames style, String name) {
        singleton.purchasesData.setBackground(style.toString(), style.index, name);
    }

    @Override
    public GameBackgroundAbstract getGameBackground(int index, ScreenAbstract zoomBackground) {
        if (index == 0) {
            return new GameBackgroundHalloweenStandard((ScreenGameInterface) zoomBackground);
        } else if (index == 1) {
            return new GameBackgroundHalloweenNight((ScreenGameInterface) zoomBackground);
        } else if (index == 2) {
            return new GameBackgroundHalloweenDeath((ScreenGameInterface) zoomBackground);
        } else if (index == 3) {
            return new GameBackgroundHalloweenBloodrain((ScreenGameInterface) zoomBackground);
        } else if (index == 4) {
            return new GameBackgroundHalloweenCemetery((ScreenGameInterface) zoomBackground);
        } else if (index == 5) {
            return new GameBackgroundHalloweenBloodOcean((ScreenGameInterface) zoomBackground);
        } else {
            return null;
        }
    }
}
