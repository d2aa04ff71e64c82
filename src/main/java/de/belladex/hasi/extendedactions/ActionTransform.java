package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Switches the group's transform, e.g. on for a scale animation and back off afterwards.
 */
public class ActionTransform extends Action {
    public boolean transform;

    @Override
    public boolean act(float delta) {
        ((Group) target).setTransform(transform);
        return true;
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
    }

    @Override
    public void reset() {
        super.reset();
        transform = false;
    }
}
