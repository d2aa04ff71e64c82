/*
 * Final step of a timed speed change: it puts the speed slider back to the value v saved
 * beforehand and hides the wait message msg that was shown at the start.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.MessageGroup;

public final class SandPaintingHideMessage implements Runnable
{
    public final ScreenSandPaintingAbstract painting;
    public final int v;
    public final MessageGroup msg;

    public SandPaintingHideMessage(ScreenSandPaintingAbstract painting, int v, MessageGroup msg) {

        super();
        this.painting = painting;
        this.v = v;
        this.msg = msg;
    }

    @Override
    public void run()
    {
        painting.controlPanel.speedSlider.setValue(v);
        painting.singleton.getMessageBox().hide(msg);
    }
}
