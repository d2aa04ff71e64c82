/*
 * Redeems user-entered codes. check deals with a few local commands and otherwise sends the
 * lowercased code, a version-specific salt, an MD5 of the two and the current purchase flags to a
 * redeem server as a form POST. The trimmed response body goes to handleCode, which grants ad-free
 * or a bundle of purchases, hands style and background codes to a UserCodeTask on the application
 * thread, passes anything else to the singleton's online redeem, and shows an error if that fails.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;

import java.util.Locale;

public class UserCode {
    public final SingletonAbstract singleton;

    /**
     * Order matters: exact matches come before the contains tests, and a reply that contains both
     * "style" and "background" takes the style branch.
     */
    public final void handleCode(String code) {
        if (code.equals("invalid")) {
            this.singleton.getMessageBox().showInfoOk("message_code_invalid");
            return;
        }
        if (code.equals("adfree")) {
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ADFREE, true);
            // Position setup runs again right after the ad-free flag changes.
            this.singleton.getPositions().init();
            this.singleton.getMessageBox().showInfoOk(this.singleton.getLocalString("message_code_adfree") + this.singleton.getLocalString("code_hint"));
            return;
        }
        if (code.equals("familytest")) {
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE1, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE2, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE3, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE4, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE5, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE6, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE7, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE8, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND1, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND2, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND3, true);
            this.singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND4, true);
            // After granting the bundle, it re-enters with "style1", which takes the style branch
            // and posts a mode-0 UserCodeTask.
            handleCode("style1");
            return;
        }
        if (code.contains("style")) {
            // postRunnable moves the work onto the application thread, because this method is also
            // reached from the HTTP callback.
            Gdx.app.postRunnable(new UserCodeTask(this, code, 0));
            return;
        }
        if (code.contains("background")) {
            Gdx.app.postRunnable(new UserCodeTask(this, code, 1));
        } else {
            // A true result means the singleton handled the code, so no error is shown.
            if (this.singleton.reedemOnlineCode(code)) {
                return;
            }
            this.singleton.getMessageBox().showInfoOk("message_code_error");
        }
    }

    public void check(String code) {
        // The lowercased copy is used only in the request; the local checks below compare the code
        // as typed, so "TEST" does not match "test".
        String lowerCode = code.toLowerCase(Locale.US);
        if (code.length() < 4) {
            this.singleton.getMessageBox().showInfoOk("message_code_invalid");
            return;
        }
        // Example: "style3off" clears purchase "STYLE3". This branch does not return, so the code
        // is also sent to the server afterwards.
        if (code.contains("off")) {
            this.singleton.getPurchases().setPurchase(code.replace("off", "").toUpperCase(Locale.US), false);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && (code.equals("classic9") || code.equals("springtime9")) && this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE5)) {
            handleCode("style5");
            return;
        } else if (code.equals("test")) {
            this.singleton.getMessageBox().showInfoOk("Test 123");
            return;
        } else if (code.equals("debug")) {
            ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getHasiDebug().setOnAndBuild();
            ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_MENU);
            return;
        }
        this.singleton.getMessageBox().showInfo("message_please_wait");
        String A = lowerCode.toLowerCase(Locale.US);
        // Example: for the CLASSIC version the salt is "magicalchemist_classic".
        String b = "magicalchemist_" + SingletonAbstract.gameVersion.toString().toLowerCase(Locale.US);
        String hash = SingletonAbstract.md5(A + b);
        // Eleven booleans in fixed order, ADFREE and then STYLE1 to STYLE10, joined by colons,
        // such as "false:true:false:...".
        String d = this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE1) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE2) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE3) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE4) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE5) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE6) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE7) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE8) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE9) + ":" + this.singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE10);
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://www.code-server.example/redeemcode/code.php");
        // MathUtils.random() is appended as a bare extra field, a float in [0, 1) that differs on
        // each request.
        httpRequest.setContent("a=" + A + "&b=" + b + "&c=" + hash + "&d=" + d + "&" + MathUtils.random());
        httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Timeout in milliseconds, 10 seconds.
        httpRequest.setTimeOut(10000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            // Cancellation and failure both show the same generic error.
            public void cancelled() {
                UserCode.this.singleton.getMessageBox().showInfoOk("message_code_error");
            }

            public void failed(Throwable th) {
                UserCode.this.singleton.getMessageBox().showInfoOk("message_code_error");
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Surrounding whitespace is trimmed so that exact replies such as "invalid" or
                // "adfree" match in handleCode.
                UserCode.this.handleCode(httpResponse.getResultAsString().trim());
            }
        });
    }

    public UserCode() {
        this.singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    }
}
