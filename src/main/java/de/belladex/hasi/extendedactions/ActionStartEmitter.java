package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.belladex.hasi.Emitter;

/**
 * Starts the target emitter, which may be another actor than the one running the action.
 */
public class ActionStartEmitter extends Action {
    @Override
    public boolean act(float delta) {
        ((Emitter) target).start();
        return true;
    }
}
