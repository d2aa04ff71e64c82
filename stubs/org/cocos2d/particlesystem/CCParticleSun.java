// Stand-in for cocos2d-android's CCParticleSun (the engine is served by no registry): a CCParticleSystem with
// plain settings for an endless glow; callers set the rest.
package org.cocos2d.particlesystem;

public class CCParticleSun extends CCParticleSystem {
    public static CCParticleSun node() {
        return new CCParticleSun();
    }

    /** The name some callers use for node. */
    public static CCParticleSun node_2() {
        return node();
    }

    protected CCParticleSun() {
        super(300);
        setDuration(-1);
        setEmissionRate(100);
        setLife(1);
        setLifeVar(0.5f);
    }
}
