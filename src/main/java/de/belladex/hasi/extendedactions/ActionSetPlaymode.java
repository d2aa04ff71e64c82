/*
 * A one-shot action that applies the stored play mode to the target on its first act and finishes
 * at once by returning true.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Action;

import de.belladex.hasi.ExtendedImage;

/**
 * Sets the play mode of an ExtendedImage's animation, and optionally restarts it.
 */
public class ActionSetPlaymode extends Action {
    public Animation.PlayMode playMode = Animation.PlayMode.NORMAL;
    public boolean resetAnimationTimer;

    @Override
    public boolean act(float delta) {
        // The target must be an ExtendedImage, or the cast fails.
        ExtendedImage image = (ExtendedImage) target;
        image.setPlayMode(playMode);
        if (resetAnimationTimer) image.resetAnimationTimer();
        return true;
    }

    public void setPlaymode(Animation.PlayMode playMode) {
        this.playMode = playMode;
    }

    public void setResetAnimationTimer(boolean resetAnimationTimer) {
        this.resetAnimationTimer = resetAnimationTimer;
    }

    @Override
    public void reset() {
        super.reset();
        // Back to the field defaults, NORMAL and no restart, so a pooled action that is reused
        // later starts clean.
        playMode = Animation.PlayMode.NORMAL;
        resetAnimationTimer = false;
    }
}
