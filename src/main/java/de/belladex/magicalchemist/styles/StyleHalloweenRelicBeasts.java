/*
 * Sets the look of objects in one visual theme. For each form index it attaches a top-layer image
 * and, when swap is set, a looping fade, scale or rotation action; it also adjusts the base
 * texture's scale, shift and shadow, and runs a falling, tinted drop effect. Forms 3, 7 and 10
 * share one path: AlchemistObjectAddTopImage prepares a hidden blood animation for them through
 * setupBloodAnimation, and startDrops later picks one such object, shows that image and drives it
 * downward. colorByType links these steps, supplying both the animation tint and the trail colour.
 */
package de.belladex.magicalchemist.styles;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import util.Alignment;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.TextSizeFadeRunnable;
import de.belladex.hasi.extendedactions.ActionStartTrail;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObject.Choices;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.LayerObjectsAbstract;
import de.belladex.magicalchemist.Singleton;
import de.belladex.magicalchemist.Singleton.GAMEMODE;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

public class StyleHalloweenRelicBeasts extends DataAbstractLocalStyles
{
	/**
	 * Its keys are exactly the forms that get a blood animation (3, 7 and 10). startDrops uses
	 * containsKey to find candidates, and get returns null for any other form, so
	 * setupBloodAnimation must only be given these forms.
	 */
	public final IntMap<Color> colorByType = new IntMap<Color>(3);

	public StyleHalloweenRelicBeasts(int style)
	{
		super(style);

		colorByType.put(3, DefinedColors.deepSkyBlue);
		colorByType.put(7, DefinedColors.red);
		colorByType.put(10, DefinedColors.yellowGreen);
	}

