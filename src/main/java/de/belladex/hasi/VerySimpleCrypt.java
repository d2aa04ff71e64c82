package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;

/**
 * Writes the stored form of a preference value that PrefsAbstract.readSettings reads back: outside
 * desktop, Base64 text between 15 characters of padding on each side; on desktop the plain value.
 */
public final class VerySimpleCrypt {

    private static final String PADDING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static String encrypt(String value) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return value;
        }
        return padding() + Base64Coder.encodeString(value) + padding();
    }

    private static String padding() {
        StringBuilder sb = new StringBuilder(15);
        for (int i = 0; i < 15; i++) {
            sb.append(PADDING.charAt(MathUtils.random(PADDING.length() - 1)));
        }
        return sb.toString();
    }
}
