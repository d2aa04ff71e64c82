/*
 * Gives an alchemist object its texture for a texture index: either a static atlas region, or an
 * Animation built from the style's frame-count table and the AnimData that getAnimationData
 * returns. Subclasses override getAnimationData and the empty hooks. setTopImageLayout places an
 * object's top image from ratios of its scaled size. setAnimFrameRates fills the rate table.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DataAbstractStyles;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;

public abstract class DataAbstractLocalStyles extends DataAbstractStyles {
    public final Singleton singleton = Singleton.getInstance();
    public final int styleId;

    public DataAbstractLocalStyles(int id) {
        styleId = id;
    }

    public AnimData getAnimationData(int objektIndex) {
        return new AnimData();
    }

    public void getAlchemistObjectData(AlchemistObject alchemistObject) {
    }

    /**
     * setzt Textur bzw. Animation der Verwandlung
     */
    public void AlchemistObjectSetTexture(boolean isSpawned, AlchemistObject alchemistObject, int textureIndex) {
        if (isSpawned) {
            alchemistObject.setColor(Color.WHITE);
            if (alchemistObject.formIndex > 0) {
                Animation animation = null;
                // The slot is relative to this style's block of indices. For example, styleId 2
                // and textureIndex 205 read slot 4, and an index outside 1 to 12 of the block
                // throws. A count of 0 builds no animation, so the static region below is used.
                int forms = animFrameCounts[textureIndex - (styleId * 100 + 1)];
                if (forms != 0) {
                    // Pads the index to three digits: 7 gives "objekt_007_anim", 42 gives
                    // "objekt_042_anim", and 205 stays "objekt_205_anim".
                    String preStr0 = textureIndex < 100 ? "0" : "";
                    String preStr = preStr0 + (textureIndex < 10 ? "0" : "");

                    AnimData animData = getAnimationData(textureIndex);

                    Array<TextureAtlas.AtlasRegion> midFrames = singleton.getAssets().
                            getRegions("objekt_" + preStr + textureIndex + "_anim");
                    // The atlas must hold forms − 1 animation regions, one fewer than the count. A
                    // mismatch is reported only on desktop.
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop && midFrames.size != forms - 1)
                        SingletonAbstract.errorMessage("getObjectAnimation(animFrameCounter.size): " + textureIndex);

                    midFrames.setSize(forms - 1);

                    Array<TextureAtlas.AtlasRegion> frames = new Array<>(false, forms, TextureAtlas.AtlasRegion.class);
                    TextureAtlas.AtlasRegion firstFrameImage = singleton.getAssets().getRegion("objekt", textureIndex);

                    // Frame order is leadingFrames copies of the static image, then the animation
                    // regions, then trailingFrames − 1 repeats of the last frame. For example,
                    // leading 2, forms 4 and trailing 3 give 2 + 3 + 2 = 7 frames.
                    for (int i = 0; i < animData.leadingFrames; i++) {
                        frames.add(firstFrameImage);
                    }

                    frames.addAll(midFrames);

                    for (int i = 1; i < animData.trailingFrames; i++) {
                        frames.add(frames.get(frames.size - 1));
                    }

                    animation = new Animation(animData.frameDuration, frames, animData.playMode);
                }

                if (animation != null)
                    alchemistObject.setAnim(animation);
                else
                    alchemistObject.setRegion(singleton.getAssets().
                            getRegion("objekt", textureIndex));
            }
        } else {
            alchemistObject.setRegion(singleton.getAssets().
                    getRegion("objekt", textureIndex));
        }

        // Runs on every path, clearing blend and shear whatever texture was set above.
        alchemistObject.values.setBlend(false);
        alchemistObject.values.shear.setShearing(false);
    }

    /**
     * Example: size 100, scaleFactor.x 0.8, widthRatio 0.5 and posXProzent 0.25 give tsize 80,
     * xMin 10, width 40 and an x shift of 20 + 10 = 30. xMin centres the scaled area inside the
     * unscaled square.
     */
    public static void setTopImageLayout(AlchemistObject alchemistObject, float widthRatio, float heigthRatio, float posXProzent, float posYProzent,
                                         float originRatioX, float originRatioY) {
        float size = alchemistObject.size;
        float tsize = size * alchemistObject.scaleFactor.x; // skalierung bei scaletopimage berücksichtigen
        float rsize = size * alchemistObject.scaleFactor.y;
        float xMin = (size - tsize) / 2;
        float yMin = (size - rsize) / 2;

        float w = size * widthRatio * alchemistObject.scaleFactor.x;
        float h = size * heigthRatio * alchemistObject.scaleFactor.y;

        AlchemistObjectTopImage ato = alchemistObject.topImage;
        ato.setScaleFactor(1 / alchemistObject.scaleFactor.x, 1 / alchemistObject.scaleFactor.y);
        ato.setSize(w, h);
        ato.positionShift.set(tsize * posXProzent + xMin, rsize * posYProzent + yMin);
        ato.setOrigin(w * originRatioX, h * originRatioY);
    }

    public void setTopImageShift(AlchemistObject alchemistObject) {
    }

    public void AlchemistObjectAddTopImage(boolean hasTopImage, AlchemistObject alchemistObject) {
    }

    public ExtendedImage getGravityBackground() {
        ExtendedImage b = new ExtendedImage(Singleton.getInstance().getAssets().
                getRegion("physics_plate_std"));
        b.setColor(DefinedColors.silver);
        return b;
    }

    public void gameOver() {
    }

    /**
     * Frame counts for the style's twelve texture slots. While a slot stays 0, that texture uses a
     * static region.
     */
    public final int[] animFrameCounts = new int[12];
    public final float[] animFrameRates = {1 / 10f, 1 / 10f, 1 / 10f, 1 / 10f, 1 / 10f,
            1 / 10f, 1 / 10f, 1 / 10f, 1 / 10f, 1 / 10f, 1 / 10f, 1 / 10f};

    /**
     * übernimmt die Bildraten der Animationen
     */
    public final void setAnimFrameRates(float... animFrameRateParams) {
        // A length mismatch is only printed. Fewer values leave the later entries unchanged, and
        // more than twelve make arraycopy throw.
        if (animFrameRates.length != animFrameRateParams.length)
            System.out.println("::::ERROR: StyleDataAbstract:animFrameRate: " +
                    animFrameRates.length + " : " + animFrameRateParams.length);
        System.arraycopy(animFrameRateParams, 0, animFrameRates, 0, animFrameRateParams.length);
    }
}
