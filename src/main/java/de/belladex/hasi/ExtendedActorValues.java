package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * The effect state of one ExtendedActor: colour, blending, clipping and the effect helpers. Each
 * helper is reachable under every name its callers use; the names of one helper are the same
 * object.
 */
public class ExtendedActorValues {
    public final ExtendedActor actor;
    public final boolean isGroup;
    public final Color color = new Color();
    public final ExtendedActorShadow shadow, shadowActor;
    public final ExtendedActorCopies copies, copiesActor;
    public final ExtendedActorTrails trails, trailsActor;
    public final ExtendedActorShear shear, shearActor;
    public boolean drawingOtherStuff;
    public boolean blending;
    public boolean enabled;
    public boolean clipping;
    public boolean scissorsPushed;
    public final Rectangle clipArea = new Rectangle(), scissors = new Rectangle();

    public ExtendedActorValues(ExtendedActor owner) {
        this.actor = owner;
        this.isGroup = owner instanceof Group;
        shadow = shadowActor = new ExtendedActorShadow(this);
        copies = copiesActor = new ExtendedActorCopies(this);
        trails = trailsActor = new ExtendedActorTrails(this);
        shear = shearActor = new ExtendedActorShear(this);
    }

    /**
     * Without clipping nothing is pushed and drawing goes on. With clipping, the actor's bounds
     * are pushed as scissors; false means the area is empty and nothing is to be drawn.
     */
    public boolean applyScissors(Batch batch, Stage stage) {
        scissorsPushed = false;
        if (!clipping || stage == null) return true;
        Actor a = (Actor) actor;
        stage.calculateScissors(clipArea.set(a.getX(), a.getY(), a.getWidth(), a.getHeight()), scissors);
        batch.flush();
        scissorsPushed = ScissorStack.pushScissors(scissors);
        return scissorsPushed;
    }

    /**
     * Additive blending, for lights and glows. enabled records whether the batch blends at all, so
     * the drawers restore the normal function only when it was changed.
     */
    public void applyBlend(Batch batch) {
        enabled = batch.isBlendingEnabled();
        if (enabled) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
    }

    public boolean isDrawingOtherStuff() {
        return drawingOtherStuff;
    }

    public void setBlend(boolean blend) {
        blending = blend;
    }

    /**
     * Back to a plain actor: no blending, no clipping and every effect stopped.
     */
    public void reset() {
        blending = clipping = scissorsPushed = drawingOtherStuff = false;
        shadow.dispose();
        copies.dispose();
        trails.dispose();
        shear.dispose();
    }
}
