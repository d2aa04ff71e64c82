package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorTrails;

/**
 * Starts the trail of an ExtendedActor. spacing is how long the trail then stays on; 0 keeps it on
 * until the trail is stopped.
 */
public class ActionStartTrail extends TemporalAction {
    public float spacing;

    @Override
    protected void begin() {
        ExtendedActorTrails trails = ((ExtendedActor) target).getExtendedActor().trails;
        trails.setDraw(true);
        trails.lifetime = spacing;
    }

    @Override
    protected void update(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
        spacing = 0;
    }
}
