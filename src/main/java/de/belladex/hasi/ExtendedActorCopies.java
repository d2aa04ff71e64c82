package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * clear holds no state to drop, so dispose does nothing beyond calling it.
 */
public class ExtendedActorCopies
{

    public final ExtendedActorValues values;

    public ExtendedActorCopies(ExtendedActorValues extendedActorValues)
    {
        this.values = extendedActorValues;
    }

    public void clear()
    {
    }

    public void dispose()
    {
        clear();
    }

    public void draw(Batch batch, float f, int copyNo)
    {
        if (this.values.actor == null)
            return;
        this.values.actor.getX();
        this.values.actor.getY();
        this.values.actor.getScaleX();
        this.values.actor.getScaleY();
        this.values.actor.getRotation();
        this.values.actor.getWidth();
        this.values.actor.getHeight();
        throw null;
    }

    public boolean isActive()
    {
        return false;
    }
}
