package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group carrying one particle emitter, so the effect moves, scales and rotates with the group.
 * The emitter fills the group and sits at its centre; showing the group starts the effect, hiding
 * it lets the effect run out.
 */
public class EmitterTransform extends Group {

    public final Emitter emitter;

    public EmitterTransform(String str) {
        emitter = new Emitter(str);
        addActor(emitter);
    }

    private void layoutEmitter() {
        emitter.setSize(getWidth(), getHeight());
        emitter.setPosition(getWidth() / 2f, getHeight() / 2f);
    }

    public void setBounds(float f, float f2, float f3, float f4) {
        super.setBounds(f, f2, f3, f4);
        layoutEmitter();
    }

    public void setPosition(float f, float f2, int i) {
        super.setPosition(f, f2, i);
        layoutEmitter();
    }

    public void setSize(float f, float f2) {
        super.setSize(f, f2);
        layoutEmitter();
    }

    public void setVisible(boolean z) {
        super.setVisible(z);
        if (z) {
            emitter.start();
        } else {
            emitter.stop();
        }
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        layoutEmitter();
    }
}
