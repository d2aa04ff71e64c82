package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * An actor that carries ExtendedActorValues. The effect helpers (shadow, trails, copies, shear)
 * reach their owner only through this interface, so the Actor methods they call are listed here.
 */
public interface ExtendedActor {
    void applyTransform(Batch batch, Matrix4 transform);

    Matrix4 computeTransform();

    void drawChildren(Batch batch, float parentAlpha);

    void resetTransform(Batch batch);

    /**
     * The plain draw of the actor, without the effects.
     */
    void superDraw(Batch batch, float parentAlpha);

    ExtendedActorValues getExtendedActor();

    /**
     * Draws the actor's image shifted by the offset.
     */
    void simpleDraw(Batch batch, float offsetX, float offsetY);

    /**
     * Draws the given animation frame (-1 for the current one) at the given position and
     * transform.
     */
    void simpleDraw(Batch batch, int frame, float x, float y, float originX, float originY, float scaleX, float scaleY, float rotation);

    float getImageWidth();

    float getImageHeight();

    void setRegion(TextureAtlas.AtlasRegion region);

    SnapshotArray<Actor> getChildren();

    /**
     * Only images have a shadow position that follows their size.
     */
    default void updateShadow() {
    }

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    float getScaleX();

    float getScaleY();

    float getRotation();

    float getOriginX();

    float getOriginY();

    void setScale(float scaleX, float scaleY);

    void setPosition(float x, float y);
}
