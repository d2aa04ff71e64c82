/*
 * Returns true, doing nothing else, while the scroll pane pans. Otherwise it marks the button
 * pressed, selects the data set's style, starts the game with -1 as the second argument and
 * returns false.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class StartGameCallable implements Callable {

    public final ScreenStylesAbstract screen;
    public final ExtendedButton button;
    public final DataSet dataSet;

    public StartGameCallable(ScreenStylesAbstract screen, ExtendedButton button, DataSet dataSet) {
        this.screen = screen;
        this.button = button;
        this.dataSet = dataSet;
    }

    @Override
    public Object call() {
        if (this.screen.scrollPane.isPanning()) {
            return true;
        }
        ScreenStylesAbstract.setButtonPressed(this.button, true);
        this.screen.selectStyle(dataSet.nr);
        this.screen.startGame(dataSet.nr, -1);
        return false;
    }
}
