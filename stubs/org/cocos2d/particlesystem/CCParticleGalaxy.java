// Stand-in for cocos2d-android's CCParticleGalaxy (the engine is served by no registry): a CCParticleSystem with
// plain settings for an endless swirl; callers set the rest.
package org.cocos2d.particlesystem;

public class CCParticleGalaxy extends CCParticleSystem {
    public static CCParticleSystem node() {
        return new CCParticleGalaxy();
    }

    protected CCParticleGalaxy() {
        super(200);
        setDuration(-1);
        setEmissionRate(50);
        setLife(4);
        setLifeVar(1);
    }
}
