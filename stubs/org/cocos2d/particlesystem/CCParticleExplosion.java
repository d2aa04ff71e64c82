// Stand-in for cocos2d-android's CCParticleExplosion (the engine is served by no registry): a CCParticleSystem with
// plain settings for a short burst; callers set the rest.
package org.cocos2d.particlesystem;

public class CCParticleExplosion extends CCParticleSystem {
    public static CCParticleSystem node() {
        return new CCParticleExplosion();
    }

    protected CCParticleExplosion() {
        super(500);
        setDuration(0.1f);
        setEmissionRate(5000);
        setLife(2);
        setLifeVar(1);
    }
}
