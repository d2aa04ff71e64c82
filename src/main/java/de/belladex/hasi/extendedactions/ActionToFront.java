package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Brings the actor to the front of its parent.
 */
public class ActionToFront extends Action {
    @Override
    public boolean act(float delta) {
        target.toFront();
        return true;
    }
}
