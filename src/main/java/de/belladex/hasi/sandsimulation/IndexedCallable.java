package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.GameAbstract;

import java.util.concurrent.Callable;

/**
 * Click handler chosen by index. Index 2, the home button, acts like the back key on the current
 * screen; no other index is used.
 */
public final class IndexedCallable implements Callable<Boolean> {
    public final int index;

    public IndexedCallable(int index) {
        this.index = index;
    }

    @Override
    public Boolean call() {
        if (index == 2) {
            GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
            game.getSingleton().getSounds().playButtonSound();
            game.currentScreen.touchBackButton();
        }
        return Boolean.FALSE;
    }
}
