/*
 * Tests the consent screen, reached from the options or opened directly ahead of a game start,
 * with the app's UMP handling and Google's FormError type. Helpers open it through the options'
 * consent button, tap the touchable child of an option row, and fetch the Android ad handler whose
 * ump status the tests read and set by hand. Setting NOTSET or passing a form error checks the
 * waiting, the error question with its retry, the path to the shop, and the start-anyway
 * countdown.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.android.ump.FormError;

import de.belladex.hasi.AdHandler;
import de.belladex.hasi.AndroidAdHandler;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenConsentAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consent screen from the options, with the UMP stand-in and the statuses it does not give. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    static ScreenConsent openConsent(HalloweenGame run) throws Exception {
        ScreenOptions options = OptionsTest.openOptions(run);
        // tapInList taps the button's image inside the scrolling options list. The 60 frames let
        // the consent screen finish coming in.
        run.tapInList(options.consentButton.image);
        run.until(() -> run.screen() instanceof ScreenConsent, 300);
        run.frames(60);
        return (ScreenConsent) run.screen();
    }

    /** Taps an option row's box. */
    static void choose(HalloweenGame run, Group row) throws Exception {
        // A row holds several actors, and only the touchable ones, such as the box, take the tap.
        for (Actor actor : row.getChildren()) {
            if (actor.isTouchable()) run.tap(actor);
        }
    }

    static AndroidAdHandler ads() {
        // This cast holds only while the singleton's ad handler is the Android one.
        return (AndroidAdHandler) Singleton.getInstance().getAdHandler();
    }

    @Test
    public void consentFormFromTheOptionsReturnsToTheMenu() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenConsent consent = openConsent(run);
        // Opened from the options, the screen returns to the menu when it is done.
        assertEquals(ScreenAbstract.SceneType.SCENE_MENU, ScreenConsentAbstract.startScene);
        // the stand-in's form closes at once without error
        choose(run, consent.firstGroup);
        // After the first option the status is GREAT, and the screen goes back to the menu.
        assertEquals(AdHandler.UMPStatus.GREAT, ads().ump.getStatus());
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 300);
    }

    @Test
    public void notSetRetriesErrorAsksAndTheShopIsOffered() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenConsent consent = openConsent(run);

        // no result yet: the screen keeps asking
        ads().ump.umpStatus = AdHandler.UMPStatus.NOTSET;
        // With the status NOTSET the screen neither leaves nor shows a message; it keeps waiting.
        consent.continueAfterConsent();
        run.frames(30);
        assertSame(consent, run.screen());
        assertTrue(Singleton.getInstance().getMessageBox().groups.isEmpty());

        // the form fails: the three-way question; "try again" shows the form again, which now succeeds
        ads().ump.handleConsentResult(ads(), new FormError(2, "no network"));
        run.frames(10);
        String question = Singleton.getInstance().getLocalString("consent-message-error-ask");
        // The localized string holds the question before '§' and the button labels after it, split
        // by '#'. The first label is the retry.
        assertEquals(question.split("§")[0], run.message());
        run.frames(60);
        run.tapMessageButton(question.split("§")[1].split("#")[0]);
        // A "please wait" message covers the form while it is shown again.
        assertTrue(run.message().startsWith(Singleton.getInstance().getLocalString("please_wait")));
        run.until(() -> run.screen() instanceof ScreenMenuHalloween, 400);
        assertEquals(AdHandler.UMPStatus.GREAT, ads().ump.getStatus());

        // the third choice leads to the shop
        run.frames(100);
        consent = openConsent(run);
        choose(run, consent.thirdGroup);
        // The third option opens the purchase screen.
        run.until(() -> run.screen() instanceof ScreenPurchase, 300);
    }

    @Test
    public void startAnywayCountsDownAndStartsTheGameItWasOpenedFor() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        // Set before the screen opens, startScene makes the countdown end in a game instead of the
        // menu.
        ScreenConsentAbstract.startScene = ScreenAbstract.SceneType.SCENE_GAME;
        run.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CONSENT);
        run.until(() -> run.screen() instanceof ScreenConsent, 300);
        run.frames(60);
        ScreenConsent consent = (ScreenConsent) run.screen();
        // The count is shortened so the test does not have to wait 20 seconds.
        consent.repeatCount = 3; // seconds, 20 in the game

        choose(run, consent.secondGroup);
        String startText = Singleton.getInstance().getLocalString("consent-message-startanyway").split("§")[0];
        // The remaining seconds are appended to the message text.
        assertEquals(startText + " 3", run.message());
        run.frames(70);
        assertEquals(startText + " 2", run.message());
        // OK closes the message; the game starts anyway when the count is over
        run.tapMessageButton("OK");
        // Closing the message does not stop the count. After 62 more frames the consent screen is
        // still showing, and the game follows once the count runs out.
        run.frames(62);
        assertSame(consent, run.screen());
        run.until(() -> run.screen() instanceof ScreenGame, 200);
    }
}
