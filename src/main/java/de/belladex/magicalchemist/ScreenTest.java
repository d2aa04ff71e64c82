package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Developer screen (SCENE_TEST): shows the forms 1 to 12 of the current object style in a grid
 * of four columns, to check the object images.
 */
public class ScreenTest extends ScreenAbstract {

    public static final int COLUMNS = 4;
    public final Array<AlchemistObject> objects = new Array<>(12);

    public ScreenTest(GameAbstract game) {
        super(game, SceneType.SCENE_TEST);
        Singleton instance = Singleton.getInstance();
        final Group headline = instance.getHelper().createCompactHeadline();
        stage.addActor(instance.getHelper().createDimmedBackground());
        stage.addActor(headline);

        final float size = SingletonAbstract.layoutWidth / (COLUMNS + 1f);
        final float left = SingletonAbstract.screenWidth / 2f - COLUMNS * size / 2f;
        final float top = headline.getY() - size;
        for (int form = 1; form <= 12; form++) {
            int col = (form - 1) % COLUMNS;
            int row = (form - 1) / COLUMNS;
            AlchemistObject object = AlchemistObject.obtain(size, size, size, AlchemistObject.Choices.STYLESCREEN, form, -1, col, -row);
            object.changeTexture();
            object.setScreenPosition();
            object.moveBy(left, top);
            object.setVisible(true);
            stage.addActor(object);
            objects.add(object);
        }

        ExtendedButton homeButton = singleton.getButtons().getHomeButton();
        homeButton.setPosition(SingletonAbstract.screenWidth / 2f - homeButton.getWidth() / 2f, SingletonAbstract.safeInsetBottom);
        stage.addActor(homeButton);
    }

    @Override
    public void dispose() {
        super.dispose();
        Singleton.getInstance().getAssets().objectPool.freeAll(objects);
    }
}
