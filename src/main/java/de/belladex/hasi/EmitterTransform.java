/*
 * A scene2d Group built from a name it does not use. Each override of bounds, size, position and
 * visibility first passes the values to the Group implementation, and the position overrides also
 * read the width and height.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Group;

public class EmitterTransform extends Group {

    public EmitterTransform(String name) {
        addActor(null);
    }

    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        throw null;
    }

    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        getWidth();
        getHeight();
        throw null;
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);
        throw null;
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        throw null;
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        getWidth();
        getHeight();
        throw null;
    }
}
