package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

/**
 * Buttons of the credits screen: 0 rates the app on its store page, 1 shares a link to it and 2
 * opens the developer's page.
 */
public final class CreditsButtonCallable implements Callable<Boolean> {
    public final ScreenCreditsAbstract screen;
    public final int type;

    public CreditsButtonCallable(ScreenCreditsAbstract screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public Boolean call() {
        SingletonAbstract singleton = screen.singleton;
        singleton.getSounds().playButtonSound();
        switch (type) {
            case 0:
                Gdx.net.openURI(getStorePage());
                break;
            case 1:
                singleton.getAchievements().add("SHAREAPP");
                singleton.getAdHandler().shareApp(singleton.getLocalString("app_name") + " " + getStorePage());
                break;
            default:
                screen.openDeveloperStore();
                break;
        }
        return Boolean.FALSE;
    }

    /**
     * The store entry of this app from getAdText, made a link the same way as LayerAds does for an
     * id without "http".
     */
    public String getStorePage() {
        String page = screen.getAdText();
        Application.ApplicationType appType = Gdx.app.getType();
        if (!page.contains("http")) {
            if (appType == Application.ApplicationType.Android) {
                page = "https://play.google.com/store/apps/details?id=" + page;
            } else if (appType == Application.ApplicationType.iOS) {
                page = "https://apps.apple.com/app/id" + page;
            }
        }
        return page;
    }
}
