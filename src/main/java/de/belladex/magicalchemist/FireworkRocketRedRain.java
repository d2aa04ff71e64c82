/*
 * Defines a rain-style firework rocket whose explosion flickers between two rain colours for about
 * a quarter second. repeatRainAction performs the flicker and elapsedTime measures it.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.firework.FireworkRocketAbstract;

class FireworkRocketRedRain extends FireworkRocketAbstract {

    public final Color[] rainColors = {DefinedColors.rainColor, DefinedColors.rainColorAlt};
    public float elapsedTime = 0;

    public FireworkRocketRedRain() {
        this("emitter_firework.png");
    }

    public FireworkRocketRedRain(String imagename) {
        super(FireworkRocketAbstract.getStandardRain(imagename), false);
        // Any image other than the default also gets a custom explosion X scale.
        if (!imagename.equals("emitter_firework.png"))
            explosion.setXScale(0, 24, 28);
    }

    @Override
    public void startRocket() {
        Color[] tmpColors = new Color[]{rainColors[0]};
        explosion.setEmitterColor(0, tmpColors);
        tmpColors = new Color[]{DefinedColors.cyan, DefinedColors.rainColor};
        trail.setEmitterColor(0, tmpColors);
        // Reset so that a relaunched rocket flickers again.
        elapsedTime = 0;
        setExplosionExtra(new SceneActionRunnable(this, 0));
        super.startRocket();
    }

    @Override
    public FireworkRocketRedRain getRocket() {
        return new FireworkRocketRedRain();
    }

    public final RepeatAction repeatRainAction = Actions.forever(Actions.run(new Runnable() {
        @Override
        public void run() {
            // Runs once per frame. The first run after 0.25 s removes the action, so the flicker
            // lasts that long plus one frame.
            if (elapsedTime > .25f) {
                explosion.removeAction(repeatRainAction);
            } else {
                // Picks either rain colour at random on each frame.
                explosion.setEmitterColor(0, rainColors[MathUtils.random(0, rainColors.length - 1)]);
                elapsedTime += Gdx.graphics.getDeltaTime();
            }
        }
    }));
}
