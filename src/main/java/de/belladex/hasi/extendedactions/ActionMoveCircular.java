/*
 * Moves an actor along an ellipse around center, using the radii in radius and going from
 * startAngle through angleSpan degrees, and can turn it to follow the angle. The factory sets
 * radius and startAngle before setPosition, which derives center from the start point. begin
 * records the actor's current rotation as the offset added while rotating.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.SingletonAbstract;

public class ActionMoveCircular extends TemporalAction {
    public float angleSpan;
    public final Vector2 center = new Vector2();
    public boolean hasStartRotation;
    public final Vector2 radius = new Vector2();
    public float rotationOffset;
    public boolean rotating;
    public float startAngle;

    @Override
    public final void begin() {
        setStartRotation(this.actor.getRotation());
    }

    @Override
    public final void end() {
        this.actor.setRotation(SingletonAbstract.normalAbsoluteAngleDegrees(this.actor.getRotation()));
    }

    @Override
    public final void update(float percent) {
        // For example, with startAngle 0, span 90, radius (10, 20) and center (0, 0), percent 0.5
        // gives an angle of 45 and places the actor near (7.07, 14.14).
        float angle = (this.angleSpan * percent) + this.startAngle;

        this.actor.setPosition((MathUtils.cosDeg(angle)*radius.x)+center.x , (MathUtils.sinDeg(angle)*radius.y)+center.y);

        if (this.rotating) {
            // With radii of opposite sign the movement runs the other way round
            boolean reversed = (radius.x < 0.0f && radius.y > 0.0f) || (radius.x > 0.0f && radius.y < 0.0f);
            if (reversed) {
                angle = -angle;
            }
            this.actor.setRotation(angle + this.rotationOffset);
        }
    }

    public Vector2 getEndPos() {
        float endAngle = this.startAngle + this.angleSpan;
        float x = (MathUtils.cosDeg(endAngle)*radius.x)+center.x;
        float y = (MathUtils.sinDeg(endAngle)*radius.y)+center.y;
        return new Vector2(x, y);
    }

    /**
     * Mirrors update at percent 1: the end angle, negated when the radii have opposite signs, is
     * added to the given rotation and the sum is normalized. When not rotating, only the given
     * value is normalized.
     */
    public float getEndRotation(float startRotation) {
        if (this.rotating) {
            float endAngle = this.startAngle + this.angleSpan;
            boolean reversed = (radius.x < 0.0f && radius.y > 0.0f) || (radius.x > 0.0f && radius.y < 0.0f);
            if (reversed) {
                endAngle = -endAngle;
            }
            startRotation += endAngle;
        }
        return SingletonAbstract.normalAbsoluteAngleDegrees(startRotation);
    }

    public float getStartRotation() {
        // Without an explicit start rotation, a negative y radius gives 180 and any other value
        // gives 0.
        return this.hasStartRotation ? this.rotationOffset : this.radius.y < 0.0f ? 180 : 0;
    }

    @Override
    public void reset() {
        super.reset();
        this.radius.setZero();
        this.center.setZero();
        this.rotationOffset = this.startAngle = 0.0f;
        // After reset the defaults are a full 360 degree turn around the origin with zero radii,
        // so a reused action needs new radii and a new center.
        this.angleSpan = 360.0f;
        this.rotating = this.hasStartRotation = false;
    }

    public void setPosition(float startX, float startY) {
        // Solves the start point for the center, so setRadius and startAngle must be set first;
        // for example, start (100, 50), startAngle 0 and radius (10, 10) give center (90, 50).
        this.center.set(startX - (MathUtils.cosDeg(this.startAngle)*radius.x), startY - (radius.y*MathUtils.sinDeg(this.startAngle)));
    }

    public void setRadius(float xRadius, float yRadius) {
        this.radius.set(xRadius, yRadius);
    }

    public void setStartRotation(float startRotation) {
        this.hasStartRotation = true;
        this.rotationOffset = startRotation;
    }
}
