/*
 * Base scene2d Group for the object layer: it covers the whole screen, draws without its own
 * transform and ignores touch. It declares the operations the game screen calls; the optional ones
 * default to doing nothing, and getExtraFloats defaults to null.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.SingletonAbstract;

public abstract class LayerObjectsAbstract extends Group {

    public final Singleton singleton=Singleton.getInstance();
    public final ExtendedGroup playfieldGroup; // available to transform stuff

    public LayerObjectsAbstract() {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTransform(false);
        setTouchable(Touchable.disabled);
        // playfieldGroup is only created here; LayerObjects sets its bounds and adds it to the
        // layer.
        playfieldGroup = new ExtendedGroup();
    }

    public void dropAllObjects(){}
    public float[] getExtraFloats(){ return null;}
    public void checkGameOver(){}
    public abstract void controlDownNewObjects();
    public abstract void controlMoveNewObjects(float direction);
    public abstract void controlRotateNewObjects();
    public abstract void dispose();
    public abstract Array<AlchemistObject> getObjectList();
    public void objectsFusion(int startRow, int endRow, Vector2 dropDestination) {}
    public void removeFusionBodies() {}
    public abstract void save();
    public void setShaking(boolean shaking){}
    public abstract void showNewObjects();
    public abstract void zoom(float duration);

}
