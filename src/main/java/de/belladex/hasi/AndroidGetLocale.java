package de.belladex.hasi;

import java.util.Locale;

/**
 * The device locale; Android keeps the default locale in step with the system language.
 */
public class AndroidGetLocale implements GetLocale {
    @Override
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
