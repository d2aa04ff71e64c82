/*
 * Checks the redeem-code path: text typed into the options screen's code field, sending on ENTER,
 * and the answers UserCode.check gives for short and special codes. The game servers are started
 * before each test and stopped after it, so the code server can answer the requests. Answers
 * arrive on the network thread rather than with a frame, so awaitAnswer polls in real time instead
 * of stepping frames.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.hasi.UserCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.servers.GameServers;

/** A redeem code typed into the options' code field; the code checks. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    /**
     * Started fresh for each test and stopped in stopServers, so no server outlives the test that
     * uses it.
     */
    GameServers servers;

    @Before
    public void startServers() throws Exception {
        servers = HalloweenGame.servers();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /** Waits, without drawing, for the code server's answer (it arrives on the network thread). */
    static void awaitAnswer(HalloweenGame run, String shown) throws InterruptedException {
        // Polls every 50 ms, up to 300 times (about 15 s), then asserts, so a late or wrong answer
        // fails and the assertion reports the message actually shown.
        for (int i = 0; i < 300 && !run.message().equals(shown); i++) Thread.sleep(50);
        assertEquals(shown, run.message());
    }

    @Test
    public void typedCodeIsSentAndTheServersRefusalShows() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        ScreenOptions options = OptionsTest.openOptions(run);
        run.tapInList(options.codeButton.image);
        // After the tap and 70 frames, the field must sit on the stage root and hold the keyboard
        // focus, or the key presses below would not reach it.
        run.frames(70);
        assertSame(options.stage.getRoot(), options.codeTextField.getParent());
        assertSame(options.codeTextField, options.stage.getKeyboardFocus());

        // "familytest", then more than the field's 20 characters
        int[] keys = {KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_Y,
                KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_T};
        for (int key : keys) run.driver.key(key);
        // Twelve 1s are typed but the field holds at most 20 characters, so only 10 of them land:
        // 10 letters + 10 ones = 20.
        for (int i = 0; i < 12; i++) run.driver.key(KeyEvent.KEYCODE_1);
        run.frames(2);
        assertEquals("familytest1111111111", options.codeTextField.getText());

        run.driver.key(KeyEvent.KEYCODE_ENTER);
        run.frames(2);
        String pleaseWait = Singleton.getInstance().getLocalString("message_please_wait");
        // While the request runs, the localized please-wait text is shown as both title and text.
        assertEquals(pleaseWait + "#" + pleaseWait, run.message());
        awaitAnswer(run, Singleton.getInstance().getLocalString("message_code_invalid"));
        run.frames(30);
        // After the refusal, the field is emptied and put back into the code button.
        assertEquals("", options.codeTextField.getText());
        assertSame(options.codeButton, options.codeTextField.getParent());
        // the refused code unlocked nothing
        assertFalse(Singleton.getInstance().getPurchases().getPurchase(PurchaseOptions.STYLE1));
    }

    @Test
    public void codesShorterThan4TestDebugAndOffActLocally() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        Singleton singleton = Singleton.getInstance();
        // "abc" has only 3 characters and is refused at once, with no please-wait step first.
        new UserCode().check("abc");
        assertEquals(singleton.getLocalString("message_code_invalid"), run.message());
        // "test" is answered on the device with a fixed message.
        new UserCode().check("test");
        assertEquals("Test 123#Test 123", run.message());

        // "off" takes the purchase back on this device, then the code still goes to the server
        singleton.getPurchases().setPurchase(PurchaseOptions.ADFREE, true);
        // "adfreeoff" clears ADFREE before any server answer. The please-wait message that follows
        // shows the code is still sent, and the server then refuses it.
        new UserCode().check("adfreeoff");
        assertFalse(singleton.getPurchases().getPurchase(PurchaseOptions.ADFREE));
        assertTrue(run.message().startsWith(singleton.getLocalString("message_please_wait")));
        awaitAnswer(run, singleton.getLocalString("message_code_invalid"));

        // After "debug" turns on debug mode, 120 more frames check that the menu screen stays in
        // place.
        new UserCode().check("debug");
        assertTrue(singleton.getHasiDebug().isDebug());
        run.frames(120);
        assertTrue(run.screen() instanceof ScreenMenuHalloween);
    }
}
