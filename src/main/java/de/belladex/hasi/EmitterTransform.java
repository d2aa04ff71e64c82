package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

public class EmitterTransform extends Group {

    public EmitterTransform(String str) {
        addActor(null);
    }

    public void setBounds(float f, float f2, float f3, float f4) {
        super.setBounds(f, f2, f3, f4);
        throw null;
    }

    public void setPosition(float f, float f2, int i) {
        super.setPosition(f, f2, i);
        getWidth();
        getHeight();
        throw null;
    }

    public void setSize(float f, float f2) {
        super.setSize(f, f2);
        throw null;
    }

    public void setVisible(boolean z) {
        super.setVisible(z);
        throw null;
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        getWidth();
        getHeight();
        throw null;
    }
}
