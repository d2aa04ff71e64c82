/*
 * Draws up to two shadows of an ExtendedActor, reading and flagging state in the shared
 * ExtendedActorValues. The secondary shadow is drawn four times, once in each direction, as an
 * outline; the primary is drawn once at its offset. Groups are drawn through a shadow shader by
 * moving, and maybe scaling, the actor, drawing it and restoring it. Other actors are drawn with a
 * tinted batch and offset simpleDraw calls. create configures and shows the primary shadow, and
 * delete hides both.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class ExtendedActorShadow
{

    /**
     * Holds the actor's original scale while a shadow is drawn scaled, so the scale can be put
     * back afterwards.
     */
    public final Vector2 offsetScratch;

    public final ShadowData primaryShadow;

    public final ExtendedActorValues values;

    public final ShadowData secondaryShadow;

    public ExtendedActorShadow(ExtendedActorValues extendedActorValues)
    {
        this.values = extendedActorValues;
        this.offsetScratch = new Vector2();
        this.primaryShadow = new ShadowData();
        this.secondaryShadow = new ShadowData();
    }

    public final void build()
    {
        this.primaryShadow.visible = true;
        // Shows the primary shadow and gives it the actor's current width and height.
        this.primaryShadow.setPos(this.values.actor.getWidth(), this.values.actor.getHeight());
    }

    public void dispose()
    {
        this.primaryShadow.reset();
        this.secondaryShadow.reset();
    }

    public final void draw(Batch batch, float parentAlpha)
    {
        // Raised for the whole pass so other code can tell a shadow, not the actor itself, is
        // being drawn.
        this.values.drawingOtherStuff = true;
        ShadowData primary = this.primaryShadow;
        ExtendedActor actor = this.values.actor;
        // For non-group actors the primary scaling applies to the whole pass, including the
        // secondary outline, and is undone at the end.
        if(primary.scaling && !this.values.isGroup)
        {
            this.offsetScratch.set(actor.getScaleX(), actor.getScaleY());
            actor.setScale(this.offsetScratch.x * primary.scale.x, this.offsetScratch.y * primary.scale.y);
        }
        if(this.values.isGroup)
        {
            batch.setShader(ShadowData.shadowShader);
            // The shader draws the group in the primary colour, so groups use one colour for both
            // shadows.
            ShadowData.shadowShader.setUniformf("shadowColorRGBA", primary.color);
        }
        if(this.values.isGroup)
        {
            if(actor != null)
            {
                // The actor is moved to each shadow offset in turn, so its true position is saved
                // here and restored once all shadows are drawn.
                float x = actor.getX();
                float y = actor.getY();
                if(this.secondaryShadow.visible)
                {
                    ShadowData secondary = this.secondaryShadow;
                    if(secondary.scaling)
                    {
                        this.offsetScratch.set(actor.getScaleX(), actor.getScaleY());
                        actor.setScale(this.offsetScratch.x * secondary.scale.x, this.offsetScratch.y * secondary.scale.y);
                    }
                    // outline: draw the secondary shadow once in each of the four directions
                    for (int p = 0; p < 4; p++)
                    {
                        // Each copy is offset by the secondary position multiplied, component by
                        // component, by one of the four direction vectors.
                        actor.setPosition(x + (this.secondaryShadow.position.x * ShadowData.directions[p].x), y + (this.secondaryShadow.position.y * ShadowData.directions[p].y));
                        if(this.values.shear.isShearing())
                        {
                            this.values.shear.drawSheared(batch, parentAlpha);
                        }
                        else
                        {
                            actor.superDraw(batch, parentAlpha);
                        }
                    }
                    if(this.secondaryShadow.scaling)
                    {
                        // Restores the scale now, because the primary branch reuses offsetScratch
                        // for its own saved scale.
                        actor.setScale(this.offsetScratch.x, this.offsetScratch.y);
                    }
                }
                if(primary.visible)
                {
                    if(primary.scaling)
                    {
                        this.offsetScratch.set(actor.getScaleX(), actor.getScaleY());
                        actor.setScale(this.offsetScratch.x * primary.scale.x, this.offsetScratch.y * primary.scale.y);
                    }
                    actor.setPosition(x + primary.position.x, y + primary.position.y);
                    if(this.values.shear.isShearing())
                    {
                        this.values.shear.drawSheared(batch, parentAlpha);
                    }
                    else
                    {
                        actor.superDraw(batch, parentAlpha);
                    }
                    if(this.primaryShadow.scaling)
                    {
                        actor.setScale(this.offsetScratch.x, this.offsetScratch.y);
                    }
                }
                actor.setPosition(x, y);
            }
        }
        else
        {
            if(this.secondaryShadow.visible)
            {
                // The alpha is the product of actor, shadow and parent alpha. For example, 0.8 ×
                // 0.5 × 1 gives 0.4.
                batch.setColor(this.secondaryShadow.color.r, this.secondaryShadow.color.g, this.secondaryShadow.color.b, this.values.color.a * this.secondaryShadow.color.a * parentAlpha);
                for (int p2 = 0; p2 < 4; p2++)
                {
                    actor.simpleDraw(batch, this.secondaryShadow.position.x * ShadowData.directions[p2].x, this.secondaryShadow.position.y * ShadowData.directions[p2].y);
                }
            }
            if(primary.visible)
            {
                batch.setColor(primary.color.r, primary.color.g, primary.color.b, this.values.color.a * primary.color.a * parentAlpha);
                actor.simpleDraw(batch, primary.position.x, primary.position.y);
            }
        }
        if(this.values.isGroup)
        {
            batch.setShader(null);
        }
        // Undoes the scale applied at the start of the pass for non-group primary shadows.
        if(primary.scaling && !this.values.isGroup)
        {
            actor.setScale(this.offsetScratch.x, this.offsetScratch.y);
        }
        this.values.drawingOtherStuff = false;
    }

    /**
     * Uses the default shift of 0.05 by 0.025, no scaling, not fixed, and the given alpha.
     */
    public final void create(float alpha)
    {
        create(0.05f, 0.025f, 0.0f, 0.0f, false, alpha);
    }

    public final void create(float shiftX, float shiftY)
    {
        // Uses no scaling, no fixing and half alpha.
        create(shiftX, shiftY, 0.0f, 0.0f, false, 0.5f);
    }

    public final void create(float shiftX, float shiftY, float alpha)
    {
        create(shiftX, shiftY, 0.0f, 0.0f, false, alpha);
    }

    public final void create(float shiftX, float shiftY, boolean fixed, float alpha)
    {
        create(shiftX, shiftY, 0.0f, 0.0f, fixed, alpha);
    }

    public final void create(float shiftX, float shiftY, float scaleX, float scaleY, boolean fixed, float alpha)
    {
        // Groups draw through the shadow shader, so it must exist before the shadow is built.
        // reset clears earlier settings before the new ones apply.
        if(this.values.isGroup)
        {
            this.primaryShadow.createShadowShader();
        }
        this.primaryShadow.reset();
        this.primaryShadow.setShift(shiftX, shiftY);
        this.primaryShadow.setFixed(fixed);
        this.primaryShadow.setAlpha(alpha);
        this.primaryShadow.setScaling(scaleX, scaleY);
        build();
    }

    public final void delete()
    {
        // Hides both shadows without clearing their settings, so hasShadow reports false until
        // create is called again.
        this.primaryShadow.visible = false;
        this.secondaryShadow.visible = false;
    }

    public final boolean hasShadow()
    {
        return this.primaryShadow.visible || this.secondaryShadow.visible;
    }
}
