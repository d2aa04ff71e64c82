/*
 * Drives the highscore screen with real taps, using a GameServers instance in the same process.
 * The test posts 1001 scores concurrently through HTTP in the game's request form and seeds the
 * local list in the encrypted prefs. It then opens the screen and switches tabs and pages. The
 * helpers read what the native text view shows and which entries are coloured gold. Network lists
 * arrive on the wall clock, so the test waits for them with untilRealTime. The servers are stopped
 * in a finally block.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;
import de.belladex.hasi.SingletonAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.servers.GameServers;

/** The highscore lists in the native text view, with the score server's stand-in and without a server. */
@RunWith(RobolectricTestRunner.class)
public class HighscoresTest {

    /**
     * The cast relies on the Android launcher having installed an AndroidNativeTextView as the
     * singleton's native text view.
     */
    static AndroidNativeTextView view(HalloweenGame run) {
        return (AndroidNativeTextView) run.game.singleton.nativeTextView;
    }

    /** The list's title and the text the native text view shows ("" while it is hidden). */
    static String shown(HalloweenGame run) {
        // Returning "" while the view is hidden lets callers wait on the content as a plain
        // string.
        if (view(run).scrollView.getVisibility() != View.VISIBLE) return "";
        return ((ScreenHighscores) run.screen()).titleLabel.getText() + "\n" + view(run).textView.getText().toString().trim();
    }

    /** The entries shown in gold, each followed by '|'. */
    static String marked(HalloweenGame run) {
        // The cast requires the text view to hold styled text.
        Spanned text = (Spanned) view(run).textView.getText();
        StringBuilder marked = new StringBuilder();
        // Each gold span's text is appended with a '|', in the order getSpans returns them; the
        // local list yields "1. Bob (4.000)|".
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == 0xFFFFD700)
                marked.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('|');
        return marked.toString();
    }

    /** A score sent to the stand-in as the game sends it. */
    static Object submit(String name, int score) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.highscore-server.example/pointsv3/set_score.php").openConnection();
        c.setDoOutput(true);
        // The body carries the score, an MD5 of the score joined to a fixed string, the name, the
        // country USA and the version; the reply body is returned, and "ok" means the score was
        // accepted.
        c.getOutputStream().write(("a=" + score + "&b=" + SingletonAbstract.md5(score + "SALT_PLACEHOLDER") + "&d=" + name + "&l=USA&s=a&v=13").getBytes());
        return new String(c.getInputStream().readAllBytes());
    }

    @Test
    public void tabsPagesOwnEntriesAndOnline() throws Exception {
        HalloweenGame run = HalloweenGame.startToMenu();
        GameServers servers = HalloweenGame.servers();
        try {
            // Player n sends 100000 - n, so P1 leads with 99999, and Bob as player 500 ranks 500th
            // with 99500; 1001 entries make two pages, 1-1000 and a single entry 1001.
            ExecutorService senders = Executors.newFixedThreadPool(20);
            List<Future<Object>> sent = new ArrayList<>();
            for (int i = 1; i <= 1001; i++) {
                int n = i;
                sent.add(senders.submit(() -> submit(n == 500 ? "Bob" : "P" + n, 100000 - n)));
            }
            for (Future<Object> reply : sent) assertEquals("ok", reply.get());
            senders.shutdown();
            PrefsAbstract.playerName = "Bob";
            // Local entries are stored as "name#score§"; flushing and reloading makes the local
            // scores read them, and the list is padded with "- (0)".
            run.game.singleton.getPrefs().putEncrypted("highscores", "Ann#3000§Bob#4000§");
            run.game.singleton.getPrefs().preferences.flush();
            run.game.singleton.getLocalScores().load();

            run.tap(((ScreenMenuHalloween) run.screen()).settingsButton);
            run.until(() -> run.screen() instanceof ScreenHighscores && run.screen().transitionFinished, 300);
            ScreenHighscores screen = (ScreenHighscores) run.screen();
            run.frames(2);
            assertTrue(shown(run), shown(run).startsWith("LOCAL 1-1000\n1. Bob (4.000)\n2. Ann (3.000)\n3. - (0)\n"));
            assertEquals("1. Bob (4.000)|", marked(run));
            assertFalse(screen.nextButton.isVisible());

            // a list that arrives after another was chosen waits for its tab
            run.tap(screen.countryButton);
            run.tap(screen.localButton);
            run.untilRealTime(() -> screen.pageLists.get(ScreenHighscoresAbstract.ListModus.COUNTRY).size == 2, 30000);
            run.frames(2);
            assertTrue(shown(run).startsWith("LOCAL 1-1000\n1. Bob "));
            run.tap(screen.countryButton);
            // Scores are shown with a dot as thousands separator, so 99999 appears as "99.999".
            assertTrue(shown(run), shown(run).startsWith("HALLOWEEN USA 1-1000\n1. P1 (99.999)\n2. P2 (99.998)\n"));
            assertTrue(shown(run).endsWith("\n1000. P1000 (99.000)"));
            assertEquals("500. Bob (99.500)|", marked(run));
            assertTrue(screen.nextButton.isVisible());
            assertFalse(screen.prevButton.isVisible());
            run.tap(screen.nextButton);
            assertEquals("HALLOWEEN USA 1001-2000\n1001. P1001 (98.999)", shown(run));
            assertTrue(screen.prevButton.isVisible());
            assertFalse(screen.nextButton.isVisible());
            run.tap(screen.prevButton);
            assertTrue(shown(run).startsWith("HALLOWEEN USA 1-1000\n1. P1 "));

            run.tap(screen.globalButton);
            // The global list is fetched only when its tab is chosen, so the test again waits on
            // the wall clock.
            run.untilRealTime(() -> shown(run).startsWith("HALLOWEEN GLOBAL 1-1000\n1. P1 (99.999)\n"), 30000);
            run.tap(screen.gravityButton);
            // No gravity scores were sent, so the list holds only the filler entry.
            assertTrue(shown(run).startsWith("GRAVITY 1-1000\n1. - (0)\n"));
            run.tap(screen.localButton);
            assertTrue(shown(run).startsWith("LOCAL 1-1000\n1. Bob "));

            // ONLINE opens the browser with the version and country in the URL, and counts the
            // online-highscores achievement once.
            run.tap(run.find(ExtendedButtonLabel.class, b -> b.label.getText().equals("ONLINE")));
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://scores.example/online-highscores/index.php?v=13&c=USA", browser.getDataString());
            assertEquals(1, Singleton.getInstance().getAchievements().achievementMap.get(Achievements.REQUIREMENTLOCAL.ONLINELHIGHSCORESVIEWED).counter);
        } finally {
            // servers() retries while another run holds the ports, so stopping here frees them for
            // the next run.
            servers.stop();
        }
    }
}
