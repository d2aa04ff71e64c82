// Stand-in for cocos2d-android's SoundEngine (the engine is served by no registry). Plain: sounds
// are res/raw ids played through one android.media.SoundPool; effects at the set volume and rate,
// the sound (music) looped or once, with pause and resume. realesAllSounds and realesAllEffects
// (the engine's spelling) unload them; purgeSharedEngine releases the pool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine {
    private static SoundEngine shared;

    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
    private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>(); // resId -> sound id
    private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();
    private float effectsVolume = 1, effectsRate = 1;
    private int soundStream;

    public static synchronized SoundEngine sharedEngine() {
        if (shared == null) shared = new SoundEngine();
        return shared;
    }

    public static synchronized void purgeSharedEngine() {
        if (shared != null) shared.pool.release();
        shared = null;
    }

    private int load(Map<Integer, Integer> loaded, Context context, int resId) {
        Integer id = loaded.get(resId);
        if (id == null) {
            id = pool.load(context, resId, 1);
            loaded.put(resId, id);
        }
        return id;
    }

    public void preloadEffect(Context context, int resId) {
        load(effects, context, resId);
    }

    public void playEffect(Context context, int resId) {
        pool.play(load(effects, context, resId), effectsVolume, effectsVolume, 1, 0, effectsRate);
    }

    public void setEffectsVolume(Float volume) {
        effectsVolume = volume;
    }

    /** Playback rate of the following effects (SoundPool plays 0.5 to 2.0). */
    public void setEffectsRate(float rate) {
        effectsRate = rate;
    }

    public void preloadSound(Context context, int resId) {
        load(sounds, context, resId);
    }

    public void playSound(Context context, int resId, boolean loop) {
        if (soundStream != 0) pool.stop(soundStream);
        soundStream = pool.play(load(sounds, context, resId), 1, 1, 2, loop ? -1 : 0, 1);
    }

    public void pauseSound() {
        if (soundStream != 0) pool.pause(soundStream);
    }

    public void resumeSound() {
        if (soundStream != 0) pool.resume(soundStream);
    }

    public void realesAllSounds() {
        if (soundStream != 0) pool.stop(soundStream);
        soundStream = 0;
        for (int id : sounds.values()) pool.unload(id);
        sounds.clear();
    }

    public void realesAllEffects() {
        for (int id : effects.values()) pool.unload(id);
        effects.clear();
    }
}