	@Override
	public void AlchemistObjectAddTopImage(boolean swap, AlchemistObject alchemistObject)
	{
		Singleton c = singleton;
		GridPoint2 pos = alchemistObject.gridPosition;
		AlchemistObjectTopImage topImage = alchemistObject.topImage;

		switch (alchemistObject.formIndex)
		{
		case 1:
			LayoutUtils.initImageRegion(c, "objekt_601_layer", topImage, false);

			topImage.values.setBlend(true);
			topImage.setAlpha(0);

			// The first pulse waits pos.x + pos.y seconds, so objects are staggered along grid
			// diagonals; an object at (2, 3) starts after 5 s. The random pause is evaluated once
			// while the action is built, so each object keeps the same 6–8 s gap on every loop.
			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y),
						forever(sequence(alpha(1, 4, Interpolation.sine), delay(1), alpha(0, 2, Interpolation.sine), delay(MathUtils.random(6f, 8f))))));

			break;
		case 2:
			LayoutUtils.initImageRegion(c, "objekt_602_layer", topImage, false);

			topImage.values.setBlend(true);
			topImage.setAlpha(0);

			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y),
						forever(sequence(alpha(1, 4, Interpolation.sine), delay(4), alpha(0, 2, Interpolation.sine), delay(MathUtils.random(6f, 8f))))));

			break;
		case 3:
			// Big objects get no blood image. The offsets are fractions of size, so the drop's
			// start point scales with the object.
			if (swap && alchemistObject.choices != Choices.BIGOBJECT)
				setupBloodAnimation(alchemistObject, new Vector2(Alignment.align(alchemistObject.size, 0.2f, 0.5f, 0.7416612f * alchemistObject.size),
						0.67164177f * alchemistObject.size - 0.3f * alchemistObject.size), new Vector2(0.2f, 0.3f));

			break;
		case 4:
			LayoutUtils.initImageRegion(c, "objekt_604_layer", topImage, false);

			topImage.values.setBlend(true);
			topImage.setAlpha(0);

			// Unlike the other fades, this one peaks at alpha 0.3 and has a random 2–4 s lead-in
			// inside the loop; both values are fixed once per object.
			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y), forever(
						sequence(delay(MathUtils.random(2f, 4f)), alpha(0.3f, 4, Interpolation.sine), delay(1), alpha(0, 2, Interpolation.sine), delay(MathUtils.random(10f, 20f))))));

			break;
		case 5:
			LayoutUtils.initImageRegion(c, "objekt_605_layer", topImage, false);

			topImage.values.setBlend(true);
			topImage.setColor(DefinedColors.cyan);
			topImage.setAlpha(0);

			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y),
						forever(sequence(alpha(1, 1, Interpolation.sine), delay(2), alpha(0, 1, Interpolation.sine), delay(MathUtils.random(6f, 8f))))));

			break;
		case 6:
			LayoutUtils.initImageRegion(c, "objekt_606_layer", topImage, false);
			setTopImageLayout(alchemistObject, 0.9f, 0.9f, 0.05f, 0.12f, 0.5f, 0.5f);

			// This loop has no diagonal delay: after its fixed random wait it squashes to 0.9
			// wide, swells to 1.4 and bounces back to 1.
			if (swap)
				topImage.addAction(forever(sequence(delay(MathUtils.random(6f, 8f)), scaleTo(0.9f, 1f, 0.2f),
						scaleTo(1.4f, 1.4f, 0.5f, Interpolation.sineOut), scaleTo(1f, 1f, 0.5f, Interpolation.bounceOut))));

			break;
		case 7:
			if (swap && alchemistObject.choices != Choices.BIGOBJECT)
				setupBloodAnimation(alchemistObject, new Vector2(0.1510989f * alchemistObject.size - 0.05f * alchemistObject.size,
						0.22228844f * alchemistObject.size - 0.22f * alchemistObject.size), new Vector2(0.3f, 0.2f));

			break;
		case 8:
			LayoutUtils.initImageRegion(c, "objekt_608_layer", topImage, false);

			topImage.values.setBlend(true);
			topImage.setAlpha(0);

			// StyleEffectRunnable with code 2 runs at the start of every cycle, before the
			// fade-in.
			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y), forever(sequence(run(new StyleEffectRunnable(2, alchemistObject)), alpha(1, 1, Interpolation.sine), delay(2),
						alpha(0, 1, Interpolation.sine), delay(MathUtils.random(7f, 10f))))));

			break;
		case 9:
			LayoutUtils.initImageRegion(c, "objekt_609_layer", topImage, false);

			topImage.values.setBlend(true);
			topImage.setAlpha(0);

			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y),
						forever(sequence(alpha(1, 1, Interpolation.sine), alpha(0, 1, Interpolation.sine), delay(MathUtils.random(6f, 8f))))));

			break;
		case 10:
			if (swap && alchemistObject.choices != Choices.BIGOBJECT)
				setupBloodAnimation(alchemistObject, new Vector2(Alignment.align(alchemistObject.size, 0.2f, 0.5f, 0.47084805f * alchemistObject.size),
						0.45575568f * alchemistObject.size - 0.22f * alchemistObject.size), new Vector2(0.2f, 0.2f));

			break;
		case 11:
			LayoutUtils.initImageRegion(c, "objekt_611_layer", topImage, false);
			topImage.values.setBlend(true);
			topImage.setAlpha(0);

			// After the fade-in, the tint moves to red over 2 s and then to transparentWhite over
			// 1 s, so a colour action ends each pulse instead of an alpha action.
			if (swap)
				topImage.addAction(sequence(delay(pos.x + pos.y),
						forever(sequence(alpha(1, 1, Interpolation.sine), color(DefinedColors.red, 2), delay(1), color(DefinedColors.transparentWhite, 1), delay(MathUtils.random(6f, 8f))))));

			break;
		case 12:
			LayoutUtils.initImageRegion(c, "objekt_612_layer", topImage, false);
			setTopImageLayout(alchemistObject, 0.8f, 0.8f, 0.12f, 0.12f, 0.5f, 0.5f);

			// Rotating -4 and then +4 degrees over equal times nets zero per cycle, so the rocking
			// does not drift.
			if (swap)
				topImage.addAction(forever(sequence(rotateBy(-4, 2, Interpolation.sine), rotateBy(4, 2, Interpolation.sine))));

			break;

		default:
			break;
		}
	}

	@Override
	public void AlchemistObjectSetTexture(final boolean swap, final AlchemistObject alchemistObject, int previousFormIndex)
	{
		// The swap flag passed to super comes from choices (true for GAME, STYLESCREEN, NEWOBJECT
		// and BIGOBJECT), not from the caller's parameter.
		super.AlchemistObjectSetTexture(alchemistObject.choices == Choices.GAME || alchemistObject.choices == Choices.STYLESCREEN
				|| alchemistObject.choices == Choices.NEWOBJECT || alchemistObject.choices == Choices.BIGOBJECT, alchemistObject,
				previousFormIndex);

		// Form 12 is the only form drawn without a shadow.
		if (alchemistObject.formIndex != 12)
			alchemistObject.values.shadow.create(0.5f);

		// Shifts are fractions of size, so the correction scales with the object; for a size of
		// 140, form 5 moves by 10 on y.
		switch (alchemistObject.formIndex)
		{
		case 5:
			alchemistObject.setScaleFactor(0.96f, 1.05f);
			alchemistObject.setPosShift(0, alchemistObject.size / 14);
			break;
		case 6:
			alchemistObject.setScaleFactor(1f, 1.1f);
			alchemistObject.setPosShift(0, -alchemistObject.size / 24);
			break;
		case 7:
			alchemistObject.setScaleFactor(0.78120005f, 1.100f);
			alchemistObject.setPosShift(0, alchemistObject.size / 18);
			break;
		case 9:
			alchemistObject.setScaleFactor(1.02f, 0.9f);
			alchemistObject.setPosShift(-alchemistObject.size / 13.4f, 0);
			break;
		case 11:
			alchemistObject.setPosShift(0, alchemistObject.size / 24);
			break;
		case 12:
			alchemistObject.setScaleFactor(0.95f, 0.95f);
			break;

		default:
			break;
		}
	}

	/**
	 * Prepares the drop image but does not show it; startDrops later makes it visible, resets its
	 * timer and animates it.
	 */
	public final void setupBloodAnimation(final AlchemistObject alchemistObject, final Vector2 position, final Vector2 size)
	{
		Array<AtlasRegion> regions = singleton.getAssets().getRegions("jackalope_blood");
		// Each frame lasts 0.05 s, and PlayMode.NORMAL plays the frames once and then holds the
		// last one.
		Animation<AtlasRegion> anim = new Animation<TextureAtlas.AtlasRegion>(0.05f, regions, PlayMode.NORMAL);
		alchemistObject.topImage.init(anim);
		alchemistObject.topImage.setAlpha(0.8f);
		alchemistObject.topImage.setColor(colorByType.get(alchemistObject.formIndex));
		setTopImageLayout(alchemistObject, size.x, size.y, 0, 0, 0.5f, 0.5f);
		alchemistObject.topImage.positionShift.set(position);
		// With the origin on the top edge, the scale steps in startDrops stretch the drop downward
		// from that edge instead of around its centre.
		alchemistObject.topImage.setOrigin(Align.top);
		alchemistObject.topImage.setVisible(false);
	}

	/**
	 * Schedules a drop spawner on the layer after a random 2–10 s. It then starts the fall on at
	 * most one object: the first whose form has a colour and whose top image is idle. Top images
	 * that still run actions are skipped, so a drop that is already falling is not restarted.
	 */
	public void startDrops(LayerObjectsAbstract layerObjects)
	{
		layerObjects.addAction(sequence(delay(MathUtils.random(2f, 10f)), run(new CuteDropSpawner(2, this, layerObjects))));

		for (AlchemistObject alchemistObject : layerObjects.getObjectList())
		{
			if (colorByType.containsKey(alchemistObject.formIndex))
			{
				AlchemistObjectTopImage topImage = alchemistObject.topImage;

				if (topImage.hasActions())
					continue;

				Color color = colorByType.get(alchemistObject.formIndex);

				// only the first matching object is handled, even if it is not on a stage
				if (alchemistObject.getStage() == null && alchemistObject.getParent() == null)
					break;

				// The fall spans one to gridPosition.y object sizes. max keeps it at least one
				// size, which also covers row 0, where random(1, 0) returns less than 1. Duration
				// is the distance in sizes, so the drop falls one size per second: size 100 and a
				// draw of 3 give distance -300 and 3 s.
				float distance = -alchemistObject.size * Math.max(1, MathUtils.random(1f, alchemistObject.gridPosition.y));
				float duration = Math.abs(distance) / (alchemistObject.size);
				// random(1f, 1f) always gives 1, so each split step and the later scale step last
				// 1 s.
				float particleMoveTime = MathUtils.random(1f, 1f);
				int particleRepetition = MathUtils.random(1, 4);
				float particleMovementDelay = 0.1f;
				int particleRepeatTimes = MathUtils.random(1, 2);
				float particleRandomOffset = MathUtils.random(0.1f, 1);
				// Total time is the fall, one move step and the trail's extra repeats; for example
				// 3 + 1 + 2 × 0.5 = 5 s. It also sets the trail length and the number of gravity
				// updates.
				float actionDuration = duration + particleMoveTime + (particleRepeatTimes * particleRandomOffset);

				float endX = 0, endY = distance;
				
				alchemistObject.clearActions();
				alchemistObject.topImage.clearActions();

				// Brings the object above its siblings so the falling drop is drawn over them.
				alchemistObject.toFront();
				// The trail uses the form's tint and the same repeat count and offset that went
				// into actionDuration.
				topImage.values.trails.add(true, particleRepeatTimes, particleRandomOffset, true, true, 1, false, color);
				// The image is reset to its start position and first frame, held still, shrunk to
				// a tenth and shown, so the scale steps below grow it from a speck.
				topImage.initPosition();
				topImage.resetAnimationTimer();
				topImage.stopAnimation();
				topImage.setScale(0.1f, 0.1f);
				topImage.setVisible(true);

				// gravity relative movement
				if (Singleton.gameMode == GAMEMODE.GRAVITY && alchemistObject.getParent().getClass() == AlchemistObjectPhysic.class)
				{
					// The end point is found by mapping the image position to stage coordinates,
					// moving it a tenth of endY along stage y and mapping it back, with the image
					// rotated by twice the parent angle for that conversion. The fall then follows
					// stage y instead of the parent's rotated axes, and the image is
					// counter-rotated by the parent angle afterward. The getClass check matches
					// AlchemistObjectPhysic exactly, not subclasses.
					alchemistObject.getParent().toFront();
					topImage.setRotation(-alchemistObject.getParent().getRotation() * 2);
					
					Vector2 stageTopImagePosition = topImage.localToStageCoordinates(new Vector2(topImage.getX(), topImage.getY()));
					Vector2 endPosition = topImage.stageToLocalCoordinates(stageTopImagePosition.add(0, 0.1f * endY));

					endX = topImage.getX() - endPosition.x;
					endY = endPosition.y - topImage.getY();

					topImage.setRotation(-alchemistObject.getParent().getRotation());
					float textScaling = Math.abs(alchemistObject.getParent().getRotation());

					// Runs TextSizeFadeRunnable every 0.1 s alongside the main sequence; an
					// actionDuration of 5 gives about 49 runs.
					topImage.addAction(repeat(MathUtils.ceil(actionDuration / particleMovementDelay) - 1,
							sequence(delay(particleMovementDelay), run(new TextSizeFadeRunnable(alchemistObject, textScaling, 1)))));
				}

				// Each repetition grows the drop to full size and then squashes it to 0.7 height,
				// taking 2 × particleMoveTime; one to four repetitions hold it in place for 2 to 8
				// s.
				RepeatAction particleSplits = repeat(particleRepetition,
						sequence(scaleTo(1f, 1f, particleMoveTime, Interpolation.swingOut), scaleTo(1f, 0.7f, particleMoveTime, Interpolation.swingIn)));
				ActionStartTrail animateTrail = ExtendedActions.actionStartTrail(actionDuration);

				// The move delay equals the split loop plus the 1.1 scale step, (2 × repetitions +
				// 1) × particleMoveTime, which is 5 s for 2 repetitions. The stretch and the fall
				// both last duration, and StyleEffectRunnable 3 runs once both branches finish.
				topImage.addAction(sequence(
						parallel(
								sequence(particleSplits, animateTrail, scaleTo(1.1f, 1.1f, particleMoveTime, Interpolation.sine), scaleTo(1.1f, 2f, duration - duration / 4), scaleTo(1.5f, 1f, duration / 4)),
								sequence(delay(particleMoveTime * (particleRepetition * 2 + 1)),
										moveBy(endX, endY, duration, Interpolation.pow5Out))),
						run(new StyleEffectRunnable(3, topImage))));
						
				// Only one drop is started per call.
				break;
			}
		}
	}
}
