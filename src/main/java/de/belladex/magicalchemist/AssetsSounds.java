/*
 * Forms the base of the game's sounds. The play methods are left to subclasses or do nothing, and
 * playSoundRunnable wraps playSound for later use. Contact sounds are throttled through
 * contactSoundTimes, which maps a key for the pair of colliding objects to the time its window
 * ends. checkContactOver drops expired windows. playContactSound returns a signed volume or 0 and
 * leaves the playing to subclasses.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.AssetsSoundsAbstract;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

import java.util.Iterator;

public abstract class AssetsSounds extends AssetsSoundsAbstract {
	public final IntMap<Long> contactSoundTimes;

	public AssetsSounds() {
		super(Singleton.getInstance());
		contactSoundTimes = new IntMap<>(12);
	}

	public abstract void playStartSound();

	public abstract void playEndSound();

	public void playFallSound() {}

	public abstract void playFusionSound(int lastObjectStyle, float v, float pitch);

	public abstract void playLastObjectSound();

	public abstract void playListFusionSound(int lastObjectStyle);

	/**
	 * The captured arguments are passed to playSound only when the runnable runs.
	 */
	public final Runnable playSoundRunnable(final int id, final float volume, final float v, final float pitch){
		return () -> playSound(id, volume, v, pitch);
	}

	public void playMoveSound() {}

	public void playMoveSound(float velocityDistance) {}

	public void checkContactOver() {
		// return immediately if nothing happened
		if(contactSoundTimes.size == 0) return;

		// One timestamp is used for the whole pass.
		final long currentTime = TimeUtils.millis();
		for(Iterator<IntMap.Entry<Long>> iter = contactSoundTimes.iterator(); iter.hasNext();) {
			IntMap.Entry<Long> entry = iter.next();
			// remove any entry that is no longer relevant
			if(currentTime > entry.value) {
				iter.remove();
			}
		}
	}

	public void playNewObjectsFallSound() {playMoveSound();}

	public float playContactSound(float velocity, AlchemistObjectPhysic objectA, AlchemistObjectPhysic objectB){
		// Contacts slower than 10, or arriving while more than 15 keys are held, stay silent.
		if(velocity < 10 || contactSoundTimes.size > 15) {
			return 0;
		} else {
			// A missing physics object stands for the border and uses form 10000.
			final int styleA = objectA != null ? objectA.alchemistObject.formIndex : 10000;
			final int styleB = objectB != null ? objectB.alchemistObject.formIndex : 10000;
			final boolean isBorderContact = objectA == null || objectB == null;
			// Example: forms 3 and 5 give keys 350 and 530, and the swapped pair gives 530 and
			// 350, so one window blocks both orders.
			final int contactKey1 = styleA * 100 + styleB * 10;
			final int contactKey2 = styleA * 10 + styleB * 100;

			if(!contactSoundTimes.containsKey(contactKey1) && !contactSoundTimes.containsKey(contactKey2)) {
				// The pair stays blocked for 100 ms, until checkContactOver removes it.
				final long endTime = TimeUtils.millis() + 100;
				contactSoundTimes.put(contactKey1,  endTime);
				contactSoundTimes.put(contactKey2,  endTime);
				// Example: velocity 10 gives 0.14, and velocity 20 gives 0.28, which is capped at
				// 0.2.
				float volume = MathUtils.clamp(velocity * 0.014f, .04f, 0.2f);
				// a negative volume marks a contact with the border
				return isBorderContact ? -volume : volume;
			}
			return 0;
		}
	}
}
