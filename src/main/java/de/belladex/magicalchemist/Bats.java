/*
 * Keeps four animated bat sprites in a full-screen group that ignores touch, and poses and flies
 * them in ways that depend on the stored background style. The constructor builds the sprites and
 * one BatData and one anchor vector per index. A background-specific init method then writes rest
 * positions, scales and rotations into batData, and some of them also fill anchors or pick spots
 * through placeBats. playIntro, startFlight and animateBat read those values later, so an init
 * method has to run first or the bats use default BatData values. startFlight picks idle bats and
 * flies them along Bezier paths, or hands them to animateBat, which bobs a bat and eases it back
 * to its rest pose.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

/**
 * Each sprite index 0 to 3 is shared across batImages, batData and anchors, so the three
 * collections must stay the same size.
 */
public class Bats extends Group {

	public final Array<ExtendedImage> batImages;
	/**
	 * Rest pose per bat index. Init methods overwrite it and animations return to it.
	 */
	public final ObjectMap<Integer, BatData> batData;
	/**
	 * The meaning depends on the background: for blood ocean, 0 is a centred spawn point, 1 the
	 * background origin and 2 the background size; for blood rain, 0 is the bounds origin and 1
	 * the bounds size.
	 */
	public final ObjectMap<Integer, Vector2> anchors;
	/**
	 * Scratch list that placeBats refills on each call; it holds only candidates whose bat would
	 * fit horizontally on screen.
	 */
	public final Array<BatData> onScreenBats = new Array<>(10);

