/*
 * Runnable that takes a screenshot through ScreenShotAbstract. It either takes the shot directly
 * or first posts a copy of itself to the render loop with Gdx.app.postRunnable.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.ScreenShotAbstract;

public final class ScreenShotTask implements Runnable {

    public final int mode;
    public final int index;
    public final int width;
    public final int height;

    public ScreenShotTask(int index, int width, int height, int mode) {

        this.mode = mode;
        this.index = index;
        this.width = width;
        this.height = height;

    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 reposts its values as mode 1, and mode 3 reposts as mode 4, so the shot
                // is taken on a later pass of the render thread.
                Gdx.app.postRunnable(new ScreenShotTask(index, width, height, 1));
                break;
            case 1:
                ScreenShotAbstract.takeShot(index, width, height);
                break;
            case 2:
                ScreenShotAbstract.takeShot(index, width, height);
                break;
            case 3:
                Gdx.app.postRunnable(new ScreenShotTask(index, width, height, 4));
                break;
            default:
                // Modes 4 and above pass index plus width as the index and 1 as the width, so
                // index 2 with width 3 becomes takeShot(5, 1, height).
                ScreenShotAbstract.takeShot(index + width, 1, height);
                break;
        }
    }
}
