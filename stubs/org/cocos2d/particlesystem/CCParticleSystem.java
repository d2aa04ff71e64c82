// Stand-in for cocos2d-android's CCParticleSystem (the engine is served by no registry). Plain: it
// keeps its settings and, on update, emits particles at the emission rate for the duration (-1 =
// endless), each living life +/- lifeVar seconds; only their number is kept, nothing is drawn.
// It ticks from creation (scheduleUpdate); stopSystem ends emission, resetSystem restarts it.
// With autoRemoveOnFinish it removes itself once it has run and its last particle has died.
package org.cocos2d.particlesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Unlike the engine, where these settings give each particle its position, colour, size, spin and
 * acceleration, the texture, gravity, colour, size, speed, angle, spin, acceleration, blend and
 * position-type values are only stored here. Only duration, emissionRate, life, lifeVar,
 * totalParticles and autoRemoveOnFinish change what update does.
 */
public class CCParticleSystem extends CCNode {
    private static final Random random = new Random();

    private final int totalParticles;
    private final List<Float> particleLives = new ArrayList<Float>(); // seconds left per particle
    private boolean active = true, ran, autoRemoveOnFinish, blendAdditive;
    private float elapsed, emitCounter;
    private float duration = -1, emissionRate, life = 1, lifeVar;
    private float startSize, startSizeVar, endSize, endSizeVar, speed, speedVar, angle, angleVar;
    private float startSpin, startSpinVar, endSpin, endSpinVar;
    private float radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar;
    private int positionType;
    private CCTexture2D texture;
    private CGPoint gravity = CGPoint.zero(), posVar = CGPoint.zero();
    private ccColor4F startColor, startColorVar, endColor, endColorVar;

    protected CCParticleSystem(int totalParticles) {
        this.totalParticles = totalParticles;
        scheduleUpdate();
    }

    @Override
    public void update(float dt) {
        if (active && emissionRate > 0) {
            ran = true;
            emitCounter += emissionRate * dt;
            while (emitCounter >= 1 && particleLives.size() < totalParticles) {
                particleLives.add(life + lifeVar * (random.nextFloat() * 2 - 1));
                emitCounter -= 1;
            }
            if (particleLives.size() >= totalParticles) emitCounter = 0;
            elapsed += dt;
            if (duration != -1 && elapsed > duration) stopSystem();
        }
        for (int i = particleLives.size() - 1; i >= 0; i--) {
            float left = particleLives.get(i) - dt;
            if (left > 0) particleLives.set(i, left);
            else particleLives.remove(i);
        }
        // an auto-remove emitter leaves once it has run and its last particle has died
        if (ran && !active && particleLives.isEmpty() && autoRemoveOnFinish) removeSelf();
    }

    public void resetSystem() {
        active = true;
        elapsed = 0;
        emitCounter = 0;
        particleLives.clear();
    }

    public void stopSystem() {
        active = false;
        elapsed = duration;
        emitCounter = 0;
    }

    public int getParticleCount() {
        return particleLives.size();
    }

    public void setTexture(CCTexture2D t) { texture = t; }
    public void setGravity(CGPoint p) { gravity = CGPoint.make(p.x, p.y); }
    public void setPosVar(CGPoint p) { posVar = CGPoint.make(p.x, p.y); }
    public void setStartColor(ccColor4F c) { startColor = c; }
    public void setStartColorVar(ccColor4F c) { startColorVar = c; }
    public void setEndColor(ccColor4F c) { endColor = c; }
    public void setEndColorVar(ccColor4F c) { endColorVar = c; }
    public void setStartSize(float v) { startSize = v; }
    public void setStartSizeVar(float v) { startSizeVar = v; }
    public void setEndSize(float v) { endSize = v; }
    public void setEndSizeVar(float v) { endSizeVar = v; }
    public void setSpeed(float v) { speed = v; }
    public void setSpeedVar(float v) { speedVar = v; }
    public void setDuration(float v) { duration = v; }
    public void setEmissionRate(float v) { emissionRate = v; }
    public void setLife(float v) { life = v; }
    public void setLifeVar(float v) { lifeVar = v; }
    public void setAngle(float v) { angle = v; }
    public void setAngleVar(float v) { angleVar = v; }
    public void setStartSpin(float v) { startSpin = v; }
    public void setStartSpinVar(float v) { startSpinVar = v; }
    public void setEndSpin(float v) { endSpin = v; }
    public void setEndSpinVar(float v) { endSpinVar = v; }
    public void setRadialAccel(float v) { radialAccel = v; }
    public void setRadialAccelVar(float v) { radialAccelVar = v; }
    public void setTangentialAccel(float v) { tangentialAccel = v; }
    public void setTangentialAccelVar(float v) { tangentialAccelVar = v; }
    public void setBlendAdditive(boolean b) { blendAdditive = b; }
    public void setPositionType(int t) { positionType = t; }
    public void setAutoRemoveOnFinish(boolean b) { autoRemoveOnFinish = b; }
}
