/*
 * Declares a one-method interface through which an implementation supplies a java.util.Locale.
 */
package de.belladex.hasi;

import java.util.Locale;

public interface GetLocale {
    Locale getLocale();
}
