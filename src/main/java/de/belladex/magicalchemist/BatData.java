/*
 * Mutable holder for a position, scale and rotation, starting at scale 1 and rotation 0. The copy
 * constructor and cpy copy the values into a new instance with its own Vector2.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;

public class BatData {
	public final Vector2 position;
	public float scale, rotation;

	public BatData() {
		position = new Vector2();
		scale = 1;
	}

	public BatData cpy () {
		return new BatData(this);
	}

	public void set(float x, float y, float scale, float rotation) {
		this.position.set(x, y);
		this.scale = scale;
		this.rotation = rotation;
	}

	public BatData(BatData other) {
		this();
		set(other);
	}

	public void set(BatData other) {
		this.position.set(other.position);
		this.scale = other.scale;
		this.rotation = other.rotation;
	}

	public BatData(float x, float y, float scale, float rotation) {
		this();
		set(x, y, scale, rotation);
	}
}
