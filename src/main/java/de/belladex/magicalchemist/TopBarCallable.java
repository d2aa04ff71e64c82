/*
 * Callable behind the game screen's top bar buttons: mode 0 toggles zoom and any other mode
 * attempts an undo. A refused undo returns true; every other path returns false.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class TopBarCallable implements Callable<Boolean> {

    public final int mode;
    public final TopBar bar;

    public TopBarCallable(TopBar bar, int mode) {
        this.mode = mode;
        this.bar = bar;
    }

    @Override
    public final Boolean call() {
        switch (mode) {
            case 0:
                // Zoom toggles only while the game screen accepts touches. Touch is switched off
                // before zoomPlayfield, and the icon shows button_dezoom when zoom is now on and
                // button_zoom when it is off.
                if (bar.sceneGame.isTouchable()) {
                    Prefs.zoom = !Prefs.zoom;
                    bar.sceneGame.setScreenTouchable(false);
                    bar.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.ZOOM);

                    bar.sceneGame.zoomPlayfield(false);
                    // Zoom
                    bar.zoomButton.checkImage.setRegion(bar.singleton.getAssets().getRegion(Prefs.zoom ? "button_dezoom" : "button_zoom"));
                }
                break;

            default:
                // The checks run in order, and the first failure stops the undo with a deny
                // animation: the screen is not touchable, no undos are left, or there is no saved
                // data for the current mode.
                if (!bar.sceneGame.isTouchable()) {
                    bar.undoButton.denyAnimation();
                    return true;
                }

                // The remaining-undo counter is read from the standard playfield data even in
                // gravity mode.
                if (bar.singleton.getPlayfieldDataStd().undoSystem.undoCounter < 1) {
                    bar.undoButton.denyAnimation();
                    bar.singleton.getMessageBox().showInfoOkBlockTouch("undo_no_left");
                    return true;
                }

                // && binds tighter than ||, so this reads as (normal mode with empty standard
                // state) or (gravity mode without gravity data). Any other mode passes straight
                // through to undo.
                if ((Singleton.gameMode == Singleton.GAMEMODE.NORMAL
                        && bar.singleton.getPlayfieldDataStd().undoSystem.savedState.isEmpty())
                        || Singleton.gameMode == Singleton.GAMEMODE.GRAVITY
                        && !bar.singleton.getPlayfieldDataGravity().undoSystem.dataAvailable()) {
                    bar.undoButton.denyAnimation();
                    bar.singleton.getMessageBox().showInfoOkBlockTouch("undo_no_data");
                    return true;
                }

                bar.sceneGame.undo();
                break;
        }
        return false;
    }
}
