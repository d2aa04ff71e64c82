package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Ghost copies of the owner at its past places. While the trail is drawn, the owner's position,
 * scale, rotation and frame are recorded every interval seconds, up to count copies, and the
 * copies are drawn in the trail colour (or one colour per copy), fading with age. Ordered copies
 * go behind the owner, the others in front.
 */
public class ExtendedActorTrails {
    /**
     * Recorded values per copy: x, y, scaleX, scaleY, rotation, frame.
     */
    public static final int STATE = 6;

    public final ExtendedActorValues values;
    public final Color color = new Color(1, 1, 1, 0.5f);
    public Color[] colors;
    public boolean ordered = true;
    public boolean draw;
    public int count;
    public float interval;
    /**
     * Seconds after which the trail switches itself off; 0 keeps it on until setDraw(false).
     */
    public float lifetime;
    public float[] states = new float[0];
    public int size;
    public float timer, time;

    public ExtendedActorTrails(ExtendedActorValues extendedActorValues) {
        this.values = extendedActorValues;
    }

    public void add(int count, float interval) {
        add(count, interval, true, 0, false);
    }

    /**
     * The int and the last flag are accepted as the callers pass them; nothing in the code shows
     * what they change.
     */
    public void add(int count, float interval, boolean ordered, int mode, boolean flag) {
        this.count = count;
        this.interval = interval;
        this.ordered = ordered;
        this.colors = null;
        this.states = new float[count * STATE];
        this.size = 0;
    }

    /**
     * A trail of one colour, which buildColor sets.
     */
    public void add(boolean ordered, int count, float interval, boolean flag, boolean flag2, int mode, boolean flag3, Color color) {
        add(count, interval, ordered, mode, flag);
        buildColor(color);
    }

    /**
     * A trail whose copies take the given colours, the newest copy the first colour.
     */
    public void add(int count, float interval, boolean ordered, boolean flag, float offset, boolean flag2, Color[] colors) {
        add(count, interval, ordered, 0, flag);
        this.colors = colors;
    }

    public void buildColor(Color color) {
        this.color.set(color);
    }

    /**
     * The live trail colour, so a ColorAction can animate it.
     */
    public Color getColor() {
        return color;
    }

    /**
     * The time the trail needs to catch up with its owner once the owner stops.
     */
    public float getDuration() {
        return count * interval;
    }

    public boolean isDraw() {
        return draw;
    }

    /**
     * Starting or stopping forgets the recorded places, so a restarted trail does not jump.
     */
    public void setDraw(boolean draw) {
        this.draw = draw;
        size = 0;
        timer = time = lifetime = 0;
    }

    /**
     * Keeps count, interval and colours, so a pooled actor's trail can be started again.
     */
    public void dispose() {
        setDraw(false);
    }

    public void drawTrails(Batch batch, float parentAlpha, int frame) {
        float delta = Gdx.graphics.getDeltaTime();
        if (lifetime > 0 && (time += delta) >= lifetime) {
            setDraw(false);
            return;
        }
        ExtendedActor owner = values.actor;
        Actor actor = (Actor) owner;
        float x = actor.getX(), y = actor.getY(), scaleX = actor.getScaleX(), scaleY = actor.getScaleY(), rotation = actor.getRotation();
        timer += delta;
        if (count > 0 && timer >= interval) {
            timer = 0;
            // Older copies move one place back; the oldest falls off the end.
            System.arraycopy(states, 0, states, STATE, (count - 1) * STATE);
            states[0] = x;
            states[1] = y;
            states[2] = scaleX;
            states[3] = scaleY;
            states[4] = rotation;
            states[5] = frame;
            size = Math.min(size + 1, count);
        }
        if (size == 0) return;
        values.drawingOtherStuff = true;
        if (values.isGroup) {
            // Groups are painted in one colour through the shadow shader, like their shadow.
            values.shadow.primaryShadow.createShadowShader();
            batch.setShader(ShadowData.shadowShader);
        }
        // Oldest first, so newer copies lie on top; alpha falls from newest to oldest, e.g. with
        // 4 copies 4/5, 3/5, 2/5 and 1/5 of the colour's alpha.
        for (int i = size - 1; i >= 0; i--) {
            Color c = colors != null && colors.length > 0 ? colors[i % colors.length] : color;
            float age = (size - i) / (size + 1f);
            int o = i * STATE;
            if (values.isGroup) {
                // The group's own alpha reaches the shader through the vertex colour.
                batch.flush();
                ShadowData.shadowShader.setUniformf("shadowColorRGBA", c.r, c.g, c.b, c.a * age);
                actor.setPosition(states[o], states[o + 1]);
                actor.setScale(states[o + 2], states[o + 3]);
                actor.setRotation(states[o + 4]);
                owner.superDraw(batch, parentAlpha);
            } else {
                batch.setColor(c.r, c.g, c.b, c.a * values.color.a * parentAlpha * age);
                owner.simpleDraw(batch, (int) states[o + 5], states[o], states[o + 1], owner.getOriginX(), owner.getOriginY(), states[o + 2], states[o + 3], states[o + 4]);
            }
        }
        if (values.isGroup) {
            batch.setShader(null);
            actor.setPosition(x, y);
            actor.setScale(scaleX, scaleY);
            actor.setRotation(rotation);
        }
        values.drawingOtherStuff = false;
    }
}
