/*
 * Builds one hidden, centered group per big object around a pooled AlchemistObject, and leaves the
 * motion to subclasses through animate. The constructor calls setupObject, so a subclass override
 * runs before the subclass constructor body. The groups and objects arrays are filled in matching
 * order, and dispose hands the objects back to the asset pool.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.LayoutUtils;

public abstract class BigObject {
    public final Singleton singleton = Singleton.getInstance();
    public final ScreenGameInterface screen;
    public final Array<ExtendedGroup> groups = new Array<>(true, 2);
    public final Array<AlchemistObject> objects = new Array<>(true, 2);

    public BigObject(ScreenGameInterface screen, float size) {
        this.screen = screen;
        setupObject();
    }

    public void setupObject() {
        // The side length comes from LayoutUtils.normalPosition(...).x and sizes both the pooled
        // object and the square group.
        float size = LayoutUtils.normalPosition(singleton).x;
        AlchemistObject alchemistObject = AlchemistObject.obtain(size, AlchemistObject.Choices.BIGOBJECT, 0, 0, 0);
        objects.add(alchemistObject);

        ExtendedGroup group = new ExtendedGroup();
        group.setSize(size, size);
        group.setVisible(false);
        group.setOrigin(Align.center);
        group.addActor(alchemistObject);
        groups.add(group);
    }

    public void dispose() {
        Singleton.getInstance().getAssets().objectPool.freeAll(objects);
    }

    public abstract void animate(AlchemistObject alchemistObject, ExtendedGroup group, Vector2[] path, float pieceSize);
}
