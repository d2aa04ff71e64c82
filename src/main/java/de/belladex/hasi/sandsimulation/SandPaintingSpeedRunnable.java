package de.belladex.hasi.sandsimulation;

/**
 * Speed step of the sand painting: mode 0 runs value simulation steps at once (while the slider is
 * held at 0), any other mode sets the speed slider to value.
 */
public final class SandPaintingSpeedRunnable implements Runnable {
    public final ScreenSandPaintingAbstract painting;
    public final int value;
    public final int mode;

    public SandPaintingSpeedRunnable(ScreenSandPaintingAbstract painting, int value, int mode) {
        this.painting = painting;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            painting.sandSim.fastForward(value);
        } else {
            painting.controlPanel.speedSlider.setValue(value);
        }
    }
}
