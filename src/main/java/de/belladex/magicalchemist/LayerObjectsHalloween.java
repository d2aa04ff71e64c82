/*
 * Gives the Halloween theme its own object animations. getExtraFloats starts an end-of-game
 * animation on every grid object and returns timing values: the top two rows shake and then fade
 * to transparent red, while all other objects grow and fade one after another. handleObjectPair
 * flies the first object of a pair onto the second and then hides it. shakeObjectsAbove passes a
 * shortened shake to the base layer.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.SingletonAbstract;

//----------------------------------------------------------------------
class LayerObjectsHalloween extends LayerObjects
//----------------------------------------------------------------------
{
    //----------------------------------------------------------------------
    public LayerObjectsHalloween(ScreenGame screen)
    //----------------------------------------------------------------------
    {
        // The false flag is passed to the LayerObjects constructor unchanged.
        super(screen, false);
    }

    //----------------------------------------------------------------------
    @Override
    public final float[] getExtraFloats()
    //----------------------------------------------------------------------
    {
        // Both loops below test the same row condition, so each object gets exactly one of the two
        // animations.
        Array<AlchemistObject> gridObj = getObjectList();
        for (int i = 0; i < gridObj.size; i++) {
            AlchemistObject obj = gridObj.get(i);
            // Row indices from gridSize.y - 2 upward are the top two rows; with gridSize.y = 8,
            // rows 6 and 7 shake.
            if (obj.gridPosition.y >= Difficulty.getCurrentData().gridSize.y - 2) {
                // odd columns start shaking a little later
                obj.addAction
                        (Actions.sequence
                                (Actions.delay(obj.gridPosition.x % 2 * 0.2f),
                                        Actions.parallel
                                                (Actions.repeat
                                                        (6, Actions.sequence(
                                                                Actions.moveBy(0f, SingletonAbstract.unit, 0.2f, Interpolation.sineIn),
                                                                Actions.moveBy(0f, -SingletonAbstract.unit, 0.2f, Interpolation.sineIn))),
                                                        Actions.sequence
                                                                (Actions.delay(0.8f), Actions.color(new Color(1f, 0f, 0f, 0f), 0.4f)))));
            }
        }
        // Start delay for the first non-top object; each later one starts 0.1 s after the one
        // before it.
        float wait = 0.5f;
        for (AlchemistObject obj : gridObj) {
            if (obj.gridPosition.y >= Difficulty.getCurrentData().gridSize.y - 2) {
                // Skipped objects already got the shake animation in the first loop.
                continue;
            }
            // The transparent-red color tween (0.4 s) ends well before the 0.85 s scale-up, so the
            // object disappears while it is still growing.
            obj.addAction
                    (Actions.sequence
                            (Actions.delay(wait),
                                    Actions.parallel
                                            (Actions.scaleTo(1.4f, 1.4f, 0.85f),
                                                    Actions.color(new Color(1f, 0f, 0f, 0f), 0.4f))));
            // After n objects, wait is 0.5 + 0.1·n, which is the start delay the next object would
            // have had.
            wait += 0.1f;
        }
        // Lower bound: with 20 non-top objects wait is 2.5 and becomes 4.0; with 40 it is about
        // 4.5 and stays.
        if (wait < 4.0f) wait = 4.0f;

        // The second value, 0.4, matches the length of the color fade used above.
        return new float[]{wait, 0.4f};
    }

    //----------------------------------------------------------------------
    @Override
    public final void handleObjectPair(AlchemistObject o1, AlchemistObject o2)
    //----------------------------------------------------------------------
    {
        // Raised in draw order so the moving object is drawn on top of the one it lands on.
        o1.toFront();
        // Only o1 is animated; o2 keeps its state. The final hide makes o1 invisible once the 0.3
        // s fade-and-move ends.
        o1.addAction
                (Actions.sequence
                        (Actions.parallel
                                (Actions.fadeOut(0.3f, Interpolation.exp5In),
                                        Actions.moveTo(o2.screenPosition.x, o2.screenPosition.y, 0.3f, Interpolation.swingIn)),
                                Actions.hide()));
    }

    //----------------------------------------------------------------------
    @Override
    public final void shakeObjectsAbove(final int y, final float duration) {
    //----------------------------------------------------------------------
        super.shakeObjectsAbove(y, duration*0.45f);
    }
}
