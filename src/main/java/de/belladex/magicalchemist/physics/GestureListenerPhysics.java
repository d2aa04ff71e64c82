/*
 * Turns arrow keys and pan gestures into moves of the falling new object. Left and right start a
 * repeating stage action that steps the object by an eighth of the object size each time the stage
 * acts, until keyUp cancels it. Down or space drops the object. A mostly horizontal pan moves it
 * by a clamped step, and a long downward pan drops it. Every gesture callback returns false, so
 * events still reach other processors.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Singleton;

public class GestureListenerPhysics implements GestureDetector.GestureListener {
    public final ScreenGamePhysics physics;
    public final Singleton singleton;
    public final float panFactor;
    public final float verticalSwipeThreshold;
    public RepeatAction repeatAction;

    public GestureListenerPhysics(final ScreenGamePhysics physics) {
        this.singleton = Singleton.getInstance();
        this.physics = physics;
        // With motion enabled, pans move faster and a shorter vertical swipe is enough to drop the
        // object.
        this.panFactor = singleton.getPrefs().motionEnabled ? 2f : 1.5f;
        this.verticalSwipeThreshold = SingletonAbstract.unit * (singleton.getPrefs().motionEnabled ? 0.7f : 1.2f);

    }

    public void keyDown(int keycode) {
        ScreenGamePhysics physics = this.physics;
        if ((keycode == Keys.LEFT) || (keycode == Keys.RIGHT)) {
            // Cancels any running repeat first, so pressing the other arrow replaces the movement
            // instead of stacking it.
            keyUp();
            // The step is an eighth of the object size, negative for left.
            repeatAction = Actions.forever(Actions.run(() -> physics.layerObjects.controlMoveNewObjects(keycode == Keys.LEFT ? -singleton.getPositions().getObjectSize() / 8f : singleton.getPositions().getObjectSize() / 8f)));
            physics.stage.addAction(repeatAction);
        }

        if ((keycode == Keys.DOWN) || (keycode == Keys.SPACE)) {
            physics.layerObjects.controlDownNewObjects();
        }
    }

    /**
     * Stop moving the new object
     */
    public void keyUp() {
        // The action is removed through the actor that runs it, which is the stage after keyDown.
        if (repeatAction != null && repeatAction.getActor() != null) {
            repeatAction.getActor().removeAction(repeatAction);
            repeatAction = null;
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        final ScreenGamePhysics physics = this.physics;
        if (!physics.gameOverState && physics.isTouchable()) {
            final float absX = Math.abs(deltaX);
            final float absY = Math.abs(deltaY);

            // On a tie the pan counts as horizontal.
            if (absX >= absY) {
                // The step is clamped to an eighth of the object size: with size 80 the cap is 10,
                // so deltaX 3 with factor 2 moves 6, and deltaX 8 moves 10, not 16.
                final float distance = Math.min(absX * panFactor, singleton.getPositions().getObjectSize() / 8f);
                deltaX = Math.signum(deltaX) * distance;
                physics.layerObjects.controlMoveNewObjects(deltaX);
            } else if (absY > verticalSwipeThreshold) {
                // Pan has predominantly moved down
                if (deltaY > 0) {
                    physics.layerObjects.controlDownNewObjects();
                }
            }
        }

        // Returning false leaves the pan to other processors.
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
