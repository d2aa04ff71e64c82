/*
 * Wraps a libGDX ParticleEffect in a scene2d Actor so a particle effect can be placed, scaled and
 * shown on a stage. The constructors take the effect from the game's assets by name, or use an
 * empty three-emitter placeholder when it is missing. They size the actor to the largest spawn
 * area and apply the initial scale and blend setup. Position, size and scale changes on the actor
 * are copied into every emitter. start() shows the effect, act() stores the frame delta that
 * draw() then uses to advance it, and completion hides the actor and can remove it. Leaving the
 * stage disposes the effect.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Emitter extends Actor implements Disposable {

    /**
     * Shared by every Emitter: when true, draw renders the effect without advancing it; when
     * false, it advances by the delta stored in act.
     */
    public static boolean drawAll = false;
    public Bezier<Vector2> bezier;
    public final boolean removeOnComplete;
    public boolean running;
    public final boolean resetOnStart;
    /**
     * The last frame delta from act; draw uses it to advance the effect, so act must run before
     * draw in each frame.
     */
    public float time;
    public Actor followActor;
    /**
     * The scale currently applied to the effect. scaleChanged divides it back out before applying
     * a new one, so repeated scale changes do not compound.
     */
    public final Vector2 scale = new Vector2(1f, 1f);
    public final Vector2 followOffset;
    /**
     * When true, draw resets the batch to normal alpha blending after the effect has drawn.
     */
    public boolean blend;

    public final ParticleEffect effect;

    /**
     * One tint colour array per emitter, in emitter order, gathered by the constructor.
     */
    public final Array tints;

    /**
     * Loads the named effect with resetOnStart true and removeOnComplete false.
     */
    public Emitter(String name) {
        this(name, true, false);
    }

    /**
     * Each placeholder emitter has a max particle count of 0, so the effect can be driven and
     * sized but shows no particles.
     */
    public static ParticleEffect getParticleEffectDummy(int maxparticelcount) {
        ParticleEffect particleEffect = new ParticleEffect();
        for (int i = 0; i < maxparticelcount; i++) {
            ParticleEmitter particleEmitter = new ParticleEmitter();
            particleEmitter.setName("EMITTER");
            particleEmitter.setMaxParticleCount(0);
            particleEffect.getEmitters().add(particleEmitter);
        }
        return particleEffect;
    }

    /**
     * Once the effect reports completion, the actor is hidden and marked not running. With
     * removeOnComplete it also leaves its parent, which clears its stage through setStage and so
     * disposes the effect.
     */
    public void act(float delta) {
        super.act(delta);
        this.time = delta;
        if (this.effect.isComplete()) {
            setVisible(false);
            this.running = false;
            if (this.removeOnComplete) {
                remove();
            }
        }
    }

    public final void addParticle(int i) {
        this.effect.getEmitters().get(i).addParticle();
    }


    /**
     * Only sets the flag that draw checks; the emitters' own cleanup setting is not changed here.
     */
    public void clearCleanupBlend(boolean bool) {
        this.blend = bool;
    }

    public void dispose() {
        this.followActor = null;
        this.effect.dispose();
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (isVisible()) {
            if (this.followActor != null) {
                // Centres the emitter on the followed actor plus the offset. For example, an actor
                // at (100, 50) of size 40 by 20 with offset (5, 0) gives (125, 60). The overridden
                // setPosition also moves the effect.
                setPosition(this.followActor.getX() + this.followOffset.x + (this.followActor.getWidth() / 2.0f), this.followActor.getY() + this.followOffset.y + (this.followActor.getHeight() / 2.0f));
            } else {
                this.effect.setPosition(getX(), getY());
            }
            if (drawAll) {
                this.effect.draw(batch);
            } else {
                this.effect.draw(batch, this.time);
            }
            // Restores the blend state once for the whole effect, because the constructor told
            // all-additive effects not to restore it per emitter.
            if (this.blend) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
    }

    @Override
    public final void drawDebugBounds(ShapeRenderer shapeRenderer) {
        if (getDebug()) {
            shapeRenderer.set(ShapeRenderer.ShapeType.Line);
            if (getStage() != null) {
                shapeRenderer.setColor(getStage().getDebugColor());
            }
            // Ellipse and square spawn areas are centred on the effect position, so their bounds
            // are drawn centred on the actor's x and y. Other shapes use the default lower-left
            // bounds. This needs at least one emitter.
            if (this.effect.getEmitters().get(0).getSpawnShape().getShape() != ParticleEmitter.SpawnShape.ellipse && this.effect.getEmitters().get(0).getSpawnShape().getShape() != ParticleEmitter.SpawnShape.square) {
                super.drawDebugBounds(shapeRenderer);
            } else {
                shapeRenderer.rect(getX() - (getWidth() / 2.0f), getY() - (getHeight() / 2.0f), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            }
        }
    }

    @Override
    public final void positionChanged() {
        float x = getX();
        float y = getY();
        this.effect.setPosition(x, y);
        // Reapplies the actor size to every emitter's spawn area after the move.
        sizeChanged();
    }

    @Override
    public final void scaleChanged() {
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // Undoes the old scale with its inverse, then applies smallFontSize times the actor scale.
        // The motion scale follows x. For example, with old scale 2 and new scale 3 the effect is
        // scaled by 0.5 and then by 3, ending at 3.
        this.effect.scaleEffect(1.0f / scale.x, 1.0f / scale.y, 1.0f / scale.x);
        scale.set(SingletonAbstract.smallFontSize * scaleX, SingletonAbstract.smallFontSize * scaleY);
        this.effect.scaleEffect(scale.x, scale.y, scale.x);
    }

    /**
     * Overwrites only the first RGB triple of emitter i's tint gradient; later gradient points
     * keep their colours.
     */
    public final void setEmitterColor(int i, float red, float green, float blue) {
        float[] colors = this.effect.getEmitters().get(i).getTint().getColors();
        colors[0] = red;
        colors[1] = green;
        colors[2] = blue;
    }

    public final void setEmitterColor(int i, float[] fArr) {
        setEmitterColor(i, fArr[0], fArr[1], fArr[2]);
    }

    public final void setEmitterColor(int i, Color... colorArr) {
        float[] colors = this.effect.getEmitters().get(i).getTint().getColors();
        for (int k = 0; k < colorArr.length; k++) {
            int offset = k * 3;
            // Colour k fills gradient slot k, at offset k*3. For example, with a tint array of
            // length 6 two colours fit. A third logs an error and returns, keeping the first two
            // writes.
            if (colors.length > offset) {
                colors[offset] = colorArr[k].r;
                colors[offset + 1] = colorArr[k].g;
                colors[offset + 2] = colorArr[k].b;
            } else {
                SingletonAbstract.errorMessage("setEmitterColor1: " + getName() + " : " + colors.length);
                return;
            }
        }
    }

    /**
     * Fixes low and high spawn sizes to the same value, so every particle spawns over exactly width
     * by height.
     */
    public final void setEmitterSize(int i, float width, float height) {
        this.effect.getEmitters().get(i).getSpawnWidth().setHigh(width, width);
        this.effect.getEmitters().get(i).getSpawnWidth().setLow(width, width);
        this.effect.getEmitters().get(i).getSpawnHeight().setHigh(height, height);
        this.effect.getEmitters().get(i).getSpawnHeight().setLow(height, height);
        // Actor.setSize calls sizeChanged only when the size really changes. Calling it here from
        // sizeChanged with the same values therefore does not loop.
        setSize(width, height);
    }

    public void setFollowActor(Actor actor, Vector2 vector2) {
        this.followActor = actor;
        // Copies the offset's values, so later changes to the caller's vector do not move this
        // emitter.
        this.followOffset.set(vector2);
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The effect is moved on every call, even when the actor position is unchanged.
        this.effect.setPosition(x, y);
    }

    public final void setXScale(int i, float low, float high) {
        // Only the high range of the x scale is set, multiplied by the current scale. For example,
        // with scale 2, low 1 and high 3, the range becomes 2 to 6.
        this.effect.getEmitters().get(i).getXScale().setHigh(this.scale.x * low, this.scale.x * high);
    }

    @Override
    public final void sizeChanged() {
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            setEmitterSize(i, getWidth(), getHeight());
        }
    }

    public final void start() {
        // reset(false) restarts the emitters but keeps the scaling applied by scaleChanged;
        // without resetOnStart the effect is simply started.
        if (this.resetOnStart) {
            this.effect.reset(false);
        } else {
            this.effect.start();
        }
        setVisible(true);
        this.running = true;
    }

    public final void stop() {
        // Lets live particles finish instead of cutting them off; act hides the actor once the
        // effect completes.
        this.effect.allowCompletion();
    }

    public Bezier<Vector2> getBezier() {
        return this.bezier;
    }

    public boolean isBlend() {
        return this.blend;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setAttached(boolean attached) {
        // Attached emitters move their live particles along with the effect position.
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            this.effect.getEmitters().get(i).setAttached(attached);
        }
    }

    public final void setBezier(Array<Vector2> array) {
        // When the point count matches, the existing vectors are overwritten in place. Otherwise
        // new copies are built, so the caller's array is never held.
        if (this.bezier == null || this.bezier.points.size != array.size) {
            Array<Vector2> points = new Array<>(array.size);
            for (int i = 0; i < array.size; i++) {
                points.add(new Vector2(array.get(i)));
            }
            this.bezier = new Bezier<>(points, 0, points.size);
            return;
        }
        for (int i = 0; i < array.size; i++) {
            this.bezier.points.get(i).set(array.get(i));
        }
    }

    @Override
    public final void setStage(Stage stage) {
        // Leaving a stage disposes the effect, so an emitter is not meant to be reused after
        // removal.
        if (stage == null && getStage() != null) {
            dispose();
        }
        super.setStage(stage);
    }

    /**
     * Loads the effect by its name.
     */
    public Emitter(String name, boolean resetOnStart, boolean removeOnComplete) {
        // Takes the effect from the asset manager of the running game's singleton.
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(name), resetOnStart, removeOnComplete, name);
    }

    /**
     * resetOnStart is always true here.
     */
    public Emitter(String name, boolean removeOnComplete) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(name), true, removeOnComplete, name);
    }

    public Emitter(ParticleEffect particleEffect, boolean resetOnStart, boolean removeOnComplete, String name) {
        // A missing effect is replaced by a three-emitter placeholder and reported, so the actor
        // still works.
        this.effect = particleEffect == null ? getParticleEffectDummy(3) : particleEffect;
        if (particleEffect == null) {
            SingletonAbstract.errorMessage("Emitter=null");
        }
        this.resetOnStart = resetOnStart;
        this.removeOnComplete = removeOnComplete;
        this.running = false;
        this.followActor = null;
        this.followOffset = new Vector2();
        this.tints = new Array(this.effect.getEmitters().size);
        float width = 1.0f;
        float height = 1.0f;
        // The actor size is the largest spawn high-maximum over all emitters, but at least 1. For
        // example, widths 30 and 50 give 50; all zeros give 1.
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            this.tints.add(this.effect.getEmitters().get(i).getTint().getColors());
            if (this.effect.getEmitters().get(i).getSpawnWidth().getHighMax() > width) {
                width = this.effect.getEmitters().get(i).getSpawnWidth().getHighMax();
            }
            if (this.effect.getEmitters().get(i).getSpawnHeight().getHighMax() > height) {
                height = this.effect.getEmitters().get(i).getSpawnHeight().getHighMax();
            }
        }
        setName(name);
        setWidth(width);
        setHeight(height);
        // Centred, matching the centred spawn area.
        setOrigin(Align.center);
        setScale(1.0f);
        // Applies the smallFontSize factor to the effect from the start.
        scaleChanged();
        // Disabled for touch, so it never takes input; it stays hidden until start.
        setTouchable(Touchable.disabled);
        setVisible(false);
        this.blend = false;
        int additive = 0;
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            if (this.effect.getEmitters().get(i).isAdditive()) {
                additive++;
            }
        }
        // all emitters additive: restore the blend function once after drawing instead of per emitter
        if (additive == this.effect.getEmitters().size) {
            this.blend = true;
            this.effect.setEmittersCleanUpBlendFunction(false);
        }
    }
}
