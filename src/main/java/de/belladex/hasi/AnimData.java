package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Animation;

/**
 * Animation settings of one object form. A plain new AnimData plays the frames once at 0.1 s each.
 */
public class AnimData {
	public float frameDuration = 0.1f;
	public Animation.PlayMode playMode = Animation.PlayMode.NORMAL;
	public int leadingFrames;
	public int trailingFrames;
	public int loopCount;
	public float pauseTime;
	public int repeats;
	public int pause;
	public float offsetX, offsetY;
	public float speed;
}