	public Bats() {
		setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
		setTouchable(Touchable.disabled);
		// With transform off, children draw without the group's own transform, which this group
		// does not need because it covers the screen at the origin.
		setTransform(false);

		batImages = new Array<>(true, 4);
		batData = new ObjectMap<>(4);
		anchors = new ObjectMap<>(4);

		Singleton singleton = Singleton.getInstance();
		float width = SingletonAbstract.unitScaled * 6;
		for (int i = 0; i < 4; i++) {
			// Each bat gets its own Animation over the shared "bat" regions at 0.03 s per frame.
			// NORMAL play mode stops on the last frame until a loop is started.
			Animation<TextureAtlas.AtlasRegion> animation = new Animation<>(0.03f, singleton.getAssets().getRegions("bat"));
			animation.setPlayMode(Animation.PlayMode.NORMAL);
			ExtendedImage extendedImage = new ExtendedImage(6, animation);
			// Height is the width divided by a fixed divisor, so every bat has the same size
			// before scaling.
			extendedImage.setSize(width, width / 1.1566265f);
			extendedImage.setOrigin(Align.center);
			// The black tint is the default look; startFlight tints bats red for some backgrounds.
			extendedImage.setColor(Color.BLACK);
			extendedImage.setTouchable(Touchable.disabled);
			addActor(extendedImage);
			batImages.add(extendedImage);
			batData.put(i, new BatData());
			anchors.put(i, new Vector2());
		}

		for (int i = 0; i < 4; i++) {
			// Places each sprite at the default BatData position until an init method writes a
			// real pose.
			batImages.get(i).setPosition(batData.get(i).position.x, batData.get(i).position.y);
		}

		Integer count = PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND);
		// On the death background every bat gets a trail with an 8-step colour gradient, which
		// startFlight later starts with actionStartTrail.
		if (count == ObjectStylesHalloween.BackgroundNames.DEATH.index) {
			Color[] colors = DefinedColors.createGradient(DefinedColors.navy, DefinedColors.darkRed, 8);
			for (int i = 0; i < 4; i++) {
				batImages.get(i).values.trails.add(8, 1 / 30f, true, true, 0f, true, colors);
			}
		}
	}

	/**
	 * Animates every bat back to its rest pose. When instantly is true the duration is 0, which
	 * animateBat treats as an immediate snap.
	 */
	public void animateAll(boolean springAndXOffset, boolean animateVertically, boolean instantly) {
		for (int i = 0; i < batImages.size; i++) {
			// Staggers the bats by index: 0, 0.125, 0.25 and 0.375 seconds.
			float delay = i / 8f;
			if (instantly) {
				animateBat(i, delay, springAndXOffset, 0, animateVertically);
			} else {
				float animDuration = MathUtils.random(3f, 4f);
				animateBat(i, delay, springAndXOffset, animDuration, animateVertically);
			}
		}
	}

	public void animateZoom(float animationDuration) {
		for (int i = 0; i < batImages.size; i++) {
			// The value passed as animateBat's duration lies between twice and three times
			// animationDuration; for 1 s, the duration is 2 to 3 s and the delay 0 to 0.5 s.
			float delayMin = MathUtils.random(animationDuration) + animationDuration * 2;
			animateBat(i, MathUtils.random(animationDuration / 2), false, delayMin, true);
		}
	}

	/**
	 * Positions the four bats relative to the background's "TREE" child. parentCord is changed in
	 * place, so the caller's vector also ends up shifted by the tree position.
	 */
	public void init(Actor background, Vector2 parentCord) {
		for (int i = 0; i < batImages.size; i++) {
			ExtendedImage bat = batImages.get(i);
			BatData data = batData.get(i);
			Group backgroundGroup = (Group) background;

			Actor tree = backgroundGroup.findActor("TREE");
			if (i == 0) {
				// Done only for the first bat, so the tree offset is added to parentCord exactly
				// once and then applied to every bat in the loop's final step.
				parentCord.add(tree.getX(), tree.getY());
				// A fraction of the tree size minus half the unscaled bat size, so the given point
				// lands at the bat's centre.
				data.position.set(tree.getWidth() / 59.054054f - bat.getWidth() / 2f, tree.getHeight() / 1.647482f - bat.getHeight() / 2f);
				data.scale = 1f;
				data.rotation = 2f;
			} else if (i == 1) {
				data.position.set((tree.getWidth() / 3.5016026f) - bat.getWidth() / 2f, tree.getHeight() / 1.0890619f - bat.getHeight() / 2f);
				data.scale = .8f;
				data.rotation = -2f;
			} else if (i == 2) {
				data.position.set(tree.getWidth() / 1.3952746f - bat.getWidth() / 2f, tree.getHeight() / 1.1776531f - bat.getHeight() / 2f);
				data.scale = .6f;
				data.rotation = 8f;
			} else {
				data.position.set(tree.getWidth() / 1.5173612f - bat.getWidth() / 2f, tree.getHeight() / 2.3454375f - bat.getHeight() / 2f);
				data.scale = .7f;
				data.rotation = -13f;
			}
			// Scale and rotation are applied now; the position is applied later by playIntro or
			// animateBat.
			bat.setScale(data.scale);
			bat.setRotation(data.rotation);

			// Turns the tree-relative position into the parent's coordinates.
			data.position.add(parentCord);
		}
	}

	public void initBloodOcean(Actor background) {
		// The spawn point is the background centre shifted by half of bat 0's size, so a sprite
		// drawn from here is centred on it.
		anchors.get(0).set(background.getX() + background.getWidth() / 2 - batImages.get(0).getWidth() / 2, background.getY() + background.getHeight() / 2 - batImages.get(0).getHeight() / 2);
		anchors.get(1).set(background.getX(), background.getY());
		// The background size, which startFlight uses as the spread around the spawn point.
		anchors.get(2).set(background.getWidth(), background.getHeight());

		for (int i = 0; i < batImages.size; i++) {
			// Hidden until playIntro or startFlight shows them; all four rest at the spawn point.
			batImages.get(i).setVisible(false);
			batData.get(i).position.set(anchors.get(0));
		}
	}

	public void initBloodRain(Rectangle bounds) {
		// startFlight picks random Bezier control points inside this origin plus a random part of
		// the size stored in anchor 1.
		anchors.get(0).set(bounds.getX(), bounds.getY());
		anchors.get(1).set(bounds.getWidth(), bounds.getHeight());

		for (int i = 0; i < batImages.size; i++) {
			ExtendedImage bat = batImages.get(i);
			Vector2 position = batData.get(i).position;
			// Most bats are faint; bat 3 becomes 0.8 and sits at the bottom edge at full scale.
			bat.getColor().a = .2f;
			if (i == 0) {
				position.set(bounds.getWidth() * .21875f, bounds.getHeight() * .8125f);
				batData.get(i).scale = .4f;
			} else if (i == 1) {
				position.set(bounds.getWidth() * .8515625f, bounds.getHeight() * .8984375f);
				batData.get(i).scale = .3f;
			} else if (i == 2) {
				position.set(bounds.getWidth() * .90234375f, bounds.getHeight() * .953125f);
				batData.get(i).scale = .2f;
				batData.get(i).rotation = -8f;
				bat.getColor().a = .2f;
			} else {
				// Bats 0 and 1 do not set a rotation here, so they keep whatever BatData already
				// held.
				position.set(bounds.getWidth() * .57421875f, 0);
				batData.get(i).scale = 1f;
				batData.get(i).rotation = 0;
				bat.getColor().a = .8f;
			}
			// Shifts by half the width and about 71% of the height, so the fractional point sits
			// at the sprite's centre horizontally and slightly below its centre vertically.
			float offsetX = -bat.getWidth() / 2f;
			float offsetY = -bat.getHeight() / 1.4f;
			position.add(bounds.getX() + offsetX, bounds.getY() + offsetY);
			bat.setScale(batData.get(i).scale);
			bat.setVisible(true);
		}
	}

	public void initCemetery(Actor background, Vector2 backgroundPosition) {
		// Ten candidate spots compete for four bats. The Array grows beyond its starting capacity
		// of 9.
		Array<BatData> defaultData = new Array<>(9);
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.25927734f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.90527344f, backgroundPosition.y), .9f, 1f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.22363281f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.82617188f, backgroundPosition.y), 1f, -2f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.16992188f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.53222656f, backgroundPosition.y), .5f, -2f));
		// This candidate's rotation is a random whole number from -2 to 2, so it differs between
		// calls.
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.32714844f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.55566406f, backgroundPosition.y), .3f, (float) MathUtils.random(-2, 2)));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.79150391f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.67578125f, backgroundPosition.y), .4f, -2));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.80859375f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.70800781f, backgroundPosition.y), .7f, 6));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.82324219f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.67578125f, backgroundPosition.y), .5f, 2));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.68212891f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.47949219f, backgroundPosition.y), .25f, 0));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.69531250f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.50292969f, backgroundPosition.y), .3f, 0));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.71093750f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.47753906f, backgroundPosition.y), .3f, 1f));
		// placeBats keeps only the candidates that fit on screen and assigns a random four of
		// them.
		placeBats(defaultData);
	}

	public void initDeath(float left, float trees, float backgroundHeight) {
		// Every bat shares one spawn point: horizontally about halfway across the trees past left,
		// vertically at a fixed fraction of the background height.
		float x = left + trees * .5019531f;
		float y = backgroundHeight * .765625f;
		for (int i = 0; i < batImages.size; i++) {
			ExtendedImage image = batImages.get(i);
			image.setVisible(false);
			// Resets the image scale, but the offsets below use the stored BatData scale, so the
			// sprite is centred as it will look once startFlight scales it.
			image.setScale(1);
			// For example, a 60 px wide bat with stored scale 0.5 gives offsetX = 15.
			float offsetX = image.getWidth() * batData.get(i).scale / 2f;
			float offsetY = image.getHeight() * batData.get(i).scale / 1.4f;
			batData.get(i).position.set(x - offsetX, y - offsetY);
		}
	}

	public void initHalloweenNights(Actor background, Vector2 backgroundPosition) {
		// Ten candidate spots, as in initCemetery; placeBats chooses up to four of them at random.
		Array<BatData> defaultData = new Array<>(10);
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.3046875f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.618469f, backgroundPosition.y), .7f, 1f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.52120537f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.35844472f, backgroundPosition.y), .9f, -2f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.46651787f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.5710814f, backgroundPosition.y), .8f, -12f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.91741073f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.33535844f, backgroundPosition.y), .9f, 2f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.31808037f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.25759417f, backgroundPosition.y), .7f, 8f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.71651787f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.7618469f, backgroundPosition.y), .6f, 2f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.39955357f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.3839611f, backgroundPosition.y), .6f, 0));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.83928573f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.5868773f, backgroundPosition.y), .6f, 0));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.46316963f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.7776428f, backgroundPosition.y), .7f, 1f));
		defaultData.add(new BatData(LayoutUtils.actorWidthOffset(background, 0.77566963f, backgroundPosition.x), LayoutUtils.actorHeightOffset(background, 0.3730255f, backgroundPosition.y), .8f, -1f));
		placeBats(defaultData);
	}

	// Assigns random on-screen candidates to the bats; bats without a spot are parked above the screen
	public final void placeBats(Array<BatData> defaultData) {
		// The screen check uses bat 0's unscaled half width for every candidate and does not check
		// the vertical position.
		float batHalfWidth = batImages.get(0).getWidth() / 2f;
		onScreenBats.clear();
		for (BatData batData : defaultData) {
			// max left side
			if (batData.position.x - batHalfWidth >= 0) {
				// max right side
				if (batData.position.x + batHalfWidth < SingletonAbstract.screenWidth) {
					onScreenBats.add(batData);
				}
			}
		}
		// Shuffling and then popping from the end gives each bat a random candidate, and no
		// candidate is used twice.
		onScreenBats.shuffle();
		// If fewer than four candidates fit, only that many bats are placed.
		int length = Math.min(batImages.size, onScreenBats.size);
		int i = 0;
		while (i < length) {
			ExtendedImage image = batImages.get(i);
			image.getColor().a = .9f;
			image.setVisible(true);

			// The values are copied into the bat's own BatData and position vector, so the
			// candidate list is left unchanged.
			BatData tempData = onScreenBats.pop();
			float yOffset = image.getHeight() * 0.42307693f;
			// The smaller the scale, the larger the extra shift: for a height of 50 and a scale of
			// 0.5, offset = 25 / 12 ≈ 2.08, and with yOffset ≈ 21.15 the bat moves down about
			// 23.2.
			float scaledHeight = image.getHeight() - image.getHeight() * tempData.scale;
			float offset = scaledHeight / 12f;

			this.batData.get(i).scale = tempData.scale;
			this.batData.get(i).rotation = tempData.rotation;
			this.batData.get(i).position.set(tempData.position).sub(image.getWidth() / 2f, yOffset + offset);
			i++;
		}
		// Bats without a spot rest horizontally centred one bat height above the top edge, so
		// animateBat moves them off screen. Their visibility is left as it was.
		for (int j = length; j < batImages.size; j++) {
			Vector2 test = batData.get(j).position;
			test.set(SingletonAbstract.screenWidth / 2f, SingletonAbstract.screenHeight + batImages.get(0).getHeight());
		}
	}

	/**
	 * Starts the intro: one front bat grows toward the screen centre and the others fly outward.
	 */
	public final void playIntro(Actor background) {
		int frontBat = MathUtils.random(batImages.size - 1);
		Integer count = PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND);
		// On these three backgrounds bat 0 is always the front bat, and all bats start at their
		// rest positions, visible but transparent, so the fades below reveal them.
		if (count == ObjectStylesHalloween.BackgroundNames.BLOODOCEAN.index ||
				count == ObjectStylesHalloween.BackgroundNames.DEATH.index ||
				count == ObjectStylesHalloween.BackgroundNames.BLOODRAIN.index) {
			frontBat = 0;
			for (int i = 0; i < batImages.size; i++) {
				ExtendedImage image = batImages.get(i);
				image.setPosition(batData.get(i).position.x, batData.get(i).position.y);
				batImages.get(i).setAlpha(0);
				batImages.get(i).setVisible(true);
			}
		} else {
			// Searches for a visible bat, starting at the random index and wrapping after 3. If
			// none is visible, four steps bring the index back to where it started.
			for (int j = 0; j < batImages.size; j++) {
				if (batImages.get(frontBat).isVisible()) {
					break;
				}
				frontBat = frontBat + 1;
				if (frontBat >= batImages.size) {
					frontBat = 0;
				}
			}
		}
		// Clears any running actions so the intro sequences below are the only ones on each bat.
		for (int i = 0; i < batImages.size; i++) {
			batImages.get(i).clearActions();
			batImages.get(i).startAnimationLoop();
		}
		// maxScale equals 5 × layoutHeight divided by the smaller side; for a layout height of 800
		// and a 60×52 bat, that is 4000/52 ≈ 76.9.
		Actor frontBatImage = batImages.get(frontBat);

