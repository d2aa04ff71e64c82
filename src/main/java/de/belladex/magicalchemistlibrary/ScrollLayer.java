package de.belladex.magicalchemistlibrary;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Holds the rows of the highscore list. While touch is enabled, a vertical drag hands the distance
 * moved since the last touch event to the HighscoreScene it is in, which scrolls the rows by it.
 */
public class ScrollLayer extends CCLayer {
	private float lastY;

	private float touchY(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())).y;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		lastY = touchY(event);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		float y = touchY(event);
		((HighscoreScene) getParent()).setScrollStep(y - lastY);
		lastY = y;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}
}
