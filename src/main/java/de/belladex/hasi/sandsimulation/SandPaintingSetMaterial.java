/*
 * Click handler that switches the painting to a fixed material and value. Both are written to the
 * screen's current fields before selectMaterial gets them, and the result is always false, like
 * the other sand-painting callables.
 */
package de.belladex.hasi.sandsimulation;

import java.util.concurrent.Callable;

public final class SandPaintingSetMaterial implements Callable
{
    public final ScreenSandPaintingAbstract painting;
    public final SandSimAbstract.Materials material;
    public final int value;

    public SandPaintingSetMaterial(ScreenSandPaintingAbstract sspa, SandSimAbstract.Materials material, int value) {
        this.painting = sspa;
        this.material = material;
        this.value = value;
    }

    @Override
    public Object call()
    {
        painting.selectMaterial(painting.currentMaterial = material, painting.currentMaterialValue = value);

        return false;
    }
}
