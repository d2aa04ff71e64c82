/*
 * Sets up the Halloween skull style: picks each form's scale factor and position shift, and builds
 * the top image and its looping actions for forms 1 to 12. AlchemistObjectSetTexture applies the
 * entry of scaleFactors for the object's formIndex. AlchemistObjectAddTopImage loads a region or
 * animation into object.topImage and lays it out. When onInit is true it also queues motion. For
 * forms 2 and 9 that motion comes from shake, which queues one move toward a random point near the
 * object and then hands over to a SceneRunnable.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SceneRunnable;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.Singleton;

public class StyleHalloweenSkulls extends DataAbstractLocalStyles {

    /**
     * Indexed by formIndex, so entry 0 is never read because only formIndex above 0 is looked up.
     * There are 14 entries, covering indexes 0 to 13; a larger formIndex would throw
     * ArrayIndexOutOfBoundsException.
     */
    public final Vector2[] scaleFactors = new Vector2[] {
            new Vector2(0,0),
            new Vector2(0.7324f, 1f),//clown
            new Vector2(0.8839894f, 1f),//eyes
            LayoutUtils.scaledVector(0.8548194f, 1f,0.985f, 0.985f),//king
            LayoutUtils.scaledVector(1.0918341f, 1f,0.86f, 0.86f),//hippie
            LayoutUtils.scaledVector(0.70055234f, 1f,1.1f, 1.1f),//smoke
            LayoutUtils.scaledVector(0.76127744f, 1f,1.05f, 1.05f),//viking
            LayoutUtils.scaledVector(1.0735068f, 1f,0.985f, 0.985f),//farmer
            LayoutUtils.scaledVector(0.8739012f, 1f,0.95f, 0.95f),//rasta
            LayoutUtils.scaledVector(0.90091264f, 1f,0.925f, 0.925f),//mirrored eyes
            LayoutUtils.scaledVector(0.77228516f, 1f,0.95f, 0.95f),//tongue
            LayoutUtils.scaledVector(0.82528853f, 1f,0.985f, 0.985f),//pilot
            LayoutUtils.scaledVector(0.7627856f, 1f,0.985f, 0.985f),//moving eyes
            LayoutUtils.scaledVector(0.9932591f, 1f,0.7f, 0.7f),
    };

    public StyleHalloweenSkulls(int data) {
        super(data);
    }

    /**
     * add top image
     */
    @Override
    public void AlchemistObjectAddTopImage(boolean onInit, AlchemistObject object) {
        // Only forms 1 to 12 are handled, and any other formIndex leaves the top image untouched.
        // The layout code runs on every call. Actions are added only when onInit is true, so
        // calling this again does not stack a second forever loop on the same image.
        int form=object.formIndex;
        Singleton singleton=this.singleton;
        AlchemistObjectTopImage topImage=object.topImage;

        if (form == 1) {
            LayoutUtils.initImageRegion(singleton, "clown_layer", topImage, true);
            // The clown layer covers the whole object. One loop lasts 0.5 + 1.5 + 6 × (0.5 + 0.5)
            // = 8 seconds: a swing to -2 degrees, a bounce to 20 degrees, then six wobbles between
            // 12 and 20 degrees.
            setTopImageLayout(object, 1, 1, 0, 0, 0.41343528f, 0.39f);
            if (onInit) {
                topImage.addAction(Actions.forever(Actions.sequence(
                        Actions.rotateTo(-2, 0.5f, Interpolation.swingOut),
                        Actions.rotateTo(20, 1.5f, Interpolation.bounceOut),
                        Actions.repeat(6, Actions.sequence(
                        Actions.rotateTo(12, 0.5f, Interpolation.sine),
                        Actions.rotateTo(20, 0.5f, Interpolation.sine))))));
            }
        } else {
            Vector2 sf=object.scaleFactor;
            if (form == 2) {
                LayoutUtils.initImageRegion(singleton, "eye_layer", topImage, true);
                // The eye width is multiplied by sf.x, so it narrows together with the horizontal
                // scale factor of the form.
                setTopImageLayout(object, 0.42624706f, 0.2179405f * sf.x, 0.1766217f, 0.46498865f, 0.5f, 0.5f);
                if (onInit) {
                    topImage.setPosition(object.getX(), object.getY());
                    // Passing true makes radiusY zero in shake, so these eyes drift only
                    // horizontally.
                    shake(object, 1, true);
                }
            } else if (form == 3) {
                LayoutUtils.initImageRegion(singleton, "king_layer", topImage, true);
                setTopImageLayout(object, 1, 1, 0, 0, 0.5f, 0.5f);
                // The pivot is a fixed fraction of the object size: for size 100 it is about
                // (41.5, 32.2).
                topImage.setOrigin(object.size * 1470 / 3539f, object.size * 1306 / 4051f);
                if (onInit) {
                    topImage.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(-20, 4, Interpolation.swing),
                            Actions.rotateTo(0, 4, Interpolation.sineOut))));
                }
            } else if (form == 4) {
                LayoutUtils.initImageRegion(singleton, "hippie_layer", topImage, true);
                setTopImageLayout(object, 1, 1, 0, 0, 0.5f, 0.5f);
                topImage.setOrigin(object.size * 1540 / 4185f, object.size * 1403 / 3833f);
                if (onInit) {
                    topImage.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(-20, 4, Interpolation.bounceOut),
                            Actions.rotateTo(0, 4, Interpolation.bounceOut))));
                }

            } else if (form == 5) {
                // The animation, the layout, the colour and the blend are set only on init. A
                // later call for form 5 keeps whatever the top image already has.
                if (onInit) {
                    Array<TextureAtlas.AtlasRegion> frames = singleton.getAssets().getRegions("irish_smoke");
                    topImage.init(new Animation<TextureAtlas.AtlasRegion>(0.09f, frames, Animation.PlayMode.LOOP));
                    setTopImageLayout(object, 0.4137931f, 1, 0.72448325f, 0.124944024f, 0.5f, 0.5f);
                    // This moves the smoke to the left by 0.828125 of its own laid-out width,
                    // which is why it must come after setTopImageLayout.
                    topImage.positionShift.x -= topImage.getWidth() * 0.828125f;
                    topImage.setOrigin(Align.bottom);
                    topImage.setColor(1, 1, 1, 0.8f);
                    topImage.values.setBlend(true);
                }

            } else if (form == 6) {
                LayoutUtils.initImageRegion(singleton, "viking_layer", topImage, true);
                setTopImageLayout(object, 1, 1, 0, 0, 0.5034085f, 0.3489022f);
                if (onInit) {
                    // The position is fixed before the relative moveBy actions. Each cycle moves
                    // down by unit/3 and then back up by the same amount, so the net drift per
                    // cycle is zero.
                    topImage.initPosition();
                    topImage.addAction(Actions.sequence(
                            Actions.delay(1),
                            Actions.forever(Actions.sequence(Actions.parallel(
                                    Actions.moveBy(0, -SingletonAbstract.unit / 3f, 1, Interpolation.swingOut),
                                    Actions.rotateTo(-16, 1, Interpolation.swingOut)
                            ), Actions.parallel(
                                    Actions.moveBy(0, SingletonAbstract.unit / 3f, 1, Interpolation.bounceOut),
                                    Actions.rotateTo(0, 1, Interpolation.bounceOut)
                            )))));
                }

            } else if (form == 7) {
                LayoutUtils.initImageRegion(singleton, "farmer_layer", topImage, true);
                setTopImageLayout(object, 1, 1, 0, 0, 0.66191155f, 0.3654926f);
                if (onInit) {
                    topImage.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(-4, 1, Interpolation.sine),
                            Actions.rotateTo(4, 1, Interpolation.sine))));
                }

            } else if (form == 8) {
                LayoutUtils.initImageRegion(singleton, "rasta_layer", topImage, true);
                setTopImageLayout(object, 1, 1, 0, 0, 0.58966357f, 0.41497424f);
                if (onInit) {
                    topImage.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(-7, 4, Interpolation.sine),
                            Actions.rotateTo(0, 4, Interpolation.sine))));
                }

            } else if (form == 9) {
                LayoutUtils.initImageRegion(singleton, "eye_layer", topImage, true);
                setTopImageLayout(object, 0.43053547f, 0.22013316f * sf.x, 0.43053547f, 0.3864451f, 0.5f, 0.5f);
                // The x scale factor is negated so the shared eye_layer region is drawn mirrored.
                topImage.setScaleFactor(-topImage.scaleFactor.x, topImage.scaleFactor.y);
                if (onInit) {
                    topImage.setPosition(object.getX(), object.getY());
                    // Passing false gives shake a non-zero vertical radius, so these eyes drift on
                    // both axes.
                    shake(object, 1, false);
                }

            } else if (form == 10) {
                LayoutUtils.initImageRegion(singleton, "tongue_layer", topImage, false);
                setTopImageLayout(object, 0.35748792f, 0.13284478f, 0.23395444f, 0.1538974f, 0.5f, 0.5f);
                // Rotation and the 1.3 × 0.77 squash both pivot on the bottom-right corner.
                topImage.setOrigin(Align.bottomRight);

                if (onInit) {
                    topImage.addAction(Actions.forever(Actions.sequence(
                            Actions.parallel(Actions.rotateTo(-4, 0.5f, Interpolation.sine),
                                    Actions.scaleTo(1.3f, 0.77f, 0.5f)),
                            Actions.parallel(Actions.rotateTo(6, 0.5f, Interpolation.sineOut),
                                    Actions.scaleTo(1, 1, 0.5f)))));
                }

            } else if (form == 11) {
                topImage.init(singleton.getAssets().getRegion("pilot_layer"));
                setTopImageLayout(object, 1, 1, 0, 0, 0.9124815f, 0.29737207f);
                if (onInit) {
                    topImage.addAction(Actions.forever(Actions.sequence(
                            Actions.rotateTo(4, 2, Interpolation.sine),
                            Actions.rotateTo(-4, 2, Interpolation.sine))));
                }
            } else if (form == 12) {
                float middleEyeSizeFactor=0.8f;//This affects the size of the middle eye
                // Eye geometry for form 12, in object units. Example with size 100 and sf.x =
                // 0.75: eyeAreaWidth is 75, eyeShiftX is 12.5, eyeWidth is about 16.05, eyeHeight
                // is about 16.32, topShiftX is 39.76 + 12.5 - 8.02 = 44.24, and topShiftY is 52.67
                // - 8.16 = 44.51.
                float eyeAreaWidth = sf.x * object.size;
                float eyeShiftX = (object.size - eyeAreaWidth) / 2;
                float eyeWidth = 0.21398003f * eyeAreaWidth;
                float eyeHeight = object.size * 0.1632209f;
                float halfEyeWidth = eyeWidth / 2;
                float topShiftX = 0.53019494f * eyeAreaWidth + eyeShiftX - halfEyeWidth;
                float halfEyeHeight = eyeHeight / 2;
                float topShiftY = 0.5266594f * object.size - halfEyeHeight;
                // middle eye position relative to the top image
                final float centerShiftX = eyeAreaWidth * 0.86543036f + eyeShiftX - halfEyeWidth - topShiftX;
                final float centerShiftY = object.size * 0.5647443f - halfEyeHeight - topShiftY;
                // Scale and position are copied from the top image on every draw. This keeps the
                // middle eye attached to the top image while the top image moves or scales.
                ExtendedImage middleEye =new ExtendedImage(singleton.getAssets().getRegion("skulleye_middle")) {
                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        setScale(object.topImage.getScaleX(), object.topImage.getScaleY());
                        setPosition(object.topImage.getX() + centerShiftX, object.topImage.getY() + centerShiftY);
                        super.draw(batch, parentAlpha);
                    }
                };
                topImage.setAdditionalImage(middleEye);

                if (onInit) {
                    // The list holds 23 frames: a glance right, a hold in the middle, a glance
                    // left, then back to the middle. At 0.2 seconds per frame one loop takes 4.6
                    // seconds, and a capacity of 30 avoids any resize.
                    final Array<TextureAtlas.AtlasRegion> frames = new Array<>(true, 30, TextureAtlas.AtlasRegion.class);
                    frames.add(singleton.getAssets().getRegion("skulleye_middle"));
                    frames.add(singleton.getAssets().getRegion("skulleye_right", 1));
                    frames.add(singleton.getAssets().getRegion("skulleye_right", 2));
                    for (int i = 0; i < 5; i++) {
                        frames.add(singleton.getAssets().getRegion("skulleye_right", 3));
                    }
                    frames.add(singleton.getAssets().getRegion("skulleye_right", 2));
                    frames.add(singleton.getAssets().getRegion("skulleye_right", 1));

                    for (int i = 0; i < 5; i++) {
                        frames.add(singleton.getAssets().getRegion("skulleye_middle"));
                    }

                    frames.add(singleton.getAssets().getRegion("skulleye_left", 1));
                    for (int i = 0; i < 5; i++) {
                        frames.add(singleton.getAssets().getRegion("skulleye_left", 2));
                    }
                    frames.add(singleton.getAssets().getRegion("skulleye_left", 1));
                    frames.add(singleton.getAssets().getRegion("skulleye_middle"));

                    // Both animations use the same frames and frame duration, so the two eyes show
                    // the same frame whenever their clocks match.
                    middleEye.setAnim(new Animation<>(0.2f, frames, Animation.PlayMode.LOOP));
                    topImage.init(new Animation<>(0.2f, frames, Animation.PlayMode.LOOP), true);
                } else {
                    // Without init, the top image only shows the static middle region, and the
                    // middle eye keeps the region it was built with.
                    LayoutUtils.initImageRegion(singleton, "skulleye_middle", topImage, true);
                }
                middleEye.setSize(eyeWidth * middleEyeSizeFactor, eyeHeight * middleEyeSizeFactor);
                // This is the inverse of the form's factor; for example, sf.x of 0.75 gives 1.333.
                topImage.setScaleFactor(1f / sf.x, 1f / sf.y);
                topImage.setSize(eyeWidth, eyeHeight);
                topImage.positionShift.set(topShiftX, topShiftY);
                topImage.setOrigin(Align.center);
            }
        }
    }

    @Override
    public void AlchemistObjectSetTexture(boolean onInit, AlchemistObject object, int formID) {
        AlchemistObject.Choices choice=object.choices;
        // The incoming onInit is ignored. The flag passed to the superclass is true only for the
        // GAME, STYLESCREEN, NEWOBJECT and BIGOBJECT choices.
        super.AlchemistObjectSetTexture(choice == AlchemistObject.Choices.GAME ||
                choice == AlchemistObject.Choices.STYLESCREEN
                || choice == AlchemistObject.Choices.NEWOBJECT
                || choice == AlchemistObject.Choices.BIGOBJECT, object, formID);
        int idx=object.formIndex;
        if(idx>0) {
            Vector2 sf = scaleFactors[idx];
            object.setScaleFactor(sf.x, sf.y);
        }
        // Form 3 is raised and form 5 is lowered by a sixteenth of the size; for size 160 that is
        // 10 units.
        if(object.formIndex==3){
            object.setPosShift(0,object.size/16);
        }
        else if(object.formIndex==5){
            object.setPosShift(0,-object.size/16);
        }
    }

    /**
     * This queues a single move of one second after offset seconds, followed by a random wait of 0
     * to 5 seconds, and then runs a SceneRunnable.
     */
    public final void shake(AlchemistObject object, float offset, boolean shakeby2) {
        float radiusX = object.size * 0.0225f;
        float radiusY = shakeby2 ? 0 : object.size * 0.02f;

        float angle=MathUtils.random(0, 360);
        AlchemistObjectTopImage topImage=object.topImage;
        float sx=topImage.positionShift.x;
        // The move target is the object position plus positionShift, offset by a sine and cosine
        // of the angle scaled by the radii. Because it is measured from the image's current
        // position, the deltas bring the image back near its rest point.
        float moveBy1 = object.getX()+sx - topImage.getX() + MathUtils.sin(angle) * radiusX;
        float moveBy3 =object.getY()+topImage.positionShift.y - topImage.getY() + MathUtils.cos(angle) * radiusY;

        float toWait = MathUtils.random(0f, 5f);
        topImage.addAction(Actions.sequence(
                Actions.delay(offset),
                Actions.moveBy(moveBy1, moveBy3, 1f, Interpolation.sine),
                Actions.delay(toWait),
                Actions.run(new SceneRunnable(2, this, object, shakeby2))

        ));
    }

    @Override
    public AnimData getAnimationData(int formID) {
        // This turns the global form ID into a zero-based index within the style; for example,
        // styleId 3 and formID 305 give 4.
        formID = formID - styleId * 100 - 1;
        AnimData data = new AnimData();
        data.frameDuration = animFrameRates[formID];
        return data;
    }
}
