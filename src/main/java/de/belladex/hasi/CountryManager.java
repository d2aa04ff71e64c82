package de.belladex.hasi;

import com.badlogic.gdx.utils.OrderedMap;

import java.util.Comparator;
import java.util.Locale;

/**
 * The player's country and game language as ISO3 codes, and the table of all countries (ISO3 code
 * to name, ordered by name) for the country choice. Built from the device's Locale before libGDX
 * starts, so it touches no Gdx member.
 */
public class CountryManager {

    public static OrderedMap<String, String> countries;

    // the country of the device's Locale
    public final String country;
    public final String registeredCountry;
    public final String homeCountry;
    // the game language: "DEU" German, any other code English
    public String countryCode;
    // the country the scores are sent and listed under
    public String optionCountry;

    public CountryManager(Locale locale) {
        country = iso3Country(locale.getCountry());
        registeredCountry = country;
        homeCountry = country;
        countryCode = locale.getLanguage().equals(Locale.GERMAN.getLanguage()) ? "DEU" : "USA";
        optionCountry = country.isEmpty() ? "USA" : country;

        final Locale nameLocale = countryCode.equals("DEU") ? Locale.GERMAN : Locale.ENGLISH;
        final OrderedMap<String, String> table = new OrderedMap<>();
        for (String iso2 : Locale.getISOCountries()) {
            String iso3 = iso3Country(iso2);
            if (!iso3.isEmpty()) {
                table.put(iso3, new Locale("", iso2).getDisplayCountry(nameLocale));
            }
        }
        // sorted by name in place: the map's key order is its own list
        table.orderedKeys().sort(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return table.get(a).compareTo(table.get(b));
            }
        });
        countries = table;
    }

    private static String iso3Country(String iso2) {
        try {
            return new Locale("", iso2).getISO3Country();
        } catch (Exception e) {
            return "";
        }
    }

    public String getOptionCountry() {
        return optionCountry;
    }

    public String getOptionLanguage() {
        return countryCode;
    }

    public void setOptionLanguage(String language) {
        countryCode = language;
    }

    public void setLanguageAndCountry(String language, String country) {
        countryCode = language;
        optionCountry = country;
    }
}
