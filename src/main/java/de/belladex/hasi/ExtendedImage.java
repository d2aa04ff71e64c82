/*
 * Shows a texture region, nine-patch or atlas-region animation. While the actor is visible and
 * playing, act advances a timer, and draw turns that timer into a key-frame index, swaps the frame
 * into the TextureRegionDrawable and may run an end callback. Drawing is layered around superDraw
 * in this order: shadow, ordered trails, the image itself (sheared through a matrix when shearing
 * is on), copies, then unordered trails. Scissors and blending are set up and undone through the
 * shared ExtendedActorValues. A flag cleared at the end of draw makes validate do its layout work
 * at most once per draw, and leaving a stage disposes the helper actors.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.concurrent.Callable;

public class ExtendedImage extends Image implements ExtendedActor {

    /**
     * Holds the shadow, trails, copies and shear helpers plus the scissor, blend and colour state
     * that draw and superDraw share.
     */
    public final ExtendedActorValues values;
    public Animation animation;
    /**
     * Controls whether draw swaps key frames; playing separately controls whether act advances
     * animationTimer.
     */
    public boolean animating;
    public boolean playing;
    public float animationTimer;
    public Callable animationEndCallable;
    public boolean hasAnimationEndCallable;
    /**
     * -1 means no key frame has been applied yet, so the next animating draw always sets a region;
     * simpleDraw treats -1 as "use region".
     */
    public int currentFrame = -1;
    /**
     * Reset to false at the end of each completed draw so the next draw runs super.validate once.
     */
    public boolean validated = false;
    public TextureAtlas.AtlasRegion region;

    {
        // Instance initializers run after the superclass constructor and before each constructor
        // body, so every constructor body here sees a non-null values.
        values = new ExtendedActorValues(this);
    }

    public ExtendedImage(Image image) {
        // Assumes the given image's drawable is a TextureRegionDrawable; its region is wrapped in
        // a new AtlasRegion by the TextureRegion constructor.
        this(((TextureRegionDrawable) image.getDrawable()).getRegion());
    }

    public ExtendedImage(Texture texture) {
        super(texture);
        // Wraps the whole texture as an AtlasRegion so region-based drawing in simpleDraw has a
        // region to use.
        this.region = new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public ExtendedImage(Animation<TextureAtlas.AtlasRegion> animation) {
        this(0, animation);
    }

    public ExtendedImage(int index, Animation<TextureAtlas.AtlasRegion> animation) {
        this(animation.getKeyFrame(index));
        // setAnim switches to key frame 0 and resets the timer to 0 and currentFrame to -1, so the
        // frame matching index is applied on the first draw.
        setAnim(animation);
        // Set after setAnim, which zeroed it, so playback starts at frame index: index 3 with 0.1
        // s frames gives 0.3 s.
        animationTimer = index * animation.getFrameDuration();
    }

    public ExtendedImage(TextureRegion region) {
        super(region);
        this.region = new TextureAtlas.AtlasRegion(region);
    }

    public ExtendedImage(TextureAtlas.AtlasRegion region) {
        super(region);
        this.region = region;
    }

    public ExtendedImage(NinePatch ninePatch) {
        super(ninePatch);
    }

    public ExtendedImage() {
        // The cast selects the Drawable overload; with no drawable, draw returns at once until
        // setRegion creates one.
        super((Drawable) null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The timer only moves while visible, so a hidden animation pauses instead of skipping
        // ahead.
        if (isVisible() && animation != null && playing) {
            animationTimer += delta;
        }
    }

    @Override
    public void clearActions() {
        super.clearActions();
        // Clearing actions also turns shearing and trail drawing off.
        values.shearActor.setShearing(false);
        values.trailsActor.setDraw(false);
    }

    public final void clearAnimation() {
        // Stops frame swapping but keeps the current region, the animation and the playing flag.
        animating = false;
        animationTimer = 0f;
    }

    @Override
    public void setStage(Stage stage) {
        // Disposes only when leaving a stage for none; passing a new non-null stage keeps the
        // helpers.
        if (this.getStage() != null && stage == null) {
            dispose();
        }
        super.setStage(stage);
    }

    public void dispose() {
        values.shadowActor.dispose();
        values.copiesActor.dispose();
        values.trailsActor.dispose();
        values.shearActor.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (batch == null || getDrawable() == null) return;
        Stage stage = getStage();
        // A false result skips the whole draw.
        if (!values.applyScissors(batch, stage)) return;
        // Copied every draw so the shear path in superDraw uses the current actor colour.
        values.color.set(this.getColor());
        if (values.blending) {
            values.applyBlend(batch);
        }
        if (animating) {
            int frameNow = animation.getKeyFrameIndex(animationTimer);
            // The region is only replaced when the index changes; draws that show the same frame
            // fall through to the end-callback check.
            if (currentFrame != frameNow) {
                currentFrame = frameNow;
                region = ((TextureAtlas.AtlasRegion[]) animation.getKeyFrames())[currentFrame];
                ((TextureRegionDrawable) getDrawable()).setRegion(region);
            } else if (hasAnimationEndCallable && animation.isAnimationFinished(animationTimer)) {
                // Starts true, so a callable that throws is logged and then cleared like one that
                // returned true; false keeps it for the next draw.
                boolean result = true;
                try {
                    result = (boolean) animationEndCallable.call();
                } catch (Exception e) {
                    Gdx.app.error("ExtendedImage", "Animation end callable failed", e);
                }
                if (result)
                    hasAnimationEndCallable = false;
            }
        }
        validate();
        {
            ExtendedActorShadow shadowActor = values.shadowActor;
            if (shadowActor.hasShadow()) {
                shadowActor.draw(batch, parentAlpha);
            }
        }
        {
            ExtendedActorTrails trailsActor = values.trailsActor;
            if (trailsActor.isDraw()) {
                // Ordered trails are drawn beneath the image, unordered ones at 165 on top of the
                // image and its copies.
                if (trailsActor.ordered) trailsActor.drawTrails(batch, parentAlpha, currentFrame);
            }
        }
        superDraw(batch, parentAlpha);
        {
            ExtendedActorCopies copiesActor = values.copiesActor;
            if (copiesActor.isActive()) {
                copiesActor.draw(batch, parentAlpha, currentFrame);
            }
        }
        {
            ExtendedActorTrails trailsActor = values.trailsActor;
            if (trailsActor.isDraw()) {
                if (!trailsActor.ordered) trailsActor.drawTrails(batch, parentAlpha, currentFrame);
            }
        }

        // Puts back standard alpha blending after applyBlend changed the blend function for this
        // actor.
        if (values.blending && values.enabled) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        if (values.clipping) {
            // Flushes while the scissor is still active so already batched sprites are clipped
            // before it is popped.
            batch.flush();
            if (values.scissorsPushed)
                ScissorStack.popScissors();
        }
        validated = false;
    }

    @Override
    public final void updateShadow() {
        // Invalidates before the early returns so layout is redone even when there is no shadow to
        // move.
        invalidate();
        // values can only be null if this runs before the instance initializer, i.e. during the
        // superclass constructor.
        if (values == null) return;
        if (values.isDrawingOtherStuff()) return;
        ExtendedActorShadow shadowActor = values.shadowActor;
        if (!shadowActor.hasShadow()) return;
        // Offsets the primary shadow by the actor's width to the right and its height downward.
        shadowActor.primaryShadow.setPos(getWidth(), -getHeight());
    }

    public final float getAnimDuration() {
        return animation.getAnimationDuration();
    }

    @Override
    public ExtendedActorValues getExtendedActor() {
        return values;
    }

    @Override
    public SnapshotArray<Actor> getChildren() {
        // The image has no children, so callers through ExtendedActor get null rather than an
        // empty array.
        return null;
    }

    public final TextureRegion getRegion() {
        // Casts, so this requires the drawable to be a TextureRegionDrawable.
        return ((TextureRegionDrawable) getDrawable()).getRegion();
    }

    public final void playAnimation() {
        playing = true;
    }

    public final void resetAnimationTimer() {
        animationTimer = 0f;
    }

    /**
     * Drops region and animation but leaves the drawable, playing and animationTimer as they are.
     */
    public void resetValues() {
        region = null;
        animation = null;
        animating = false;
        values.reset();
        setScaling(Scaling.stretch);
        setScale(1f, 1f);
    }

    /**
     * Changes the actor's own Color object in place.
     */
    public void setAlpha(float alpha) {
        Color color = this.getColor();
        color.a = alpha;
    }

    public final void setAnim(Animation<TextureAtlas.AtlasRegion> animation) {
        setAnim(animation, null);
    }

    public final void setAnim(Animation<TextureAtlas.AtlasRegion> animation, Callable<Boolean> animationEndCallable) {
        if (animation == null)
            return;
        // Goes through setRegion so a drawable is created if none exists before frames are swapped
        // into it.
        this.setRegion(animation.getKeyFrame(0f));
        playing = true;
        animationTimer = 0f;
        // -1 forces the first draw to apply the key frame for the timer.
        currentFrame = -1;
        this.animation = animation;
        this.animating = true;
        this.animationEndCallable = animationEndCallable;
        hasAnimationEndCallable = animationEndCallable != null;
    }

    public final void setAnimationEndCallable(Callable<Boolean> animationEndCallable) {
        this.animationEndCallable = animationEndCallable;
        hasAnimationEndCallable = animationEndCallable != null;
    }

    public final void setAnimationTimer(float time) {
        animationTimer = time;
    }

    @Override
    public void simpleDraw(Batch batch, float offsetX, float offsetY) {
        float x = getX(), y = getY();
        float scaleX = getScaleX(), scaleY = getScaleY();
        Drawable drawable = getDrawable();
        if (batch == null || drawable == null) return;
        if (drawable instanceof TransformDrawable) {
            float rotation = getRotation();
            if (scaleX != 1 || scaleY != 1 || rotation != 0) {
                ((TransformDrawable) drawable).draw(batch, getImageX() + (x + offsetX), getImageY() + (y + offsetY),
                        getOriginX() - getImageX(), getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX,
                        scaleY, rotation);
                return;
            }
        }
        drawable.draw(batch, getImageX() + (x + offsetX), getImageY() + (y + offsetY), getImageWidth() * scaleX,
                getImageHeight() * scaleY);
    }

    public final void setPlayMode(Animation.PlayMode playMode) {
        animation.setPlayMode(playMode);
    }

    public void setRegion(TextureRegion region) {
        // Wrapping in a new AtlasRegion keeps the region field an AtlasRegion.
        setRegion(new TextureAtlas.AtlasRegion(region));
    }

    @Override
    public void setRegion(TextureAtlas.AtlasRegion region) {
        // A null drawable, as left by the no-argument constructor, gets a new
        // TextureRegionDrawable; otherwise the region is swapped into the existing one.
        if (((TextureRegionDrawable) getDrawable()) == null)
            setDrawable(new TextureRegionDrawable(region));
        else
            ((TextureRegionDrawable) getDrawable()).setRegion(region);
        this.region = region;
    }

    @Override
    public void simpleDraw(Batch batch, int frame, float x, float y, float origX, float origY, float scaleX, float scaleY, float rotation) {
        TextureAtlas.AtlasRegion reg;
        // Frame -1 or no animation draws the stored region; otherwise the key frame at that index,
        // as trails and copies pass in currentFrame.
        if (frame == -1 || animation == null)
            reg = region;
        else
            reg = ((TextureAtlas.AtlasRegion[]) animation.getKeyFrames())[frame];
        Drawable drawable = getDrawable();
        if (batch == null || drawable == null) return;
        if (drawable instanceof TransformDrawable) {
            // Drawable type and transform values only pick the batch.draw overload; the drawn
            // picture is always reg, not the drawable.
            if (scaleX != 1 || scaleY != 1 || rotation != 0) {
                batch.draw(reg, getImageX() + x, getImageY() + y,
                        getOriginX() - getImageX(), getOriginY() - getImageY(), getImageWidth(), getImageHeight(), scaleX,
                        scaleY, rotation);
                return;
            }
        }
        batch.draw(reg, getImageX() + x, getImageY() + y, getImageWidth() * scaleX,
                getImageHeight() * scaleY);
    }

    public final void startAnimationLoop() {
        // Restarts from time 0 in looping mode; startAnimationNormal does the same in play-once
        // mode.
        animation.setPlayMode(Animation.PlayMode.LOOP);
        animationTimer = 0f;
        playing = true;
    }

    public final void startAnimationNormal() {
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        animationTimer = 0f;
        playing = true;
    }

    public final void stopAnimation() {
        playing = false;
    }

    @Override
    public void superDraw(Batch batch, float parentAlpha) {
        if (batch == null || getDrawable() == null) return;
        if (values.shearActor.isShearing()) {
            // The batch colour is only set from values.color when isDrawingOtherStuff is false;
            // otherwise it is left as it was.
            if (!values.isDrawingOtherStuff()) {
                Color c = values.color;
                batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            }
            ExtendedActorShear shearActor = values.shearActor;
            ExtendedActorValues extendedActorValues = shearActor.values;
            float x = extendedActorValues.actor.getX() + extendedActorValues.actor.getOriginX();
            float y = extendedActorValues.actor.getY() + extendedActorValues.actor.getOriginY();
            float rotation = extendedActorValues.actor.getRotation();
            // Scaling by imageWidth/width makes the region, drawn at the actor's full width, end
            // up image-sized: width 100, image width 50 and scale 1 give 0.5, so 50 wide.
            float scaleX = extendedActorValues.actor.getScaleX() * (extendedActorValues.actor.getImageWidth() / extendedActorValues.actor.getWidth());
            float scaleY = extendedActorValues.actor.getScaleY() * (extendedActorValues.actor.getImageHeight() / extendedActorValues.actor.getHeight());
            float originX = -extendedActorValues.actor.getOriginX();
            float originY = -extendedActorValues.actor.getOriginY();
            // Translates to position plus origin, rotates and scales, moves back by the origin,
            // then shears, so rotation, scale and shear all pivot on the origin.
            shearActor.transform
                    .setToTrnRotScl(x,
                            y,
                            rotation,
                            scaleX,
                            scaleY)
                    .translate(originX, originY)
                    .shear(shearActor.shearValues);
            batch.draw(region,
                    getWidth(),
                    getHeight(),
                    values.shearActor.transform);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public void applyTransform(Batch batch, Matrix4 transform) {
    }

    @Override
    public Matrix4 computeTransform() {
        return null;
    }

    @Override
    public void drawChildren(Batch batch, float parentAlpha) {
    }

    @Override
    public void resetTransform(Batch batch) {
    }

    @Override
    public void validate() {
        // Returns at once when already validated since the last completed draw.
        if (validated) return;
        validated = true;
        super.validate();
    }
}
