package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.SandSimAbstract;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;

/**
 * Sand painting screen of another version of the game; this version reaches it by no route and
 * has no sand simulation, so only the chosen material is kept and there is no canvas to clear or
 * write.
 */
public class ScreenSandPainting extends ScreenSandPaintingAbstract {

    public ScreenSandPainting(GameAbstract game) {
        super(game);
        Singleton instance = Singleton.getInstance();
        final Group headline = instance.getHelper().createCompactHeadline();
        stage.addActor(instance.getHelper().createDimmedBackground());
        stage.addActor(headline);

        ExtendedButton homeButton = singleton.getButtons().getHomeButton();
        homeButton.setPosition(SingletonAbstract.screenWidth / 2f - homeButton.getWidth() / 2f, SingletonAbstract.safeInsetBottom);
        stage.addActor(homeButton);
    }

    @Override
    public void selectMaterial(SandSimAbstract.Materials material, int value) {
        currentMaterial = material;
        currentMaterialValue = value;
    }

    @Override
    public void clearSandCanvas() {
        // no canvas without a simulation
    }

    @Override
    public void firstWrite() {
        // nothing painted without a simulation
    }
}
