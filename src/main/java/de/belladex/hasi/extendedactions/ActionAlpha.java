/*
 * Fades an ExtendedImage from the alpha it has when the action begins down to zero over the
 * action's duration.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedImage;

public class ActionAlpha extends TemporalAction {
    public float startAlpha;

    @Override 
    public final void begin() {
        this.startAlpha = this.target.getColor().a;
    }

    @Override 
    public final void update(float percent) {
        // Both ends are set exactly, and between them the alpha falls linearly; for example, a
        // start of 0.8 at percent 0.25 gives 0.6.
        if (percent == 0.0f) {
            ((ExtendedImage) this.actor).setAlpha(this.startAlpha);
        } else if (percent == 1.0f) {
            ((ExtendedImage) this.actor).setAlpha(0.0f);
        } else {
            ((ExtendedImage) this.actor).setAlpha(((0.0f - this.startAlpha) * percent) + this.startAlpha);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
