/*
 * Shears the drawing of an ExtendedActor's children. setShearing(true) allocates the vector,
 * affine and matrix on first use, so it must come before setShearValues or drawSheared.
 * drawSheared takes the actor's computed transform, adds the shear, draws the children under it,
 * then resets the batch transform.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class ExtendedActorShear
{

    public Affine2 transform;

    public final ExtendedActorValues values;

    public Matrix4 matrix;

    public Vector2 shearValues;

    public boolean shearing;

    public ExtendedActorShear(ExtendedActorValues extendedActorValues)
    {
        this.values = extendedActorValues;
    }

    public final void drawSheared(Batch batch, float parentAlpha)
    {
        Matrix4 computeTransform = this.values.actor.computeTransform();
        this.matrix.set(computeTransform);
        Affine2 set = this.transform.set(this.matrix);
        // Affine2.shear post-multiplies the shear onto the actor transform before it goes back
        // into the matrix.
        this.matrix.set(set.shear(this.shearValues));
        this.values.actor.applyTransform(batch, this.matrix);
        this.values.actor.drawChildren(batch, parentAlpha);
        this.values.actor.resetTransform(batch);
    }

    public void dispose()
    {
        // Keeps the allocated objects and only zeroes the shear.
        this.shearing = false;
        if(this.shearValues != null)
        {
            this.shearValues.setZero();
        }
    }

    public Vector2 getShearValues()
    {
        return this.shearValues;
    }

    public boolean isShearing()
    {
        return this.shearing;
    }

    public void setShearValues(float x, float y)
    {
        this.shearValues.x = x;
        this.shearValues.y = y;
    }

    public void setShearing(boolean shearing)
    {
        this.shearing = shearing;
        if(shearing && this.shearValues == null)
        {
            this.shearValues = new Vector2();
            this.transform = new Affine2();
            this.matrix = new Matrix4();
        }
    }
}
