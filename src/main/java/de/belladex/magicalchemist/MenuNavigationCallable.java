/*
 * Callable that maps a mode to a choice on the Halloween menu: 0 selects credits, 1 selects
 * options and every other value selects purchases. It always returns false after the selection.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class MenuNavigationCallable implements Callable<Boolean> {

    public final int mode;
    public final ScreenMenuHalloween screen;

    public MenuNavigationCallable(ScreenMenuHalloween screen, int mode) {
        this.mode = mode;
        this.screen = screen;

    }

    @Override
    public final Boolean call() {
        switch (mode) {
            case 0:
                screen.selectChoice(ScreenMenu.Choices.CREDITS);
                break;

            case 1:
                screen.selectChoice(ScreenMenu.Choices.OPTIONS);
                break;

            default:
                screen.selectChoice(ScreenMenu.Choices.PURCHASES);
                break;
        }
        return false;
    }
}
