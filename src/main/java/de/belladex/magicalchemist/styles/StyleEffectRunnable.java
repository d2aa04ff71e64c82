/*
 * Runnable that casts its Actor to the type each mode expects. Mode 0 schedules a blend on a night
 * background. Mode 1 emits one lime particle. Mode 2 randomizes an object's top image. Any other
 * value starts a top image's normal animation.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;

public final class StyleEffectRunnable implements Runnable {
    public final int mode;
    public final Actor target;

    public StyleEffectRunnable(int mode, Actor target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((GameBackgroundHalloweenNight) target).scheduleBlend();
                return;
            case 1:
                Emitter emitter = (Emitter) target;
                // Lime is set on emitter 0 only for this one particle, then white is restored so
                // later particles keep white.
                emitter.setEmitterColor(0, new Color[]{DefinedColors.lime});
                emitter.addParticle(0);
                emitter.setEmitterColor(0, DefinedColors.white);
                return;
            case 2:
                AlchemistObject object = (AlchemistObject) target;
                object.topImage.setRotation(MathUtils.random(360.f));
                float scaleX = MathUtils.random(0.7f, 0.9f);
                float scaleY = MathUtils.random(0.7f, 0.9f);
                object.topImage.setScale(scaleX, scaleY);
                // The top image gets a random rotation and a 70–90 % scale, starts at alpha 0,
                // then spins 30 to 180 degrees in a random direction over 5 seconds.
                object.topImage.setAlpha(0);
                object.topImage.addAction(Actions.rotateBy(MathUtils.random(30.f, 180.f) * MathUtils.randomSign(), 5, Interpolation.sine));
                return;
            default:
                ((AlchemistObjectTopImage) target).startAnimationNormal();
        }
    }
}
