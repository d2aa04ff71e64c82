/*
 * Keeps one marker string per Mode to tell whether something changed since it was last recorded.
 * For styles and backgrounds the marker is the purchase count as text; for updates it is the MD5
 * of the localized update message. checkStatus builds the current marker, compares it with the
 * stored one and can store it. getData and init turn the markers into "key=value" pairs joined by
 * "§" and back, and the constructor seeds version-specific starting counts.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public final class UpdateMessages {
    public final ObjectMap messages;
    public final SingletonAbstract singleton;

    public enum Mode {
        UPDATE,
        NEWSTYLE,
        NEWBACKGROUND,
    }

    /**
     * Returns true when the current marker equals the stored one; with store set, the current
     * marker then replaces the stored one. Example: stored NEWSTYLE "9" and a style count of 9
     * give "9", so the result is true.
     */
    public boolean checkStatus(Mode mode, boolean store) {
        String string = "";
        switch (mode) {
            case NEWSTYLE:
                SingletonAbstract singletonAbstract = this.singleton;
                // Appending the int to "" gives its decimal text, which matches the stored form
                // such as "9".
                string += singletonAbstract.getPurchases().getPurchasesStyleSize();
                break;
            case NEWBACKGROUND:
                singletonAbstract = this.singleton;
                string += singletonAbstract.getPurchases().getPurchasesBackgroundSize();
                break;
            case UPDATE:
                // The message key ends in "ios" on iOS and in "android" on every other platform.
                String string2 = this.singleton.getLocalString("menu_message_update_" + (Gdx.app.getType() == Application.ApplicationType.iOS ? "ios" : "android"));
                string = SingletonAbstract.md5(string2);
                // rsShown is true only when a hash was stored before and differs from the new one;
                // an empty stored value, as on first run, never sets it.
                PrefsAbstract.rsShown = !string.equals(this.messages.get(Mode.UPDATE)) && !((String) this.messages.get(Mode.UPDATE)).isEmpty();
                break;
        }
        boolean unchanged = string.equals(this.messages.get(mode));
        if (store)
            this.messages.put(mode, string);
        return unchanged;
    }

    public String getData() {
        // Example output: "update=<hash>§newstyle=9§newbackground=5".
        return "update=" + ((String) this.messages.get(Mode.UPDATE)) + "§" + "newstyle=" + ((String) this.messages.get(Mode.NEWSTYLE)) + "§" + "newbackground=" + ((String) this.messages.get(Mode.NEWBACKGROUND));
    }

    public void init(String data) {
        String[] splits = data.split("§");
        // Input without any "§" separator gives one segment and is ignored as a whole.
        if (splits.length > 1) {
            for (String split : splits) {
                String[] args = split.split("=");
                // A pair with an empty value, such as "update=", splits into one element and is
                // skipped, so the existing value stays.
                if (args.length > 1) {
                    try {
                        switch (args[0]) {
                            case "update":
                                this.messages.put(Mode.UPDATE, args[1]);
                                continue;
                            case "newstyle":
                                this.messages.put(Mode.NEWSTYLE, args[1]);
                                continue;
                            case "newbackground":
                                this.messages.put(Mode.NEWBACKGROUND, args[1]);
                            // Falling through into the empty default has no effect.
                            default:
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public UpdateMessages() {
        this.singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        this.messages = new ObjectMap<>(3);
        this.messages.put(Mode.UPDATE, "");
        this.messages.put(Mode.NEWSTYLE, "");
        this.messages.put(Mode.NEWBACKGROUND, "");
        // These seeds act as the baseline counts, so checkStatus on first run only reports a
        // change when purchases differ from them; a version without a case keeps empty strings.
        switch (SingletonAbstract.gameVersion) {
            case CLASSIC:
                this.messages.put(Mode.NEWSTYLE, "9");
                this.messages.put(Mode.NEWBACKGROUND, "5");
                return;
            case SPRINGTIME:
                this.messages.put(Mode.NEWSTYLE, "9");
                this.messages.put(Mode.NEWBACKGROUND, "6");
                return;
            case HALLOWEEN:
                this.messages.put(Mode.NEWSTYLE, "9");
                this.messages.put(Mode.NEWBACKGROUND, "6");
                return;
            case XMAS:
                this.messages.put(Mode.NEWSTYLE, "9");
                this.messages.put(Mode.NEWBACKGROUND, "3");
                return;
            case UNDERTHESEA:
                this.messages.put(Mode.NEWSTYLE, "7");
                this.messages.put(Mode.NEWBACKGROUND, "3");
                return;
            case FORKIDS:
                this.messages.put(Mode.NEWSTYLE, "8");
                this.messages.put(Mode.NEWBACKGROUND, "3");
                return;
            case SHUFFLE:
                this.messages.put(Mode.NEWSTYLE, "5");
                this.messages.put(Mode.NEWBACKGROUND, "0");
                return;
            case ANIMALKINGDOM:
                this.messages.put(Mode.NEWSTYLE, "6");
                this.messages.put(Mode.NEWBACKGROUND, "0");
                return;
        }
    }
}
