package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Wraps a ParticleEffect in an Actor. The actor position is the effect position, and the actor
 * size is the spawn area of every emitter.
 */
public class Emitter extends Actor implements Disposable {

    /**
     * When true, draw renders particles without advancing them; otherwise each draw advances the
     * effect by the delta stored in act.
     */
    public static boolean drawAll = false;
    public Bezier bezier;
    public final boolean removeOnComplete;
    public boolean running;
    public final boolean resetOnStart;
    public float time;
    public Actor followActor;
    public final Vector2 scale = new Vector2(1f, 1f);
    public final Vector2 followOffset;
    public boolean blend;

    public final ParticleEffect effect;

    public final Array tints;

    public Emitter(String name) {
        this(name, true, false);
    }

    /**
     * Builds an effect with the given number of emitters, each limited to 0 particles. It draws
     * nothing, but index lookups up to count - 1 still succeed.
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

    public void act(float f) {
        super.act(f);
        this.time = f;
        // remove() also clears the stage, which reaches setStage(null) and disposes the effect, so
        // a removed emitter cannot be restarted.
        if (this.effect.isComplete()) {
            setVisible(false);
            this.running = false;
            if (this.removeOnComplete) {
                remove();
            }
        }
    }

    public final void addParticle(int i) {
        ((ParticleEmitter) this.effect.getEmitters().get(i)).addParticle();
    }


    public void clearCleanupBlend(boolean bool) {
        this.blend = bool;
    }

    public void dispose() {
        this.followActor = null;
        this.effect.dispose();
    }

    public void draw(Batch batch, float f) {
        super.draw(batch, f);
        if (isVisible()) {
            if (this.followActor != null) {
                // Centres on the followed actor plus the offset; the overridden setPosition also
                // moves the effect.
                setPosition(this.followActor.getX() + this.followOffset.x + (this.followActor.getWidth() / 2.0f), this.followActor.getY() + this.followOffset.y + (this.followActor.getHeight() / 2.0f));
            } else {
                this.effect.setPosition(getX(), getY());
            }
            if (drawAll) {
                this.effect.draw(batch);
            } else {
                this.effect.draw(batch, this.time);
            }
            // The constructor turned off per-emitter blend cleanup when all emitters are additive,
            // so the normal alpha blend is restored here once after the whole effect.
            if (this.blend) {
                // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
                batch.setBlendFunction(770, 771);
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
            // Ellipse and square spawn areas are centred on the position, so the debug box is
            // shifted back by half the size.
            if (((ParticleEmitter) this.effect.getEmitters().get(0)).getSpawnShape().getShape() != ParticleEmitter.SpawnShape.ellipse && ((ParticleEmitter) this.effect.getEmitters().get(0)).getSpawnShape().getShape() != ParticleEmitter.SpawnShape.square) {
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
        // Re-applies the actor size to every emitter's spawn area.
        sizeChanged();
    }

    @Override
    public final void scaleChanged() {
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        Vector2 vector2 = this.scale;
        // The third factor, motion scaling, follows the x factor.
        this.effect.scaleEffect(1.0f / vector2.x, 1.0f / vector2.y, 1.0f / vector2.x);
        vector2.set(SingletonAbstract.smallFontSize * scaleX, SingletonAbstract.smallFontSize * scaleY);
        this.effect.scaleEffect(vector2.x, vector2.y, vector2.x);
    }

    /**
     * Overwrites the first RGB colour of emitter i's tint in place; alpha is not touched.
     */
    public final void setEmitterColor(int i, float f, float f2, float f3) {
        float[] colors = ((ParticleEmitter) this.effect.getEmitters().get(i)).getTint().getColors();
        colors[0] = f;
        colors[1] = f2;
        colors[2] = f3;
    }

    /**
     * fArr needs at least three entries.
     */
    public final void setEmitterColor(int i, float[] fArr) {
        setEmitterColor(i, fArr[0], fArr[1], fArr[2]);
    }

    /**
     * Colour k goes to tint entries 3k..3k+2. The loop stops with an error message at the first
     * colour the tint has no room for; colours before it are already written.
     */
    public final void setEmitterColor(int i, Color... colorArr) {
        float[] colors = ((ParticleEmitter) this.effect.getEmitters().get(i)).getTint().getColors();
        for (int i2 = 0; i2 < colorArr.length; i2++) {
            int i3 = i2 * 3;
            if (colors.length > i3) {
                colors[i3] = colorArr[i2].r;
                colors[i3 + 1] = colorArr[i2].g;
                colors[i3 + 2] = colorArr[i2].b;
            } else {
                SingletonAbstract.errorMessage("setEmitterColor1: " + getName() + " : " + colors.length);
                return;
            }
        }
    }

