/*
 * Runnable that plays a short pulse on a button label: it scales up to 110% over 0.2 s and then
 * back to 100% over 0.2 s, for 0.4 s in total.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ExtendedButtonLabel;

public final class ButtonPulseTask implements Runnable {

    public final int step;
    public final ExtendedButtonLabel label;

    public ButtonPulseTask(ExtendedButtonLabel label, int step) {
        this.step = step;
        this.label = label;
    }

    @Override
    public final void run() {
        // Step 0 pulses the innermost label. Any other step pulses the enclosing actor, and first
        // enables transform because scene2d groups ignore scale without it.
        switch (step) {
            case 0:
                label.label.label.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f)));
                break;

            default:
                label.label.setTransform(true);
                label.label.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f)));
                break;
        }
    }
}
