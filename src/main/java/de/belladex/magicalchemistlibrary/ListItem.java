package de.belladex.magicalchemistlibrary;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * One slot of the board, of the piece pair, of the preview pair or of the score panel: its grid
 * row and column, the piece type (0 = empty, 1 to 12 = "objekt_<type>.png"), the value kept in the
 * saved game, its position and the sprite that shows it. The sprite is made on first use, once the
 * sprite sheets are loaded.
 */
public class ListItem {
	public int value, row, column, type;
	public float posX, posY;
	public CCSprite sprite;

	/** The slot's position. Both callers' forms give the same point. */
	public CGPoint getPosition(boolean current) {
		return CGPoint.make(posX, posY);
	}

	public void setPosition(CGPoint point) {
		posX = point.x;
		posY = point.y;
	}

	/** Index in the 6 × 9 board, row by row. */
	public int getIndex() {
		return row * 6 + column;
	}

	private void makeSprite() {
		if (sprite == null) {
			sprite = CCSprite.sprite("objekt_1.png", true);
			sprite.setVisible(false);
		}
	}

	/** Makes the sprite if needed and puts it on the slot's position. */
	public void initSprite() {
		makeSprite();
		sprite.setPosition(posX, posY);
	}

	/**
	 * Shows the named frame, or with "" the frame of the slot's type; an empty slot ("" and type 0)
	 * hides the sprite.
	 */
	public void updateTexture(String frameName) {
		makeSprite();
		String name = frameName.length() > 0 ? frameName : type > 0 ? "objekt_" + type + ".png" : null;
		if (name != null) {
			sprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name));
		}
		sprite.setVisible(name != null);
	}

	/** End of the fusion highlight: shows the new type and grows back to the board's scale. */
	public void changeTexture() {
		MagicAlchemist app = MagicAlchemistLibraryActivity.app;
		updateTexture("");
		sprite.runAction(CCScaleTo.action(0.1f, app.contentScale * app.scaleFactor));
	}

	/** Empties the slot and puts its sprite back in place, unturned, opaque and untinted. */
	public void reset() {
		MagicAlchemist app = MagicAlchemistLibraryActivity.app;
		type = 0;
		makeSprite();
		sprite.stopAllActions();
		sprite.setPosition(posX, posY);
		sprite.setRotation(0);
		sprite.setScale(app.contentScale * app.scaleFactor);
		sprite.setOpacity(255);
		sprite.setColor(ccColor3B.ccc3(255, 255, 255));
		updateTexture("");
	}
}
