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
        // No copies are kept (isActive is false), so there is nothing to draw.
    }

    public boolean isActive()
    {
        return false;
    }
}
