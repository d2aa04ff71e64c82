/*
 * Halloween sound set. Before the base loader runs, it maps each Sounds constant's ordinal to its
 * name. Each play method calls playSound with a fixed volume and pitch, or one worked out from the
 * object style. Contact sounds use the base throttle and choose a pitch from the sign of the
 * volume.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

public class AssetsSoundsHalloween extends AssetsSounds {

	@Override
	public void loadSounds(boolean withIntro) {
		// soundNames is filled before the base loader runs: each key is an ordinal and each value
		// is the constant's name.
		soundNames = new IntMap<>(Sounds.values().length);
		for(Sounds sound : Sounds.values()) {
			soundNames.put(sound.index, sound.toString());
		}
		super.loadSounds(withIntro);
	}

	@Override
	public final void playStartSound() {
		playSound(Sounds.start.index, 0.2f, 0.6f);
	}

	@Override
	public void playEndSound() {
		playSound(Sounds.endsound.index, 0.8f, 1);
	}

	@Override
	public void playMoveSound() {
		playSound(Sounds.move.index, 0.1f, 1);
	}

	@Override
	public final void playFallSound() {
		playSound(Sounds.fall.index, 0.2f, 1);
	}

	@Override
	public void playFusionSound(int lastObjectStyle, float v, float pitch) {
		if(v == 0) v = .10f;
		// A volume of 0 becomes 0.10. A pitch of 0 is worked out from the style: style 6 gives 0.5
		// + 6 × 5.5/60 = 1.05.
		if(pitch == 0) pitch = .5f + lastObjectStyle * (5.5f/60);
		playSound(Sounds.fusion.index, v, pitch);
	}

	@Override
	public void playLastObjectSound() {
		playSound(Sounds.lastobject.index, 1, 1);
	}

	@Override
	public void playListFusionSound(int lastObjectStyle) {
		// Example: style 3 gives a pitch of 0.7 + 0.1 = 0.8.
		playSound(Sounds.listfusion.index, 0.3f, 0.7f + lastObjectStyle*0.033333335f);
	}

	@Override
	public void playButtonSound() {
		playSound(Sounds.menu.index, 0.2f, 2);
	}

	@Override
	public float playContactSound(float velocity, AlchemistObjectPhysic objectA, AlchemistObjectPhysic objectB) {
		float volume = super.playContactSound(velocity, objectA, objectB);
		if(volume != 0) {
			// negative volume means a contact with the border, played lower
			float pitch = volume < 0 ? .7f : 1.25f;
			// The sign only chooses the pitch, and the absolute value is used as the volume.
			playSound(Sounds.gravity_contact.index, Math.abs(volume), pitch);
		}
		return volume;
	}

	public enum Sounds {
		fall, fusion, listfusion, move, menu, endsound, lastobject, start,
		rocket_launch, rocket_explosion, rocket_explosion_sparkles,
		gravity_contact;

		public final int index;

		{
			// index is the ordinal, so reordering the constants changes which name each index
			// loads.
			index = ordinal();
		}
	}
}
