// Stand-in for cocos2d-android's CCParticleMeteor (the engine is served by no registry): a CCParticleSystem with
// plain settings for an endless trail; callers set the rest.
package org.cocos2d.particlesystem;

public class CCParticleMeteor extends CCParticleSystem {
    public static CCParticleSystem node() {
        return new CCParticleMeteor();
    }

    protected CCParticleMeteor() {
        super(150);
        setDuration(-1);
        setEmissionRate(100);
        setLife(2);
        setLifeVar(1);
    }
}
