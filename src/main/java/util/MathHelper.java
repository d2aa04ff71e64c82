package util;

import com.badlogic.gdx.math.MathUtils;

/**
 * Small sums shared by the game styles.
 */
public final class MathHelper {

    /**
     * Scale from min to max in equal steps: value * step is the part of the way, clamped to 0..1.
     */
    public static float stepScale(int value, float step, float max, float min) {
        return min + (max - min) * MathUtils.clamp(value * step, 0f, 1f);
    }
}
