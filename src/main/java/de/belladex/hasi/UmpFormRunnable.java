package de.belladex.hasi;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

/**
 * Dispatch by type; each case casts the objects to its own classes.
 * Type 0 (render thread): first is the HighscoresResponseListener request, second the response
 * text, third the ListModus it was loaded for.
 * Type 1 (UI thread): first is the AndroidUMP, second the Activity, third the AndroidAdHandler.
 */
public final class UmpFormRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int type;

    public UmpFormRunnable(Object first, Object second, Object third, int type) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ScreenHighscoresAbstract highscores = ((HighscoresResponseListener) first).highscores;
                ScreenHighscoresAbstract.ListModus modus = (ScreenHighscoresAbstract.ListModus) third;
                highscores.parsePages(modus, (String) second);
                // Shown only while its list is still chosen; otherwise a later tap shows the pages.
                if (ScreenHighscoresAbstract.currentModus != modus) {
                    break;
                }
                // A response without entries gives no page; asking again would only repeat it.
                if (highscores.pageLists.get(modus).size == 0) {
                    ScreenHighscoresAbstract.showLoadError(highscores);
                    highscores.updatePageButtons(modus);
                } else {
                    highscores.switchPage(modus, 0);
                }
                break;
            default:
                // The dismissed form, with or without error, goes to handleConsentResult.
                UserMessagingPlatform.showPrivacyOptionsForm((Activity) second,
                        new ConsentDismissListener((AndroidUMP) first, (AndroidAdHandler) third, 0));
        }
    }
}
