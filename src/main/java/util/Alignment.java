package util;

/**
 * Small layout sums shared by the label and the game styles.
 */
public final class Alignment {

    /**
     * Offset of content inside a container: mode 2 centres it, any other mode puts it at the start;
     * pad is added in both cases.
     */
    public static float alignOffset(float containerSize, float contentSize, int mode, int pad) {
        return (mode == 2 ? (containerSize - contentSize) / 2f : 0f) + pad;
    }

    /**
     * Start of an element of size * scale whose anchor (fraction of its extent, 0.5 = centre) lies
     * at position.
     */
    public static float align(float size, float scale, float fraction, float position) {
        return position - size * scale * fraction;
    }

    /**
     * Scale that grows by step for every formsPerStep forms reached, starting at base.
     */
    public static float scaleForForm(int form, int formsPerStep, float step, float base) {
        return base + (form / formsPerStep) * step;
    }
}
