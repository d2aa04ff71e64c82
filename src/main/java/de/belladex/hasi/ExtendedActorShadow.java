package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class ExtendedActorShadow
{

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
        this.primaryShadow.setPos(this.values.actor.getWidth(), this.values.actor.getHeight());
    }

    public void dispose()
    {
        this.primaryShadow.reset();
        this.secondaryShadow.reset();
    }

    /**
     * Secondary shadows are drawn first and the primary shadow after them, so the primary lies on
     * top. The actor is drawn last by the caller in its real place; position and scale are put
     * back before returning.
     */
    public final void draw(Batch batch, float f)
    {
        this.values.drawingOtherStuff = true;
        ShadowData suitable = this.primaryShadow;
        // offsetScratch keeps the unscaled actor scale so it can be restored after each scaled
        // pass.
        ExtendedActor actor = this.values.actor;
        if(suitable.scaling && !this.values.isGroup)
        {
            this.offsetScratch.set(actor.getScaleX(), actor.getScaleY());
            actor.setScale(this.offsetScratch.x * suitable.scale.x, this.offsetScratch.y * suitable.scale.y);
        }
        if(this.values.isGroup)
        {
            // Groups are redrawn through a shader that paints them in the shadow colour; single
            // actors use the batch tint instead.
            batch.setShader(ShadowData.shadowShader);
            ShadowData.shadowShader.setUniformf("shadowColorRGBA", suitable.color);
        }
        if(this.values.isGroup)
        {
            if(actor != null)
            {
                float x = actor.getX();
                float y = actor.getY();
                if(this.secondaryShadow.visible)
                {
                    ShadowData suitable2 = this.secondaryShadow;
                    if(suitable2.scaling)
                    {
                        this.offsetScratch.set(actor.getScaleX(), actor.getScaleY());
                        actor.setScale(this.offsetScratch.x * suitable2.scale.x, this.offsetScratch.y * suitable2.scale.y);
                    }
                    // outline: draw the secondary shadow once in each of the four directions
                    for (int p = 0; p < 4; p++)
                    {
                        actor.setPosition(x + (this.secondaryShadow.position.x * ShadowData.directions[p].x), y + (this.secondaryShadow.position.y * ShadowData.directions[p].y));
                        if(this.values.shear.isShearing())
                        {
                            this.values.shear.drawSheared(batch, f);
                        }
                        else
                        {
                            actor.superDraw(batch, f);
                        }
                    }
                    if(this.secondaryShadow.scaling)
                    {
                        actor.setScale(this.offsetScratch.x, this.offsetScratch.y);
                    }
                }
                if(suitable.visible)
                {
                    if(suitable.scaling)
                    {
                        this.offsetScratch.set(actor.getScaleX(), actor.getScaleY());
                        actor.setScale(this.offsetScratch.x * suitable.scale.x, this.offsetScratch.y * suitable.scale.y);
                    }
                    actor.setPosition(x + suitable.position.x, y + suitable.position.y);
                    if(this.values.shear.isShearing())
                    {
                        this.values.shear.drawSheared(batch, f);
                    }
                    else
                    {
                        actor.superDraw(batch, f);
                    }
                    if(this.primaryShadow.scaling)
                    {
                        actor.setScale(this.offsetScratch.x, this.offsetScratch.y);
                    }
                }
                // Every shifted pass moved the real actor, so its original position is restored
                // here.
                actor.setPosition(x, y);
            }
        }
        else
        {
            if(this.secondaryShadow.visible)
            {
                // Shadow alpha is the actor alpha times the shadow alpha times the parent alpha,
                // so the shadow fades with its actor.
                batch.setColor(this.secondaryShadow.color.r, this.secondaryShadow.color.g, this.secondaryShadow.color.b, this.values.color.a * this.secondaryShadow.color.a * f);
                for (int p2 = 0; p2 < 4; p2++)
                {
                    actor.simpleDraw(batch, this.secondaryShadow.position.x * ShadowData.directions[p2].x, this.secondaryShadow.position.y * ShadowData.directions[p2].y);
                }
            }
            if(suitable.visible)
            {
                batch.setColor(suitable.color.r, suitable.color.g, suitable.color.b, this.values.color.a * suitable.color.a * f);
                actor.simpleDraw(batch, suitable.position.x, suitable.position.y);
            }
        }
        if(this.values.isGroup)
        {
            // Puts the batch back on its default shader for the actor's own draw.
            batch.setShader(null);
        }
        if(suitable.scaling && !this.values.isGroup)
        {
            actor.setScale(this.offsetScratch.x, this.offsetScratch.y);
        }
        this.values.drawingOtherStuff = false;
    }

    /**
     * Uses the default shift of 0.05 by 0.025, no scaling, not fixed, and alpha f.
     */
    public final void create(float f)
    {
        create(0.05f, 0.025f, 0.0f, 0.0f, false, f);
    }

    public final void create(float f, float f2)
    {
        create(f, f2, 0.0f, 0.0f, false, 0.5f);
    }

    public final void create(float f, float f2, float f3)
    {
        create(f, f2, 0.0f, 0.0f, false, f3);
    }

    public final void create(float f, float f2, boolean fixed, float alpha)
    {
        create(f, f2, 0.0f, 0.0f, fixed, alpha);
    }

    /**
     * Only groups use the shader path, so only they create the shader. Only the primary shadow is
     * reset; a visible secondary shadow stays.
     */
    public final void create(float f, float f2, float f3, float f4, boolean fixed, float alpha)
    {
        if(this.values.isGroup)
        {
            this.primaryShadow.createShadowShader();
        }
        this.primaryShadow.reset();
        this.primaryShadow.setShift(f, f2);
        this.primaryShadow.setFixed(fixed);
        this.primaryShadow.setAlpha(alpha);
        this.primaryShadow.setScaling(f3, f4);
        build();
    }

    /**
     * Hides both shadows but keeps their settings, unlike dispose, which resets them.
     */
    public final void delete()
    {
        this.primaryShadow.visible = false;
        this.secondaryShadow.visible = false;
    }

    public final boolean hasShadow()
    {
        return this.primaryShadow.visible || this.secondaryShadow.visible;
    }
}
