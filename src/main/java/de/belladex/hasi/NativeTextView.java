package de.belladex.hasi;

import com.badlogic.gdx.math.Rectangle;

/**
 * A platform text view over the game, used for the long highscore lists.
 */
public interface NativeTextView {
    void fadeOut();

    void hide();

    void init();

    void resetFontsize();

    void setBounds(Rectangle bounds);

    void setFontsize(float height);

    void setText(String text);

    void show();

    void showText(String text);

    String toHTML(String input);
}
