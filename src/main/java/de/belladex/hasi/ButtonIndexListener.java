/*
 * Each press plays the button sound first and then hands the index to one screen call. The list
 * buttons and the paging buttons all go through switchPage with a step, and 4 calls goOnline
 * instead. Every button returns FALSE.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

/**
 * Buttons of the highscore screen: 0 local, 1 country, 2 global, 3 gravity list, 4 the online
 * highscores, 5 next page and 6 previous page of the shown list.
 */
public final class ButtonIndexListener implements Callable<Boolean> {
    public final ScreenHighscoresAbstract screen;
    /**
     * Any index outside 0 to 5 falls into the default branch and pages back.
     */
    public final int index;

    public ButtonIndexListener(ScreenHighscoresAbstract screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public Boolean call() {
        screen.singleton.getSounds().playButtonSound();
        switch (index) {
            case 0:
                // The list buttons pass a step of 0, while the paging buttons pass 1 or -1.
                screen.switchPage(ScreenHighscoresAbstract.ListModus.LOCAL, 0);
                break;
            case 1:
                screen.switchPage(ScreenHighscoresAbstract.ListModus.COUNTRY, 0);
                break;
            case 2:
                screen.switchPage(ScreenHighscoresAbstract.ListModus.GLOBAL, 0);
                break;
            case 3:
                screen.switchPage(ScreenHighscoresAbstract.ListModus.LOCALGRAVITY, 0);
                break;
            case 4:
                screen.goOnline();
                break;
            case 5:
                // Paging keeps the list shown now, read from the static currentModus, so it works
                // the same whichever list button came before.
                screen.switchPage(ScreenHighscoresAbstract.currentModus, 1);
                break;
            default:
                screen.switchPage(ScreenHighscoresAbstract.currentModus, -1);
                break;
        }
        return Boolean.FALSE;
    }
}
