/*
 * Blends an ExtendedActor's shear linearly toward amount; begin reads the current value as the
 * start, so the action continues from whatever shear the actor already has.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorShear;

/**
 * Turns shearing on and moves the shear of an ExtendedActor from its value at begin() to amount.
 */
public class ActionShear extends TemporalAction {
    public final Vector2 amount = new Vector2();
    public final Vector2 start = new Vector2();
    public ExtendedActorShear shear;

    @Override
    protected void begin() {
        shear = ((ExtendedActor) target).getExtendedActor().shear;
        shear.setShearing(true);
        start.set(shear.getShearValues());
    }

    @Override
    protected void update(float percent) {
        // Each axis is blended on its own: with start.x 0, amount.x 10 and percent 0.3, x becomes
        // 3.
        shear.setShearValues(start.x + (amount.x - start.x) * percent, start.y + (amount.y - start.y) * percent);
    }

    @Override
    public void reset() {
        super.reset();
        // start is not cleared here because begin overwrites it.
        amount.setZero();
        shear = null;
    }
}
