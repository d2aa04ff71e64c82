/*
 * Adjusts button creation per game version. In the FORKIDS version, image and label buttons get a
 * shadow on their background image. The home buttons are labels with the localized "menu_menu"
 * text in the ANIMALKINGDOM version, and "button_menu" images in every other version. Both home
 * buttons are built through singleton.getButtons() rather than directly on this object.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.IndexedCallable;

import java.util.concurrent.Callable;

public class Buttons extends ButtonsAbstract {
    public static final int defaultValue = 0;
    /**
     * This one handler instance is passed to every home button this class creates.
     */
    public final IndexedCallable clickHandler = new IndexedCallable(2);


    // customized button creation functions follow:
    @Override
    public ExtendedButtonImage createImageButton(String regionImage, float size, Callable<Boolean> clickHandler) {
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            // The shadow is added to the background image after the base class has built the
            // button.
            final ExtendedButtonImage button = super.createImageButton(regionImage, size, clickHandler);
            button.bgImage.values.shadow.create(0.03f, 0.025f);
            return button;
        } else {
            return super.createImageButton(regionImage, size, clickHandler);
        }
    }

    @Override
    public final ExtendedButtonLabel createLabelButton(String text, float height, Callable<Boolean> clickHandler) {
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            ExtendedButtonLabel button = super.createLabelButton(text, height, clickHandler);
            button.bgImage.values.shadow.create(0.03f, 0.025f);
            return button;
        } else {
            return super.createLabelButton(text, height, clickHandler);
        }
    }

    public ExtendedButton getGameHomeButton() {
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM) {
            // The game-screen variant sizes the button with sideMargin, whereas getHomeButton uses
            // bottomButtonSize for labels.
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_menu"), ButtonsAbstract.sideMargin, clickHandler);
        } else {
            return singleton.getButtons().createImageButton("button_menu", ButtonsAbstract.sideMargin, clickHandler);
        }
    }

    @Override
    public ExtendedButton getHomeButton() {
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.ANIMALKINGDOM) {
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_menu"), ButtonsAbstract.bottomButtonSize, clickHandler);
        } else {
            // This uses the createImageButton overload that takes no size argument.
            return singleton.getButtons().createImageButton("button_menu", clickHandler);
        }
    }
}
