package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

/**
 * shadow, which is derived from another object (each has it's shadow included)
 * can be scaled relative to the parent object, which may stay fix afterwards (no more relativ updates)
 */
public class ShadowData {
    public final Vector2 position;
    public final Color color;
    public boolean scaling;
    public final Vector2 shift;
    public final Vector2 scale;
    public boolean fixed;
    public boolean visible;

    public ShadowData() {
        this.position = new Vector2();
        this.shift = new Vector2();
        this.scale = new Vector2();
        this.color = new Color();
        reset();
    }

    /**
     * to be called at runtime
     */
    public void createShadowShader() {
        // shadowShader is static, so the first caller's color fixes it for every shadow, and later
        // colors are ignored.
        if (shadowShader == null) shadowShader = Shaders.getShadow(color);
    }

    /**
     * scale is not reset here.
     */
    public void reset() {
        position.set(0, 0);
        shift.set(0, 0);
        color.set(0.0f, 0, 0, 0.5f);
        fixed = false;
        scaling = false;
        visible = false;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
        // When fixed, shift is taken as the absolute position.
        if (fixed)
            // could be changed but not relative to updating the parent
            position.set(shift);
    }

    public void setAlpha(float alpha) {
        color.a = alpha;
    }

    /**
     * same initial offset/position as the parent object
     *
     * @param x shift
     * @param y shift
     * @param alpha alpha of the shadow color
     */
    public ShadowData(float x, float y, float alpha) {
        this();
        shift.set(x, y);
        color.a = alpha;
    }

    /**
     * update relative to the parent's position
     */
    public void setPos(float x, float y) {
        if (fixed)
            // could be changed but not relative to updating the parent
            position.set(shift);
        else {
            // shift acts as a factor, not an offset, and y is negated. For example, x=2, y=3 and
            // shift (0.1, 0.2) give (0.2, -0.6).
            position.set(x * shift.x, -y * shift.y);
        }
    }

    public void setScaling(float scaleX, float scaleY) {
        // Scaling counts as on unless both factors are 0.
        scaling = (scaleX != 0 || scaleY != 0);
        scale.set(scaleX, scaleY);
    }

    /**
     * Returns the live vector, so changing it changes the shadow.
     */
    public Vector2 getShift() {
        return shift;
    }

    public void setShift(float shiftX, float shiftY) {
        shift.set(shiftX, shiftY);
    }

    @Override
    public String toString() {
        return "pos:" + position + ",shift:" + shift + ",color=" + color;
    }

    /**
     * Unit steps in +x, +y, -x, -y order, each a quarter turn counter-clockwise from the previous
     * one.
     */
    static public final Vector2[] directions = {
            new Vector2(+1, 0),
            new Vector2(0, +1),
            new Vector2(-1, 0),
            new Vector2(0, -1)
    };
    static public ShaderProgram shadowShader;
}
