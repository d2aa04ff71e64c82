/*
 * Base for the game versions: the constructor fills the shared Singleton with the version, new
 * country, language, purchase-data and debug managers, the platform services passed in, and the
 * version-specific purchases, assets, styles, positions, sounds, fonts and screen helper, and it
 * resets the static state flags. Each screen setter builds a new screen around this game and
 * passes it to setScreen. The final setters fix that screen for every version, while the non-final
 * ones are left open to subclasses such as the Halloween version.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.CountryManager;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.GetLocale;
import de.belladex.hasi.HasiDebug;
import de.belladex.hasi.LanguagesManager;
import de.belladex.hasi.NativeTextView;
import de.belladex.hasi.PurchasesData;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

public abstract class MagicAlchemist extends GameAbstract {

    public MagicAlchemist(SingletonAbstract.GameVersions gameVersion, GetLocale getLocales, final AdHandler adHandler, NativeTextView nativeTextView, Purchases purchases, ScreenHelper screenHelper, Assets assets, StylesAbstractLocal styles, Positions positions, AssetsSounds assetsSounds, AssetsFonts assetsFonts) {
        super();

        // The static version is assigned before the instance is fetched and filled, so it is
        // already set for everything done below.
        Singleton.gameVersion = gameVersion;
        Singleton singleton = Singleton.getInstance();


        // The country manager is built from the locale reported by the platform.
        singleton.countryManager = new CountryManager(getLocales.getLocale());
        singleton.local = new LanguagesManager();
        singleton.purchasesData = new PurchasesData();
        singleton.hasiDebug = new HasiDebug(this, singleton);

        singleton.adHandler = adHandler;
        singleton.nativeTextView = nativeTextView;

        // These fields are static, so they outlive any earlier game instance in the same process;
        // resetting them here gives each new game a disabled, uninitialized, non-landscape start
        // with no game mode.
        Singleton.enabled = false;
        Singleton.initialized = false;
        Singleton.landscape = false;
        Singleton.gameMode = null;


        singleton.assets = assets;
        singleton.positions = positions;
        singleton.purchases = purchases;
        singleton.sounds = assetsSounds;
        singleton.fonts = assetsFonts;
        singleton.helper = screenHelper;
        singleton.styles = styles;
    }

    @Override
    public Singleton getSingleton() {
        return Singleton.getInstance();
    }

    //
    // Screens
    //
    @Override
    public final void setScreenCredits() {
        setScreen(new ScreenCredits(this));
    }
    @Override
    public final void setScreenPurchase() {
        setScreen(new ScreenPurchase(this));
    }
    @Override
    public final void setScreenStyles() {
        setScreen(new ScreenStyles(this));
    }
    @Override
    public final void setScreenTest() {
        setScreen(new ScreenTest(this));
    }
    @Override
    public final void setScreenOptions() {
        setScreen(new ScreenOptions(this));
    }
    @Override
    public final void setScreenHighscores() {
        setScreen(new ScreenHighscores(this));
    }
    @Override
    public final void setScreenTrial() {
        setScreen(new ScreenTrial(this));
    }
    @Override
    public final void setScreenTips() {
        setScreen(new ScreenTips(this));
    }
    @Override
    public final void setScreenCheckScores() {
        setScreen(new ScreenCheckScores(this));
    }
    /**
     * Unlike most screen setters this one is not final, so a version can supply its own screen.
     * The Halloween subclass does; its test screen is also the only one there is.
     */
    @Override
    public void setScreenTestBackground() {
        setScreen(new ScreenTestBackgroundHalloween(this));
    }

    /**
     * Also not final, so a version can replace the sand painting screen.
     */
    @Override
    public void setScreenSandPainting() {
        setScreen(new ScreenSandPainting(this));
    }

    @Override
    public final void setScreenPromotion() {
        setScreen(new ScreenPromotion(this));
    }

    /**
     * Only this setter takes an argument, and it passes the scene type on to the consent screen.
     */
    @Override
    public final void setScreenConsent(ScreenAbstract.SceneType sceneType) {
        setScreen(new ScreenConsent(this, sceneType));
    }

}// end public abstract class MagicAlchemist extends GameAbstract
