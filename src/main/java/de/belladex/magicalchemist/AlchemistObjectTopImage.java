/*
 * Holds an extra image that is kept next to an AlchemistObject in the same parent group, directly
 * before or after it in the child order. reset puts it back to the "nothing" region, hidden and
 * detached. init then sets a region or animation, sizes the image to the owner and can multiply
 * its scale by the owner's scale factor. draw fades it together with the owner, and an optional
 * additional image is acted and drawn along with it. updateZIndex, initPosition and the scale
 * setters only take effect after init has set initialized, and hide and reset clear that flag.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Null;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;

public class AlchemistObjectTopImage extends ExtendedImage {
	public final AlchemistObject alchemistObject;
	public boolean inFront;

	public final Singleton singleton = Singleton.getInstance();
	public boolean initialized;
	public boolean mimicScale;
	public final Vector2 scaleFactor = new Vector2();
	public final Vector2 positionShift = new Vector2();

	public float alpha;
	public ExtendedImage additionalImage;

	public AlchemistObjectTopImage(AlchemistObject alchemistObject) {
		// Starts on the "nothing" region; reset returns to the same region.
		super(Singleton.getInstance().getAssets().getRegion("nothing"));
		this.alchemistObject = alchemistObject;
	}

	@Override
	public void act(float dt) {
		super.act(dt);
		if (additionalImage != null)
			additionalImage.act(dt);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Own alpha is multiplied in only for this draw and restored after, so the stored
		// color keeps its alpha.
		float storedAlpha = getColor().a;
		getColor().a *= alpha;
		// The parent alpha is scaled by the owner's color alpha, so fading the AlchemistObject
		// also fades this image and its additional image.
		super.draw(batch, parentAlpha * alchemistObject.getColor().a);
		if (additionalImage != null)
			additionalImage.draw(batch, parentAlpha * alchemistObject.getColor().a);
		getColor().a = storedAlpha;
	}

	/**
	 * If the image already sits in the owner's parent, it takes the index next to the owner: for
	 * an owner at index 3, inFront gives max(0, 2) = 2 and otherwise 4. The max keeps the index
	 * from going negative when the owner is at index 0. If the image is not in that parent yet, it
	 * is inserted before or after the owner.
	 */
	public final void updateZIndex() {
		if (initialized && alchemistObject.getParent() != null) {
			if (getParent() == alchemistObject.getParent() && getParent() != null) {
				int zIndex = alchemistObject.getZIndex();
				if (inFront)
					setZIndex(Math.max(0, --zIndex));
				else
					setZIndex(++zIndex);
			} else {
				if (inFront)
					alchemistObject.getParent().addActorBefore(alchemistObject, this);
				else
					alchemistObject.getParent().addActorAfter(alchemistObject, this);
			}
		}
	}

	public void hide() {
		// Clearing initialized makes updateZIndex, initPosition and setScaleFactor do nothing
		// until the next init.
		super.remove();
		initialized = false;
	}

	public void init(Animation<TextureAtlas.AtlasRegion> img) {
		init(img, false);
	}

	public void init(Animation<TextureAtlas.AtlasRegion> img, boolean inFront) {
		// The animation's first key frame is the starting region, and the animation itself is
		// handed over afterwards.
		init((img.getKeyFrame(0)), inFront);
		setAnim(img);
	}

	public void initPosition() {
		if (initialized) {
			StylesAbstractLocal styles = singleton.getStyles();
			// The style for the owner's styleIndex is applied first; setPosition below then adds
			// positionShift to the owner's coordinates and makes the image visible.
			styles.getObjectStyle(alchemistObject.styleIndex).setTopImageShift(alchemistObject);
			setPosition(alchemistObject.getX(), alchemistObject.getY());
			setVisible(true);
		}
	}

	public final void reset() {
		initialized = false;
		// mimicScale goes back to true, so the next init multiplies in the owner's scale unless
		// setMimicScale(false) is called.
		mimicScale = true;
		positionShift.setZero();
		scaleFactor.set(1, 1);
		if (additionalImage != null) {
			// The additional image is detached from its parent and the reference is dropped, so
			// the next draw and act skip it.
			additionalImage.remove();
			setAdditionalImage(null);
		}
		positionShift.setZero();
		scaleFactor.set(1, 1);
		alpha = 1;
		clearActions();
		clearAnimation();
		setVisible(false);
		remove();
		super.resetValues();
		setScale(1);
		setRotation(0);
		setColor(Color.WHITE);
		setRegion(Singleton.getInstance().getAssets().getRegion("nothing"));
	}

	public void setAdditionalImage(@Null ExtendedImage additionalImage) {
		this.additionalImage = additionalImage;
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// Keeps the alpha field in step with every color change; draw multiplies it in.
		alpha = color.a;
	}

	public void setMimicScale(boolean mimicScale) {
		this.mimicScale = mimicScale;
		// Example: owner scaleFactor (2, 2) and own (0.5, 1) give scale (1, 2) when mimicking, and
		// (0.5, 1) when not.
		if (initialized) {
			Vector2 scaleFactor = this.scaleFactor;
			if (mimicScale)
				setScale(alchemistObject.scaleFactor.x * scaleFactor.x, alchemistObject.scaleFactor.y * scaleFactor.y);
			else
				setScale(scaleFactor.x, scaleFactor.y);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		// While values report drawing other stuff, the coordinates are taken as they are, without
		// positionShift.
		if (values.isDrawingOtherStuff()) {
			super.setPosition(x, y);
		} else {
			Vector2 positionShift = this.positionShift;
			super.setPosition(x + positionShift.x, y + positionShift.y);
		}
	}

	/**
	 * Does nothing before init, and then the factor is not even stored.
	 */
	public void setScaleFactor(float x, float y) {
		if (initialized) {
			Vector2 scaleFactor = this.scaleFactor;
			scaleFactor.set(x, y);
			if (mimicScale)
				setScale(alchemistObject.scaleFactor.x * scaleFactor.x, alchemistObject.scaleFactor.y * scaleFactor.y);
			else
				setScale(scaleFactor.x, scaleFactor.y);
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		alpha = a;
	}

	public void init(TextureAtlas.AtlasRegion newRegion) {
		init(newRegion, false);
	}

	public void init(TextureAtlas.AtlasRegion newRegion, boolean inFront) {
		// initialized is set first so that updateZIndex at the end actually places the image.
		initialized = true;
		this.inFront = inFront;
		positionShift.setZero();
		scaleFactor.set(1, 1);
		alpha = 1;

		setRegion(newRegion);
		setSize(alchemistObject.size, alchemistObject.size);
		setScale(1);
		setOrigin(Align.center);
		// Stays hidden until initPosition places it and makes it visible.
		setVisible(false);
		setColor(DefinedColors.white);
		values.setBlend(false);

		// mimicScale keeps the value from reset or setMimicScale, and scaleFactor was just set to
		// (1, 1), so this scale equals the owner's scale factor.
		if (mimicScale) {
			Vector2 scaleFactor = this.scaleFactor;
			setScale(alchemistObject.scaleFactor.x * scaleFactor.x, alchemistObject.scaleFactor.y * scaleFactor.y);
		}
		updateZIndex();
	}
}
