/*
 * Loads the I18N bundle through the shared asset loader: German for the language code DEU, English
 * for any other value.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public final class LanguagesManager {

    public I18NBundle bundle;

    public void init(String gameLang) {
        SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        if (gameLang.equals("DEU")) {
            bundle = singleton.getAssets().loadBundle(Locale.GERMANY);
            return;
        }
        bundle = singleton.getAssets().loadBundle(Locale.ENGLISH);
    }
}
