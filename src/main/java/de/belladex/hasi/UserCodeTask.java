package de.belladex.hasi;

import java.util.Locale;

/**
 * Runs on the render thread after the code server granted a style (type 0) or a background
 * (type 1): the reply names the option ("style5" is STYLE5), which is unlocked and saved.
 */
public final class UserCodeTask implements Runnable {
    public final UserCode userCode;
    public final String code;
    public final int type;

    public UserCodeTask(UserCode userCode, String code, int type) {
        this.userCode = userCode;
        this.code = code;
        this.type = type;
    }

    @Override
    public void run() {
        SingletonAbstract singleton = userCode.singleton;
        singleton.getPurchases().setPurchase(code.toUpperCase(Locale.US), true);
        singleton.getPrefs().saveData();
        String message = type == 0 ? "message_purchase_ok_style" : "message_purchase_ok_background";
        singleton.getMessageBox().showInfoOk(singleton.getLocalString(message) + singleton.getLocalString("code_hint"));
    }
}
