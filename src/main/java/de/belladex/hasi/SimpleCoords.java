/*
 * Small value type whose copy constructor delegates to set, so copying goes through one method.
 */
package de.belladex.hasi;

public class SimpleCoords {
    public SimpleCoords(float x, float y) {}

    public SimpleCoords(SimpleCoords copy) {
        set(copy);
    }

    public SimpleCoords() {
    }


    public void set(SimpleCoords copy) {
    }
}
