/*
 * Defines a firework rocket whose particles are animated bug sprites, with a bug-coloured trail
 * and an explosion in a random colour chosen on each launch.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.firework.FireworkRocketAbstract;

class FireworkRocketBugs extends FireworkRocketAbstract {
    public FireworkRocketBugs() {
        super(new Emitter(createEffect(),
                true, false, "FIREWORKEXPLOSION"), false);
    }

    /**
     * Static because it runs inside the super constructor call. It copies the first emitter of the
     * firework_bug effect and only then disposes the temporary effect.
     */
    private static ParticleEffect createEffect() {
        ParticleEffect particleEffect = new ParticleEffect();
        Array<ParticleEmitter> emitters = particleEffect.getEmitters();

        // Requires the running application listener to be a MagicAlchemist.
        Singleton singleton = ((MagicAlchemist) Gdx.app.getApplicationListener()).getSingleton();
        ParticleEffect tmpParticleEffect = new ParticleEffect(singleton.getAssets().
                getParticleEffect("firework_bug"));
        ParticleEmitter emitter = new ParticleEmitter(tmpParticleEffect.getEmitters().get(0));
        tmpParticleEffect.dispose();

        Array<TextureAtlas.AtlasRegion> animFrames = singleton.getAssets().getRegions("bug_small");
        Array<TextureAtlas.AtlasRegion> animationFrames = new Array<>(animFrames.size * 16);
        // In animated sprite mode a particle's sprite follows its life percentage, so repeating
        // the frames 16 times plays the bug cycle 16 times per particle life.
        for (int i = 0; i < 16; i++) {
            animationFrames.addAll(animFrames);
        }

        emitter.setSpriteMode(ParticleEmitter.SpriteMode.animated);

        Array<Sprite> sprites = new Array<>();
        for (TextureAtlas.AtlasRegion region : animationFrames) {
            Sprite sprite = new Sprite(region);
            sprites.add(sprite);
        }
        emitter.setSprites(sprites);

        emitters.add(emitter);
        return particleEffect;
    }

    @Override
    public void startRocket() {
        Color[] tmpColor = new Color[]{DefinedColors.bugTrailColor, DefinedColors.rainColor};
        trail.setEmitterColor(0, tmpColor);
        tmpColor = new Color[]{getRandomColor()};
        explosion.setEmitterColor(0, tmpColor);
        super.startRocket();
    }

    @Override
    public FireworkRocketBugs getRocket() {
        return new FireworkRocketBugs();
    }
}
