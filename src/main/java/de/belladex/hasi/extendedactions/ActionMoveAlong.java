/*
 * Moves the target along a path, using the TemporalAction's eased progress from 0 to 1 to pick
 * each point.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor's position along the path.
 */
public class ActionMoveAlong extends TemporalAction {
    public Path<Vector2> path;
    public final Vector2 point = new Vector2();

    @Override
    protected void update(float percent) {
        // point is reused each frame, so nothing is allocated; path must be set before the first
        // update.
        path.valueAt(point, percent);
        target.setPosition(point.x, point.y);
    }

    @Override
    public void reset() {
        super.reset();
        path = null;
    }
}
