/*
 * Callable that retires one CuteDrop. It frees the drop's frame index in its style's dropIndices
 * so that spot can be chosen again, then clears the drop's actions, hides it and removes it from
 * its parent.
 */
package de.belladex.magicalchemist.styles;

import java.util.concurrent.Callable;

public final class CuteDropRemover implements Callable {
    public final StyleHalloweenSuperCuteAndDead.CuteDrop drop;

    public CuteDropRemover(StyleHalloweenSuperCuteAndDead.CuteDrop drop) {
        this.drop = drop;
    }

    @Override
    public final Object call() {
        StyleHalloweenSuperCuteAndDead.CuteDrop drop = this.drop;
        StyleHalloweenSuperCuteAndDead parent = drop.style;

        parent.dropIndices.removeValue(drop.frameIndex);
        parent.dropIndices.shrink();

        drop.clearActions();
        drop.setVisible(false);
        drop.remove();

        return false;
    }
}
