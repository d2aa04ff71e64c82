package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.belladex.hasi.Emitter;

/**
 * Stops the emitter that runs the action.
 */
public class ActionStopEmitter extends Action {
    @Override
    public boolean act(float delta) {
        ((Emitter) target).stop();
        return true;
    }
}
