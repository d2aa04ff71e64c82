/*
 * Halloween variant of the emitter layer. It picks one colour palette from the chosen IMAGO style
 * when built, tints fusion and bezier emitters from that palette, and adds a headline emitter that
 * bursts over the headline's sun image.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.PrefsAbstract;

class LayerEmitterHalloween extends LayerEmitter {

    public final Emitter headlineEmitter;

    public LayerEmitterHalloween(ScreenGameInterface screen) {
        super(screen);

        // FULLMOON, LITTLEMONSTERS and HALLOWEEN2 each have their own palette, and any other style
        // falls back to colorPalette1.
        if ((int) PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) ==
                ObjectStylesHalloween.StyleNames.FULLMOON.index) {
            layerColors = AssetsHalloween.definedColorPalette;
        } else if ((int) PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) ==
                ObjectStylesHalloween.StyleNames.LITTLEMONSTERS.index) {
            layerColors = AssetsHalloween.colorPalette3;
        } else if ((int) PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) ==
                ObjectStylesHalloween.StyleNames.HALLOWEEN2.index) {
            layerColors = AssetsHalloween.colorPalette2;
        } else {
            layerColors = AssetsHalloween.colorPalette1;
        }

        // Added after allBlend was set, so this emitter does not get clearCleanupBlend(false).
        headlineEmitter = new Emitter("gameheadline");
        addActor(headlineEmitter);
    }

    @Override
    public final void startEmitter(Emitter emitter, int colorindex, float x, float y) {
        Color tmpColor = layerColors[colorindex];
        // The same RGB twice gives a constant two-stop tint. It is applied to sub-emitters 0 and
        // 1, so the effect needs at least two.
        float[] tmpColors = new float[]{tmpColor.r, tmpColor.g, tmpColor.b, tmpColor.r, tmpColor.g, tmpColor.b};
        emitter.setPosition(x, y);
        emitter.setEmitterColor(0, tmpColors);
        emitter.setEmitterColor(1, tmpColors);
        emitter.start();
    }

    @Override
    public final void moveEmitterAlongBezier(Emitter emitter, int color, Interpolation interpolator, float x, float y) {
        // The gradient runs from the previous palette colour to the given one, then to scarlet, so
        // color must be at least 1.
        emitter.setEmitterColor(0, new Color[]{layerColors[color - 1], layerColors[color], Color.SCARLET});
        // Starts at the bezier's first point with y divided by 1.02; for example, 510 becomes 500.
        emitter.setPosition(emitter.getBezier().points.get(0).x,
                emitter.getBezier().points.get(0).y / 1.02f);
        super.moveEmitterAlongBezier(emitter, color, interpolator, x, y);
    }

    @Override
    public void showHeadlineEmitter(Group headline, int objects, float zoomValue) {
        // A visible headline emitter is left running rather than restarted.
        if (headlineEmitter.isVisible()) return;

        Image target = ((Image) headline.findActor("headlineSun"));
        Vector2 targetPos = new Vector2(target.getWidth() / 2, target.getHeight() / 2);
        target.localToActorCoordinates(this, targetPos);

        // A larger maximum form enlarges the burst: headline scale 1 with maxform 7 gives 1 + 4 ×
        // 0.1 = 1.4.
        float scale = headline.getScaleX() + (singleton.getPlayfieldData().getMaxform() - 3) * 0.1f;

        headlineEmitter.setPosition(targetPos.x, targetPos.y);
        headlineEmitter.setScale(scale);
        headlineEmitter.start();
        singleton.getSounds().playFusionSound(1, 0.1f, 0.4f);
    }
}
