package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

/**
 * The sand painting screen of another version of the game; only the members its callers use. A
 * version that paints builds the menus, controls and simulation into these fields.
 */
public abstract class ScreenSandPaintingAbstract extends ScreenAbstract {

    public SandSimAbstract sandSim;
    public SandSimAbstract.Materials currentMaterial = SandSimAbstract.Materials.SAND;
    public int currentMaterialValue;
    public GestureDetector gestureDetector;
    public boolean leftMenuOpen, rightMenuOpen;
    public Group leftMenu, rightMenu, controls;
    public MenuButton leftMenuButton, rightMenuButton;
    public ControlPanel controlPanel;
    // -1 while the sand painting is not bought
    public int sandPurchaseIndex = -1;

    public ScreenSandPaintingAbstract(GameAbstract game) {
        super(game, SceneType.SCENE_SANDPAINTING);
    }

    /**
     * The button that opens the sand painting from the given screen.
     */
    public static Actor getButton(final Object context) {
        return new ExtendedButtonLabel("sandpainting", ButtonsAbstract.bottomButtonSize, ButtonsAbstract.bottomButtonSize, 0f, null, null, () -> {
            ((ScreenAbstract) context).game.showNewScreenWithTransition(SceneType.SCENE_SANDPAINTING);
            return false;
        });
    }

    /**
     * Hands the chosen material and its value to the painting tools.
     */
    public abstract void selectMaterial(SandSimAbstract.Materials material, int value);

    public abstract void clearSandCanvas();

    /**
     * Writes the first painting after the screen opened.
     */
    public abstract void firstWrite();

    public void showBuyMessage() {
        messageReceiver("SANDBUY_SHOW");
    }

    public static class MenuButton extends Group {
        public Actor icon;
    }

    public static class ControlPanel extends Group {
        public Slider speedSlider;
    }
}
