/*
 * Runs one of two options-screen actions, chosen by mode. Mode 0 disables the OK button before
 * going back, so it acts only while the button is still touchable. Any other mode returns TRUE
 * while the options pane is panning; otherwise it sets the consent screen to continue to the menu
 * and fades out to consent.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.concurrent.Callable;

public final class ScreenOptionsTask implements Callable {

    public final int mode;
    public final ScreenOptionsAbstract screen;

    public ScreenOptionsTask(ScreenOptionsAbstract screenOptionsAbstract, int i) {
        this.mode = i;
        this.screen = screenOptionsAbstract;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                ScreenOptionsAbstract screenOptionsAbstract = this.screen;
                if (screenOptionsAbstract.okButton.isTouchable()) {
                    screenOptionsAbstract.okButton.setTouchable(Touchable.disabled);
                    screenOptionsAbstract.goBack();
                }
                return Boolean.FALSE;
            default:
                ScreenOptionsAbstract screenOptionsAbstract2 = this.screen;
                if (screenOptionsAbstract2.optionsScrollPane.isPanning()) {
                    return Boolean.TRUE;
                }
                ScreenConsentAbstract.startScene = ScreenAbstract.SceneType.SCENE_MENU;
                screenOptionsAbstract2.game.fadeOut(ScreenAbstract.SceneType.SCENE_CONSENT);
                return Boolean.FALSE;
        }
    }
}
