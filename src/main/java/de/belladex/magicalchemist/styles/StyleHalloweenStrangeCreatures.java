/*
 * Gives each form of an AlchemistObject in one Halloween style its look. It uses a table of scale
 * factors indexed by form, animation frame counts set in the constructor, and three overrides of
 * DataAbstractLocalStyles methods. AlchemistObjectSetTexture scales and offsets the object itself
 * by form, and on a fresh spawn it attaches looping idle actions. AlchemistObjectAddTopImage fills
 * the object's top image layer with a region or animation, a shift and effects, but only for the
 * forms that have a case. getAnimationData turns an animation constant into playback timing. Every
 * MathUtils.random call inside an action tree runs once, when the tree is built, so each object
 * replays its own fixed timing.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.Singleton;

public class StyleHalloweenStrangeCreatures extends DataAbstractLocalStyles {
    
    /**
     * Colour that AlchemistObjectSetTexture applies with setColor to form 4: full red and alpha,
     * green about 0.85, blue about 0.08.
     */
    public final Color tint = new Color(1.0f, 0.851f, 0.078f, 1f);
    /**
     * Scale pairs indexed by formIndex, with 14 entries for forms 0 to 13. Entry 0 is never read
     * in this class, because AlchemistObjectSetTexture skips form 0. A plain vector gives x and y
     * directly, so form 1 scales x by 0.7801755 and y by 1. The LayoutUtils.scaledVector entries
     * pass two more factors through that helper.
     */
    public final Vector2[] scaleFactors = new Vector2[] { 
            new Vector2(0f, 0f),
            new Vector2(0.7801755f, 1f),
            new Vector2(0.867458f, 1f),
            
            LayoutUtils.scaledVector(1f, 0.99234164f, 0.96f, 0.96f),
            new Vector2(1f, 1f),
            new Vector2(0.97357726f, 1f),
            LayoutUtils.scaledVector(1f, 0.76736766f, 1.1f, 1.1f),
            LayoutUtils.scaledVector(0.77815634f, 1f, 1.08f, 1.08f),
            new Vector2(0.91866374f, 1f),
            LayoutUtils.scaledVector(0.7335264f, 1f, 1.08f, 1.08f),
            LayoutUtils.scaledVector(0.84962314f, 1f, 1.2f, 1f),
            new Vector2(0.9248976f, 1f),
            new Vector2(0.98000425f, 1f),
            new Vector2(1f, 1f)};
    
    /**
     * Fills the inherited animFrameCounts per animation slot. Only slots 3, 4 and 10 get frames
     * (16, 15 and 2); every other slot from 0 to 11 is set to zero.
     */
    public StyleHalloweenStrangeCreatures(int styleIndex) {
        super(styleIndex);

        animFrameCounts[0] = 0;
        animFrameCounts[1] = 0;
        animFrameCounts[2] = 0;
        animFrameCounts[3] = 16;
        animFrameCounts[4] = 15;
        animFrameCounts[5] = 0;
        animFrameCounts[6] = 0;
        animFrameCounts[7] = 0;
        animFrameCounts[8] = 0;
        animFrameCounts[9] = 0;
        animFrameCounts[10] = 2;
        animFrameCounts[11] = 0;
    }
    
    /**
     * Configures the top image layer by form. Forms with no case here (0, 5, 11, 13) leave the
     * layer untouched. Forms 1 and 7 do nothing at all unless newSpawned is true. Form 2
     * re-initialises its layer on every call, but it adds its looping action only when newSpawned
     * is true, so a repeat call does not stack a second loop.
     */
    @Override
    public void AlchemistObjectAddTopImage(boolean newSpawned, AlchemistObject gameObject) {
        int currentFormIndex = gameObject.formIndex;
        final Vector2[] scaleFactors = this.scaleFactors;
        final Singleton singleton = this.singleton;
        final AlchemistObjectTopImage topImage = gameObject.topImage;
        switch (currentFormIndex) {
            // --- Girl
            case 1:
            if (newSpawned) {
                LayoutUtils.initImageRegion(singleton, "girl_layer", topImage, false);
                // Rocks the layer between -3 and +3 degrees, eight seconds per swing, with no end.
                topImage.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.rotateTo(-3f, 8f, Interpolation.swing),
                                Actions.rotateTo(3f, 8f, Interpolation.sineOut)
                                )
                        ));
            }
            break;
            // --- Waterman
            case 2:
            topImage.init(singleton.getAssets().getRegion("waterman_layer"), false);
            // Alpha starts at zero on every call. The loop below fades the layer to 0.8 over one
            // second and down to 0.4 over two, so after the first cycle it does not return to zero
            // by itself.
            topImage.setAlpha(0f);
            if (newSpawned) {
                // The two delays are separate random draws, each between two and four seconds.
                // Both are fixed when this sequence is built, so the same pair of pauses repeats
                // on every cycle.
                topImage.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.delay(MathUtils.random(2f, 4f)),
                                Actions.alpha(0.8f, 1f),
                                Actions.alpha(0.4f, 2f),
                                Actions.delay(MathUtils.random(2f, 4f))
                                )
                        ));
            }
            break;
            case 3:
            LayoutUtils.initImageRegion(singleton, "angle_layer", topImage, true);
            topImage.values.shadow.create(0.5f);
            if (newSpawned) {
                Interpolation interpol = Interpolation.swing; 
                // Pulses the layer to 90% scale and back, two seconds each way, followed by the
                // same fixed pause each time.
                topImage.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(0.9f,0.9f, 2f, interpol),
                                Actions.scaleTo(1f,1f, 2f, interpol),
                                Actions.delay(MathUtils.random(2f, 4f))
                                )
                        ));                
            }
            break;
            case 4:
            topImage.init(singleton.getAssets().getRegion("objekt_704_layer"));
            // The layer's shift is the negation of the object's posShift as read here. With the
            // form 4 values that AlchemistObjectSetTexture passes to setPosShift at size 128,
            // (-5.25, 4.5), the layer gets (5.25, -4.5).
            final float value1 = -gameObject.getPosShift().x;
            final float value2 = -gameObject.getPosShift().y;
            topImage.positionShift.set(value1, value2);
            topImage.setScaleFactor(0.97515655f, 1f);
            break;
            // --- Lion
            case 6:
            topImage.init(singleton.getAssets().getRegion("lion_layer"), true);
            topImage.setMimicScale(false);
            // Uses the y entry of scaleFactors[6] for both axes, so the lion layer scales
            // uniformly.
            final float factor164 = scaleFactors[6].y;
            topImage.setScaleFactor(factor164, factor164);
            topImage.values.shadow.create(0.5f);
            final float value3 = -gameObject.getPosShift().x;
            final float value4 = -gameObject.getPosShift().y;
            topImage.positionShift.set(value3, value4);
            break;
            // --- Irishwomen
            case 7:
            if (newSpawned) {
                Array<TextureAtlas.AtlasRegion> textures = singleton.getAssets().getRegions("irish_smoke");
                // Loops the smoke regions at 0.08 s per frame, so a set of 10 frames would cycle
                // every 0.8 s.
                topImage.init(new Animation<TextureAtlas.AtlasRegion>(0.08f, textures, Animation.PlayMode.LOOP));
                setTopImageLayout(gameObject, 0.3f, 0.5f, 0.10119192f, 0.59984857f, 0.5f, 0.5f);
                // Offset scales with the layer's own width, e.g. width 40 moves it 32 left. It is
                // applied after setTopImageLayout.
                topImage.positionShift.x -= topImage.getWidth() * 0.8125f;
                topImage.setOrigin(Align.bottom);
                topImage.setColor(DefinedColors.antiqueWhite);
                topImage.values.setBlend(true);
            }
            break;
            // --- Death
            case 8:
            // Scale for the death layer: 0.91866374 × 0.94703555 ≈ 0.870, applied to both axes.
            final float factor168 = scaleFactors[8].x * 0.94703555f;
            topImage.init(singleton.getAssets().getRegion("death_layer"), true);
            topImage.setMimicScale(false);
            topImage.setScaleFactor(factor168, factor168);
            final float value5 = -gameObject.getPosShift().x;
            final float value6 = -gameObject.getPosShift().y;
            topImage.positionShift.set(value5, value6);
            topImage.values.shadow.create(0.5f);
            topImage.setAlpha(0.9f);
            break;
            // --- Pumpkinboy
            case 9:
            topImage.init(singleton.getAssets().getRegion("pumpkinboy_layer"), true);
            topImage.setMimicScale(false);
            // The pumpkinboy layer takes 1.1 times the x entry of scaleFactors[9] on both axes.
            final float factor169 = scaleFactors[9].x * 1.1f;
            topImage.setScaleFactor(factor169, factor169);
            final float value7 = -gameObject.getPosShift().x;
            final float value8 = -gameObject.getPosShift().y;
            topImage.positionShift.set(value7, value8);
            topImage.values.shadow.create(0.5f);
            break;
            // --- Mask
            case 10:
            topImage.init(singleton.getAssets().getRegion("mask_layer"), true);
            topImage.setMimicScale(false);
            // The mask layer divides the x entry of scaleFactors[10] by 1.2. That entry was itself
            // built by scaledVector with an x factor of 1.2.
            final float factor170 = scaleFactors[10].x / 1.2f;
            topImage.setScaleFactor(factor170, factor170);
            final float value9 = -gameObject.getPosShift().x;
            final float value10 = -gameObject.getPosShift().y;
            topImage.positionShift.set(value9, value10);
            topImage.values.shadow.create(0.5f);
            break;
            // --- Cat
            case 12:
            // Scale for the cat layer is 0.98000425 × 0.6633613 ≈ 0.650 on both axes. Unlike the
            // other creature layers, its shift is not derived from the object's posShift: it sets
            // y to about 10.3% of the object size, so size 100 gives (0, 10.27).
            final float factor172 = scaleFactors[12].x * 0.6633613f;
            topImage.init(singleton.getAssets().getRegion("cat_layer"), true);
            topImage.setMimicScale(false);
            topImage.setScaleFactor(factor172, factor172);
            final float value12 = 0f;
            final float value13 = gameObject.size * 0.10274778f;
            topImage.positionShift.set(value12, value13);
            topImage.values.shadow.create(0.5f);
            break;
        }
    }
    
    /**
     * Runs the base setup first, then sets scale, shadow and offset by form, and on a fresh spawn
     * attaches the idle loops. formIndex must not exceed 13, the last index of scaleFactors, or
     * the lookup fails.
     */
    @Override
    public void AlchemistObjectSetTexture(boolean newSpawned, AlchemistObject gameObject, int spawnTypeIndex) {
        super.AlchemistObjectSetTexture(newSpawned, gameObject, spawnTypeIndex);
        int currentFormIndex = gameObject.formIndex;
        final Vector2[] scaleFactors = this.scaleFactors;
        // Form 0 is not rescaled here. Form 1, for example, becomes (0.7801755, 1).
        if (currentFormIndex > 0) {
            final Vector2 curForm = scaleFactors[currentFormIndex];
            final float value1 = curForm.x;
            final float value2 = curForm.y;
            gameObject.setScaleFactor(value1, value2);
        }
        final ExtendedActorValues values = gameObject.values;
        // Every form gets a shadow created with 0.5. In LIST choices mode the primary shadow's
        // alpha is then set explicitly: 0 for form 13 and 0.5 for every other form.
        values.shadow.create(0.5f);
        if (gameObject.choices == AlchemistObject.Choices.LIST) {
            if (gameObject.formIndex == 13) {
                values.shadow.primaryShadow.setAlpha(0f);
            } else {
                values.shadow.primaryShadow.setAlpha(0.5f);
            }
        }
        // Each offset is proportional to gameObject.size, so it scales with the object. Forms
        // without a case get no setPosShift call here.
        switch (gameObject.formIndex) {
            case 2:
            final float value5 = 0f;
            // 9.142858 is about 64/7, so size 128 gives 14, which is halved to a y shift of -7.
            final float value6 = -(gameObject.size / 9.142858f) / 2f;
            gameObject.setPosShift(value5, value6);
            break;
            case 4:
            // The double negative makes y positive: size 128 gives x ≈ -5.25 and y = +4.5. Only
            // this form also receives the tint.
            gameObject.setPosShift(-gameObject.size * 0.040983606f, -gameObject.size * -0.03515625f);
            gameObject.setColor(tint);
            break;
            case 5:
            // Size 128 gives x = -128/23.272728 = -5.5 and y = -(128/6.4)/4 = -5.
            final float value9 = -gameObject.size / 23.272728f;
            final float value10 = -(gameObject.size / 6.4f) / 4f;
            gameObject.setPosShift(value9, value10);
            break;
            // --- Lion
            case 6:
            final float value11 = -gameObject.size * 1.1f * 0.104355626f;
            // Both terms are computed for an object 1.1 times the size, and y then subtracts half
            // of that 10% growth. Size 100 gives x ≈ -11.48 and y ≈ 12.79 - 5 = 7.79.
            final float value12 = gameObject.size * 1.1f * 0.23263231f / 2 - (1.1f * gameObject.size - gameObject.size) / 2;
            gameObject.setPosShift(value11, value12);
            break;
            // --- Irish Woman
            case 7:
            final float value13 = 0f;
            // Size 100 gives a y shift of about -9.91.
            final float value14 = -gameObject.size * 0.19818285f / 2f;
            gameObject.setPosShift(value13, value14);
            break;
            // --- Death
            case 8:
            // Size 100 gives about (-3.10, 13.36).
            final float value15 = -gameObject.size * 0.12411067f / 4;
            final float value16 = gameObject.size * 0.26720107f / 2;
            gameObject.setPosShift(value15, value16);
            break;
            // --- Pumpkinboy
            case 9:
            final float value17 = 0f;
            // The ratio 321/9677 moves y down by about 3.3% of size, which is -3.32 for size 100.
            final float value18 = -gameObject.size * 321.0f / 9677.0f;
            gameObject.setPosShift(value17, value18);
            break;
            // --- Mask
            case 10:
            final float value19 = 0f;
            // Size 100 gives a y shift of about -3.06.
            final float value20 = -gameObject.size * 0.061131716f / 2f;
            gameObject.setPosShift(value19, value20);
            break;
            case 11:
            final float value21 = 0f;
            // Form 11 moves up instead: size 100 gives +3.88.
            final float value22 = gameObject.size * 0.07760583f / 2;
            gameObject.setPosShift(value21, value22);
            break;
        }
        final Singleton.GAMEMODE gameMode = Singleton.gameMode;
        final Singleton.GAMEMODE normal = Singleton.GAMEMODE.NORMAL;
        // The idle loops are attached only on a fresh spawn, so later calls do not stack extra
        // copies of them.
        if (newSpawned) {
            // --- Lion
            if (currentFormIndex == 6) {
                gameObject.setOrigin(Align.bottom);
                // Each cycle waits 4 to 8 s, tips 4 degrees over 0.8 s, then returns over 2 s, so
                // the rotation nets to zero. The bottom origin makes the lion pivot about its
                // base.
                gameObject.addAction(Actions.forever(
                        Actions.sequence(
                                ExtendedActions.actionToFront(),
                                Actions.delay(MathUtils.random(4f, 8f)),
                                Actions.rotateBy(4f, 0.8f, Interpolation.swing),
                                Actions.rotateBy(-4f, 2f, Interpolation.sine)
                                )
                        ));
            }
            // --- Death
            else if (currentFormIndex == 8) {
                gameObject.setOrigin(Align.bottom);
            }
            // --- Pumpkinboy: mirrors itself for a moment
            else if (currentFormIndex == 9) {
                final float duration = MathUtils.random(10f, 15f);
                gameObject.setOrigin(Align.bottom);
                // Scaling x to the negative of its form 9 factor mirrors the object horizontally
                // for about 1.4 s (0.2 s flip, 1 s hold, 0.2 s back). The 10 to 15 s pause
                // follows.
                gameObject.addAction(Actions.forever(Actions.sequence(
                        ExtendedActions.actionToFront(),
                        Actions.scaleTo(-scaleFactors[9].x,scaleFactors[9].y, 0.2f, Interpolation.sineOut),
                        Actions.delay(1f),
                        Actions.scaleTo(scaleFactors[9].x,scaleFactors[9].y, 0.2f, Interpolation.sineOut),
                        Actions.delay(duration)
                        )));
            }
            // --- Mask
            else if (currentFormIndex == 10) {
                final float delay = MathUtils.random(3f, 5f);
                final float degree = MathUtils.random(315f, 360f);
                // The inner sequence runs four times per outer pass: a 1.3× pop that bounces back,
                // a wobble of -16, +32, -16 that nets to zero, a full 360° spin, then a turn back
                // by degree. Each inner run therefore leaves a net rotation of 360 minus degree,
                // between 0 and 45 degrees. For example, degree 330 leaves 30 per run and 120
                // after four.
                gameObject.addAction(Actions.forever(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.delay(delay), 
                        Actions.scaleTo(scaleFactors[10].x * 1.3f,scaleFactors[10].y * 1.3f, 1f, Interpolation.sineOut),
                        Actions.scaleTo(scaleFactors[10].x,scaleFactors[10].y, 2f, Interpolation.bounceOut),
                        Actions.rotateBy(-16f, 1f, Interpolation.swingOut),
                        Actions.rotateBy(32f, 2f, Interpolation.swingOut),
                        Actions.rotateBy(-16f, 1f, Interpolation.swingOut),
                        Actions.rotateBy(180f, 1f, Interpolation.sineIn),
                        Actions.rotateBy(180f, 1f, Interpolation.sineOut),
                        Actions.rotateBy(-degree, 2f, Interpolation.swingOut)
                        )))));
            }
            // --- Cat
            else if (currentFormIndex == 12) {
                gameObject.setOrigin(Align.bottom);
                // The 1 to 4 s start delay sits outside the forever loop, so it runs once and
                // staggers when different cats begin. Each rocking cycle of -4, +8, -4 degrees
                // nets to zero over 8 s.
                gameObject.addAction(Actions.sequence(
                        Actions.delay(MathUtils.random(1f, 4f)),
                        Actions.forever(
                                Actions.sequence(
                                        ExtendedActions.actionToFront(),
                                        Actions.rotateBy(-4f, 2f, Interpolation.swing),
                                        Actions.rotateBy(8f, 4f, Interpolation.swing),
                                        Actions.rotateBy(-4f, 2f, Interpolation.swing)
                                        ))
                        ));
            }
        }
    }
    
    /**
     * Returns timing for one animation. Any index not handled below gets a new AnimData with its
     * defaults untouched.
     */
    @Override
    public AnimData getAnimationData(int animationConstant) {
        // Turns the constant into a 0-based index within this style. With styleId 3, constant 305
        // gives 305 - 300 - 1 = 4.
        final int animIndex = animationConstant - styleId * 100 - 1;
        final AnimData data = new AnimData();
        if (animIndex == 4) {
            data.frameDuration = 0.09f;
        }    
        else if (animIndex == 5) {
            // The frame duration is drawn anew on each call, between 0.06 and 0.07 s per frame.
            data.playMode = Animation.PlayMode.LOOP;
            data.frameDuration = MathUtils.random(0.06f,0.07f);                    
        }
        else if (animIndex == 10) {
            final float delay = 1f;
            final int repeats = 10;
            data.frameDuration = delay;
            data.repeats = repeats;
            // Index 10 shows each frame for 1, repeats 10 times, and pauses for an integer from 5
            // to 10; MathUtils.random(int, int) includes both ends.
            data.pause = MathUtils.random(5, 10);
        }
        return data;
    }
}