// min/ max scale bat to window with keeping aspect-ratio
		float maxScale = Math.max(SingletonAbstract.layoutHeight / (frontBatImage.getWidth() / 5f), SingletonAbstract.layoutHeight / (frontBatImage.getHeight() / 5f));
		// xOffset is positive because w/2 > w/2.133, and yOffset is negative because h/1.844 >
		// h/2. Both grow with maxScale.
		float xOffset = (frontBatImage.getWidth() / 2f - frontBatImage.getWidth() / 2.133f) * maxScale;
		float yOffset = (frontBatImage.getHeight() / 2f - frontBatImage.getHeight() / 1.844f) * maxScale;
		float timeSlow = 2f;

		// Shown even when the search above found no visible bat.
		frontBatImage.setVisible(true);
		// After 3 s the front bat is raised to the top of the draw order, moves near the centre in
		// 1.5 s, scales up over 2 s, turns upright and fades in.
		frontBatImage.addAction(Actions.sequence(
				Actions.delay(3f),
				Actions.parallel(
						ExtendedActions.actionToFront(),
						Actions.moveTo(SingletonAbstract.screenWidth / 2f + xOffset / 2f, SingletonAbstract.screenHeight / 2f + yOffset, 1.5f, Interpolation.sineIn),
						Actions.scaleTo(maxScale, maxScale, timeSlow * 1.0f, Interpolation.sineIn),
						Actions.rotateTo(0, timeSlow * .5f, Interpolation.sineIn),
						Actions.fadeIn(0.2f)
				)
		));

		// After 1 s the group itself is brought to the front of its parent.
		addAction(Actions.sequence(
				Actions.delay(timeSlow * .5f),
				ExtendedActions.actionToFront()
		));

		// Every bat other than the front one flies off screen after 2 s with its own target, scale
		// from 2.2 to 2.5, and spin; bat 0 heads past the right edge.
		if (frontBat != 0) {
			ExtendedImage bat = batImages.get(0);
			bat.addAction(Actions.sequence(
					Actions.delay(2f),
					Actions.parallel(
							Actions.moveTo(SingletonAbstract.screenWidth + frontBatImage.getWidth(), background.getHeight() / 1.5f, timeSlow * 1.5f, Interpolation.sineIn),
							Actions.scaleTo(2.2f, 2.2f, timeSlow, Interpolation.sineIn),
							Actions.rotateBy(-30, timeSlow * 1.5f),
							Actions.fadeIn(0.2f)
					)
			));
		}
		// Bat 1 leaves past the left edge in the upper part of the background.
		if (frontBat != 1) {
			ExtendedImage bat = batImages.get(1);
			bat.addAction(Actions.sequence(
					Actions.delay(2f),
					Actions.parallel(
							Actions.moveTo(-frontBatImage.getWidth(), background.getHeight() / 1.2f, timeSlow, Interpolation.sineIn),
							Actions.scaleTo(2.3f, 2.3f, timeSlow * 0.5f, Interpolation.sineIn),
							Actions.rotateBy(10, timeSlow * 1.5f),
							Actions.fadeIn(0.2f)
					)
			));
		}
		// Bat 2 rises to the top edge a third of the way across.
		if (frontBat != 2) {
			ExtendedImage bat = batImages.get(2);
			bat.addAction(Actions.sequence(
					Actions.delay(2f),
					Actions.parallel(
							Actions.moveTo(SingletonAbstract.screenWidth / 3f, SingletonAbstract.screenHeight, timeSlow * 1.25f, Interpolation.sineIn),
							Actions.scaleTo(2.4f, 2.4f, timeSlow * .75f, Interpolation.sineIn),
							Actions.rotateBy(8, timeSlow * 1.5f),
							Actions.fadeIn(0.2f)
					)
			));
		}
		// Bat 3 leaves past the left edge low on the screen.
		if (frontBat != 3) {
			ExtendedImage bat = batImages.get(3);
			bat.addAction(Actions.sequence(
					Actions.delay(2f),
					Actions.parallel(
							Actions.moveTo(-frontBatImage.getWidth(), SingletonAbstract.screenHeight / 7f, timeSlow * 1.15f, Interpolation.sineIn),
							Actions.scaleTo(2.5f, 2.5f, timeSlow * .65f, Interpolation.sineIn),
							Actions.rotateBy(20, timeSlow * 1.5f),
							Actions.fadeIn(0.2f)
					)));
		}
	}

	/**
	 * spriteIndex controls how many bats fly: higher values launch more, up to four.
	 */
	public final void startFlight(int spriteIndex) {
		// Fixed indices: anchorCord and anchorSize select anchors entries, and p0 and p1 select
		// the first and second entries of a pool or a point array.
		int anchorCord = 0;
		int anchorSize = 1;
		int p0 = 0;
		int p1 = 1;

		Integer count = PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND);
		if (count == ObjectStylesHalloween.BackgroundNames.DEATH.index) {
			float duration = MathUtils.random(2.4f, 3f);

			// For example, spriteIndex 5 gives 1 or 2 plus 2, so 3 or 4 bats; for spriteIndex 3 or
			// less it is only 1 or 2.
			int length = Math.min(4, MathUtils.random(1, 2) + (spriteIndex > 3 ? spriteIndex - 3 : 0));
			for (int s = 0; s < length; s++) {
				// Stops early once no bat is free.
				int availableImageIndex = SingletonAbstract.getFreeActor(batImages);
				if (availableImageIndex == -1) {
					break;
				}
				ExtendedImage bat = batImages.get(availableImageIndex);
				// The start point comes from the loop index, not the chosen image; initDeath gives
				// every index the same point.
				Vector2 anchor = batData.get(s).position.cpy();
				float scale = MathUtils.random(.8f, 1.2f);
				Vector2 start = anchor;
				// Even-numbered flights drift right and odd-numbered ones drift left, by 4 to 12
				// units.
				float xOffset = MathUtils.random(4f, 12f) * SingletonAbstract.unit * (s % 2 == 0 ? 1 : -1);
				// The vertical rise is 94–100% of the distance from the start point to the top of
				// the screen.
				float spiralWidth = (SingletonAbstract.screenHeight - anchor.y) * MathUtils.random(.94f, 1f);
				float yOffset = MathUtils.random(1f, 5f) * bat.getHeight();
				// The curve dips below the start, swings up close to the top and ends on the top
				// edge.
				Vector2[] points = {
						start.cpy(),
						start.cpy().add(xOffset * MathUtils.random(1f, 2f), -yOffset),
						start.cpy().add(xOffset / MathUtils.random(1f, 2f), spiralWidth),
						start.cpy().set(start.x + xOffset, SingletonAbstract.screenHeight)
				};
				bat.clearActions();
				bat.getColor().a = 0f;
				bat.setScale(0.2f);
				bat.setPosition(start.x, start.y);
				bat.startAnimationLoop();
				bat.setVisible(true);

				// Overrides the alpha set above with a red tint that starts fully transparent.
				bat.setColor(DefinedColors.red.r, DefinedColors.red.g, DefinedColors.red.b, 0f);

				// Flights start 0.2 s apart. Each bat fades to half alpha and grows over the first
				// third, then is hidden and moved back to its start once the curve ends.
				bat.addAction(Actions.sequence(
						Actions.delay(s * .2f),
						ExtendedActions.actionStartTrail(),
						Actions.parallel(
								Actions.alpha(.5f, duration / 3),
								Actions.scaleTo(scale, scale, duration / 3),
								ExtendedActions.actionMoveAlong(new Bezier<>(points), duration, Interpolation.sineIn)
						),
						ExtendedActions.actionSetPlaymode(Animation.PlayMode.NORMAL, true),
						Actions.hide(),
						Actions.moveTo(start.x, start.y)
				));
			}
		} else if (count == ObjectStylesHalloween.BackgroundNames.BLOODOCEAN.index) {
			float duration = MathUtils.random(2.4f, 3f);

			// For example, spriteIndex 3 gives 3 minus 1 or 2, so 1 or 2 bats. Values of 2 or less
			// still give 1 bat, and the count never exceeds 4.
			int length = MathUtils.clamp(spriteIndex - MathUtils.random(1, 2), 1, 4);
			for (int s = 0; s < length; s++) {
				int availableImageIndex = SingletonAbstract.getFreeActor(batImages);
				if (availableImageIndex == -1) {
					break;
				}
				ExtendedImage bat = batImages.get(availableImageIndex);
				// Every flight starts at the centred spawn point set by initBloodOcean.
				Vector2 anchor = anchors.get(anchorCord);
				float scaleDuration = duration / 4;
				// Dividing by unitRatio keeps the final size consistent across screen densities.
				float scale = MathUtils.random(0.5f, 0.9f) / SingletonAbstract.unitRatio;

				Vector2[] points = new Vector2[4];
				for (int j = 0; j < 4; j++) {
					// All four control points lie within half of the background size of the spawn
					// point in each direction.
					float x = anchor.x + MathUtils.random(-anchors.get(2).x, anchors.get(2).x) / 2f;
					float y = anchor.y + MathUtils.random(-anchors.get(2).y, anchors.get(2).y) / 2f;
					points[j] = new Vector2(x, y);
				}

				bat.setPosition(anchor.x, anchor.y);
				// A dark red tint with zero alpha. The sequence below fades it in.
				bat.setColor(0.3451f / 1, 0 / 1, 0 / 1, 0 / 1);
				bat.setScale(0.2f);
				bat.setRotation(MathUtils.random(-10, 10));
				bat.startAnimationLoop();
				// Offsets each bat's animation clock by a fifth of a cycle per index, so the
				// wingbeats are out of step.
				bat.setAnimationTimer((bat.getAnimDuration() / (batImages.size + 1)) * s);
				bat.setVisible(true);
				// Over the whole duration the bat grows with a bounce, turns to its mirrored angle
				// and follows the curve; its alpha rises to 0.7 in the first quarter, holds for
				// half, falls in the last quarter, and then the bat is hidden.
				bat.addAction(
						Actions.parallel(
								Actions.scaleTo(scale, scale, duration, Interpolation.bounceOut),
								Actions.rotateTo(-bat.getRotation(), duration),
								ExtendedActions.actionMoveAlong(new Bezier<>(points), duration, Interpolation.sineIn),
								Actions.sequence(
										Actions.alpha(0.7f, scaleDuration),
										Actions.delay(duration - scaleDuration * 2),
										Actions.fadeOut(scaleDuration),
										ExtendedActions.actionSetPlaymode(Animation.PlayMode.NORMAL, true),
										Actions.hide())
						));
			}
		} else if (count == ObjectStylesHalloween.BackgroundNames.BLOODRAIN.index) {
			float duration = MathUtils.random(2.4f, 3f);

			Vector2 position;
			// For example, spriteIndex 4 sends 2 bats; values of 3 or less send 1.
			int length = MathUtils.clamp(spriteIndex - 2, 1, 4);
			// A shuffled pool of indices is drawn from the front; bats that are still animating
			// are skipped, and the method returns once the pool is empty.
			IntArray pool = new IntArray(4);
			pool.addAll(0, 1, 2, 3);
			pool.shuffle();
			for (int j = 0; j < length; j++) {
				int poolIndex;
				do {
					if (pool.size == 0) return;
					poolIndex = pool.get(0);
					pool.removeIndex(0);
				} while (batImages.get(poolIndex).hasActions());
				ExtendedImage image = batImages.get(poolIndex);
				Vector2[] points = new Vector2[4];
				// The first and last points are the same rest-position vector, so the bat flies a
				// loop back to where it started.
				points[0] = this.batData.get(poolIndex).position;
				for (int i = 1; i < 3; i++) {
					// The middle control points lie at random inside the bounds stored in anchors
					// 0 and 1.
					position = new Vector2(anchors.get(0).x + MathUtils.random(0, anchors.get(anchorSize).x), anchors.get(0).y + MathUtils.random(0, anchors.get(anchorSize).y));
					points[i] = position;
				}
				points[3] = this.batData.get(poolIndex).position;

				image.setPosition(points[p0].x, points[p0].y);
				image.startAnimationLoop();
				// The bat turns to the negative of its rest rotation during the first half; no
				// action here restores that rotation.
				image.addAction(Actions.sequence(
						Actions.parallel(
								Actions.rotateTo(-this.batData.get(poolIndex).rotation, duration / 2f),
								ExtendedActions.actionMoveAlong(new Bezier<>(points), duration, Interpolation.sineIn)),
						ExtendedActions.actionSetPlaymode(Animation.PlayMode.NORMAL, true))
				);
			}
		} else {
			// Collects idle bats starting at a random index and wrapping, so the first pool entry
			// is random.
			int rand = MathUtils.random(batImages.size - 1);
			IntArray pool = new IntArray();
			for (int i = 0; i < batImages.size; i++) {
				if (!batImages.get(rand).hasActions()) {
					pool.add(rand);
				}
				rand++;
				if (rand > batImages.size - 1) {
					rand = 0;
				}
			}
			// If every bat is busy, nothing happens.
			if (pool.size > 0) {
				// On halloween night and cemetery, two idle bats exchange rest poses and each
				// flies to the other's spot, one landing 0.5 s before the other.
				if (pool.size >= 2) {
					if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesHalloween.BackgroundNames.HALLOWEENNIGHT.index
							|| PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesHalloween.BackgroundNames.CEMETERY.index) {
						// A copy is taken first because the next line overwrites the first bat's
						// data before the second bat receives it.
						BatData oldData = batData.get(pool.get(p0)).cpy();
						batData.get(pool.get(p0)).set(batData.get(pool.get(p1)));
						batData.get(pool.get(p1)).set(oldData);

						float duration = MathUtils.random(3f, 4f);

						animateBat(pool.get(p0), 0, false, duration - 0.5f, true);
						animateBat(pool.get(p1), 0, false, duration, true);
						return;
					}
				}
				// Otherwise a single idle bat makes a short hop of 1.2 to 1.5 s.
				float duration = MathUtils.random(1.2f, 1.5f);
				animateBat(pool.get(p0), 0, false, duration, true);
			}
		}
	}

	/**
	 * Bobs a bat away from its current position and eases it back to its rest pose in batData.
	 */
	public final void animateBat(int batId, float delay, boolean springAndXOffset, float duration, boolean animateVertically) {
		// Does nothing on blood ocean, death and blood rain, where startFlight moves the bats
		// itself.
		if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) != ObjectStylesHalloween.BackgroundNames.BLOODOCEAN.index
				&& PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) != ObjectStylesHalloween.BackgroundNames.DEATH.index
				&& PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) != ObjectStylesHalloween.BackgroundNames.BLOODRAIN.index) {
			// The sideways drift is ±2 units only when springAndXOffset is set, and the upward
			// lift of 0.5 to 4 units only when animateVertically is set.
			float offsetX = springAndXOffset ? MathUtils.random(-2f, 2f) * SingletonAbstract.unit : 0;
			float offsetY = animateVertically ? MathUtils.random(.5f, 4f) * SingletonAbstract.unit : 0;
			ExtendedImage actor = batImages.get(batId);
			Vector2 position = batData.get(batId).position;
			// Clears any running action before the duration check, so even an instant snap cancels
			// a flight in progress.
			actor.clearActions();
			// On halloween night the sideways range shifts one unit left, to −3…1 units.
			if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesHalloween.BackgroundNames.HALLOWEENNIGHT.index
					&& springAndXOffset) {
				offsetX -= SingletonAbstract.unit;
			}
			// A duration of 0 applies the rest pose at once, with no delay or animation.
			if (duration == 0f) {
				actor.setPosition(position.x, position.y);
				actor.setRotation(batData.get(batId).rotation);
				actor.setScale(batData.get(batId).scale);
			} else {
				actor.startAnimationLoop();
				// The first half moves relative to wherever the bat is now, and the second half
				// returns it to its rest position and rotation, with scale settling in a quarter
				// of the time; the play mode is then set back to NORMAL so the wingbeat stops.
				actor.addAction(Actions.sequence(
						Actions.delay(delay),
						Actions.parallel(
								Actions.moveBy(0, offsetY, duration / 2f, Interpolation.swingOut),
								Actions.moveBy(offsetX, 0, duration / 2f, Interpolation.sineOut)
						),
						Actions.parallel(
								Actions.moveTo(position.x, position.y, duration / 2f, Interpolation.sineOut),
								Actions.rotateTo(batData.get(batId).rotation, duration / 2f),
								Actions.scaleTo(batData.get(batId).scale, batData.get(batId).scale, duration / 4f, Interpolation.sineIn)),
						ExtendedActions.actionSetPlaymode(Animation.PlayMode.NORMAL, true)
				));
			}
		}
	}

}
