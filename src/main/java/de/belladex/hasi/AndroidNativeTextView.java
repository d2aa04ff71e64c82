/*
 * Wraps an Android TextView inside a ScrollView for the game. Every call that changes these views
 * is posted to the activity's UI thread as a runnable given this object and an action code,
 * because Android views may only be touched on that thread. toHTML prepares ranked text by turning
 * newlines into HTML breaks and marking the player's own lines.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.os.Build;
import android.widget.ScrollView;
import android.widget.TextView;

import com.badlogic.gdx.math.Rectangle;

import java.util.regex.Pattern;

public class AndroidNativeTextView implements NativeTextView {
    public final Activity activity;
    public TextView textView;
    public ScrollView scrollView;

    public AndroidNativeTextView(Activity activity) {this.activity = activity;}

    @Override
    public void fadeOut() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 0));
    }

    @Override
    public void hide() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 3));
    }

    @Override
    public void init() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 1));
    }

    @Override
    public void resetFontsize() {
        setFontsize(SingletonAbstract.unit * 1.6f);
    }

    @Override
    public void setBounds(Rectangle bounds) {
        activity.runOnUiThread(new DispatchRunnable(7, this, bounds));
    }

    @Override
    public void setFontsize(float height) {
        activity.runOnUiThread(new TextSizeFadeRunnable(this, height, 0));
    }

    @Override
    public void setText(String text) {
        activity.runOnUiThread(new DispatchRunnable(6, this, text));
    }

    @Override
    public void show() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 2));
    }


    @Override
    public void showText(String text) {
        // Both calls go through runOnUiThread in this order, so the text is set before the view is
        // shown.
        setText(text);
        show();
    }

    @Override
    public String toHTML(String input) {

        // Below API level 24 the input comes back unchanged, newlines included.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String playerColor = "";

            switch (SingletonAbstract.gameVersion) {
                case MINDSENSUS:
                    playerColor = "000000";
                    break;
                default:
                    playerColor = "FFD700";
            }

            // A line is highlighted only if it ended in a newline, because the pattern needs the
            // trailing break. For example, with the player named Bob and a version other than
            // MINDSENSUS, "3. Bob (120)\n" becomes "<font color=#FFD700><b>3. Bob
            // (120)</b></font><br>". Ranks may have 1 to 5 digits, Pattern.quote keeps regex
            // characters in the name literal, and an empty name skips highlighting.
            input = input.replace("\n", "<br>");

            // highlight the player's own entries
            if (!PrefsAbstract.playerName.equals(""))
                input = input.replaceAll("([0-9]{1,5}\\. " + Pattern.quote(PrefsAbstract.playerName) + " \\(.*?\\))<br>", "<font color=#" + playerColor + "><b>$1</b></font><br>");
        }

        return input;
    }
}