    /**
     * Fixes low and high spawn sizes to the same value, so every particle spawns over exactly f by
     * f2.
     */
    public final void setEmitterSize(int i, float f, float f2) {
        ((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnWidth().setHigh(f, f);
        ((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnWidth().setLow(f, f);
        ((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnHeight().setHigh(f2, f2);
        ((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnHeight().setLow(f2, f2);
        // Can call sizeChanged and re-enter for every emitter; this ends because setSize only
        // reports a change when the size differs.
        setSize(f, f2);
    }

    public void setFollowActor(Actor actor, Vector2 vector2) {
        this.followActor = actor;
        this.followOffset.set(vector2);
    }

    public void setPosition(float f, float f2) {
        super.setPosition(f, f2);
        this.effect.setPosition(f, f2);
    }

    public final void setXScale(int i, float f, float f2) {
        ((ParticleEmitter) this.effect.getEmitters().get(i)).getXScale().setHigh(this.scale.x * f, this.scale.x * f2);
    }

    @Override
    public final void sizeChanged() {
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            setEmitterSize(i, getWidth(), getHeight());
        }
    }

    public final void start() {
        if (this.resetOnStart) {
            // reset(false) restarts without undoing the scaling that scaleChanged applied.
            this.effect.reset(false);
        } else {
            this.effect.start();
        }
        setVisible(true);
        this.running = true;
    }

    public final void stop() {
        // Lets particles already alive run out; act hides the emitter once the effect completes.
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

    public void setAttached(boolean z) {
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            ((ParticleEmitter) this.effect.getEmitters().get(i)).setAttached(z);
        }
    }

    /**
     * Copies the points so later changes to the caller's array do not move the curve. When the
     * point count matches, the existing vectors are reused instead of allocating new ones.
     */
    public final void setBezier(Array<Vector2> array) {
        Bezier bezier2 = this.bezier;
        if (bezier2 == null || bezier2.points.size != array.size) {
            Array array2 = new Array(array.size);
            for (int i = 0; i < array.size; i++) {
                array2.add(new Vector2((Vector2) array.get(i)));
            }
            this.bezier = new Bezier(array2, 0, array2.size);
            return;
        }
        for (int i2 = 0; i2 < array.size; i2++) {
            ((Vector2) this.bezier.points.get(i2)).set((Vector2) array.get(i2));
        }
    }

    @Override
    public final void setStage(Stage stage) {
        // Disposes only when leaving a stage it was on; being added to a stage, or clearing an
        // already-null stage, keeps the effect.
        if (stage == null && getStage() != null) {
            dispose();
        }
        super.setStage(stage);
    }

    /**
     * z is resetOnStart, z2 is removeOnComplete.
     */
    public Emitter(String str, boolean z, boolean z2) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(str), z, z2, str);
    }

    /**
     * resetOnStart is always true here; z is removeOnComplete.
     */
    public Emitter(String str, boolean z) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(str), true, z, str);
    }

    public Emitter(ParticleEffect particleEffect, boolean z, boolean z2, String str) {
        // A missing effect falls back to a three-emitter dummy, so per-index calls up to 2 still
        // work.
        this.effect = particleEffect == null ? getParticleEffectDummy(3) : particleEffect;
        if (particleEffect == null) {
            SingletonAbstract.errorMessage("Emitter=null");
        }
        this.resetOnStart = z;
        this.removeOnComplete = z2;
        this.running = false;
        this.followActor = null;
        this.followOffset = new Vector2();
        this.tints = new Array(this.effect.getEmitters().size);
        // Start at 1 so the actor size is never below 1x1, even for tiny or empty spawn areas.
        float f = 1.0f;
        float f2 = 1.0f;
        for (int i = 0; i < this.effect.getEmitters().size; i++) {
            this.tints.add(((ParticleEmitter) this.effect.getEmitters().get(i)).getTint().getColors());
            if (((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnWidth().getHighMax() > f) {
                f = ((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnWidth().getHighMax();
            }
            if (((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnHeight().getHighMax() > f2) {
                f2 = ((ParticleEmitter) this.effect.getEmitters().get(i)).getSpawnHeight().getHighMax();
            }
        }
        setName(str);
        setWidth(f);
        setHeight(f2);
        // 1 is center alignment, matching the centred spawn area.
        setOrigin(1);
        setScale(1.0f);
        // setScale(1) does not report a change from the default scale 1, so this call is what
        // applies the smallFontSize factor.
        scaleChanged();
        setTouchable(Touchable.disabled);
        setVisible(false);
        this.blend = false;
        int i2 = 0;
        for (int i3 = 0; i3 < this.effect.getEmitters().size; i3++) {
            if (((ParticleEmitter) this.effect.getEmitters().get(i3)).isAdditive()) {
                i2++;
            }
        }
        // all emitters additive: restore the blend function once after drawing instead of per emitter
        if (i2 == this.effect.getEmitters().size) {
            this.blend = true;
            this.effect.setEmittersCleanUpBlendFunction(false);
        }
    }
}
