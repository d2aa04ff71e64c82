/*
 * Scene2d group that keeps ExtendedActorValues and draws through them. Drawing is clipped by
 * scissors and can use custom blending, a shadow, trails drawn before or after the children, and
 * shearing in place of normal drawing. Leaving the stage disposes the shadow, copies, trails and
 * shear helpers. The transform overrides make Group's protected methods public for ExtendedActor.
 * The image methods return zero or do nothing.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ExtendedGroup extends Group implements ExtendedActor {
    public final ExtendedActorValues actorValues = new ExtendedActorValues(this);

    @Override
    public void applyTransform(Batch batch, Matrix4 matrix4) {
        super.applyTransform(batch, matrix4);
    }

    @Override
    public Matrix4 computeTransform() {
        return super.computeTransform();
    }

    @Override
    public final void setStage(Stage stage) {
        // Disposal happens only when an actor on a stage is set to no stage. Moving straight to
        // another stage keeps the helpers, and final stops subclasses from skipping this.
        if (getStage() != null && stage == null) {
            dispose();
        }
        super.setStage(stage);
    }

    public void dispose() {
        this.actorValues.shadow.dispose();
        this.actorValues.copies.dispose();
        this.actorValues.trails.dispose();
        this.actorValues.shear.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (batch != null) {
            Stage stage = getStage();
            ExtendedActorValues extendedActor = this.actorValues;
            // When applyScissors returns false, nothing is drawn and neither blend nor scissor
            // state is changed.
            if (extendedActor.applyScissors(batch, stage)) {
                // The current actor colour is copied every frame, so the helpers draw with the
                // latest tint and alpha.
                extendedActor.color.set(getColor());
                if (extendedActor.blending) {
                    extendedActor.applyBlend(batch);
                }
                if (extendedActor.shadow.hasShadow()) {
                    extendedActor.shadow.draw(batch, parentAlpha);
                }
                // Ordered trails are drawn before the group, so they appear beneath it, and
                // unordered trails after it, on top.
                if (extendedActor.trails.isDraw() && extendedActor.trails.ordered) {
                    extendedActor.trails.drawTrails(batch, parentAlpha, -1);
                }
                // Shearing replaces normal drawing entirely, and the shear helper is left to
                // render the group itself.
                if (extendedActor.shear.isShearing()) {
                    extendedActor.shear.drawSheared(batch, parentAlpha);
                } else {
                    super.draw(batch, parentAlpha);
                }
                if (extendedActor.trails.isDraw() && !extendedActor.trails.ordered) {
                    extendedActor.trails.drawTrails(batch, parentAlpha, -1);
                }
                if (extendedActor.blending && extendedActor.enabled) {
                    // The usual alpha blending, restored for later actors.
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                }
                // The batch is flushed while the scissor is still active, so pending draws are
                // clipped. A scissor is popped only if one was pushed, which keeps ScissorStack
                // balanced.
                if (extendedActor.clipping) {
                    batch.flush();
                    if (extendedActor.scissorsPushed) {
                        ScissorStack.popScissors();
                    }
                }
            }
        }
    }

    @Override
    public void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);
    }

    @Override
    public void superDraw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public ExtendedActorValues getExtendedActor() {
        return this.actorValues;
    }

    @Override
    public void simpleDraw(Batch batch, float offsetX, float offsetY) {
    }

    @Override
    public void simpleDraw(Batch batch, int frame, float x, float y, float originX, float originY, float scaleX, float scaleY, float rotation) {
    }

    @Override
    public float getImageHeight() {
        return 0.0f;
    }

    @Override
    public float getImageWidth() {
        return 0.0f;
    }

    @Override
    public void resetTransform(Batch batch) {
        super.resetTransform(batch);
    }

    @Override
    public void setRegion(TextureAtlas.AtlasRegion atlasRegion) {
    }
}
