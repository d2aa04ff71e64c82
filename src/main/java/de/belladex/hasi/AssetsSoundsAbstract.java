package de.belladex.hasi;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Sound effects and music through the asset manager. An effect id maps to "sounds/" + name +
 * ".wav", the names coming from the version's soundNames; music track i (1..n) is "music/music" +
 * i + ".wav", and 0 means no music. Volumes are scaled by the settings.
 */
public abstract class AssetsSoundsAbstract {
	public static final int INTRO = -1;

	public final SingletonAbstract singleton;
	/**
	 * Effect id to name, filled by the version before it loads the sounds.
	 */
	public IntMap<String> soundNames = new IntMap<>();
	/**
	 * Effect id to file of every known effect, loaded or not.
	 */
	public final ObjectMap<Integer, String> soundIds = new ObjectMap<>();
	/**
	 * Prepared music tracks by index, known as musics too.
	 */
	public final ObjectMap<Integer, Music> musicMap, musics;

	/**
	 * Runs before libGDX starts, so nothing here may touch Gdx.
	 */
	public AssetsSoundsAbstract(SingletonAbstract singleton) {
		this.singleton = singleton;
		musicMap = musics = new ObjectMap<>();
	}

	public abstract void playButtonSound();

	public abstract void playFusionSound(int lastObjectStyle, float volume, float pitch);

	public final void loadSounds() {
		loadSounds(true);
	}

	/**
	 * Queues every effect of soundNames, and with withIntro the intro sound too.
	 */
	public void loadSounds(boolean withIntro) {
		for (IntMap.Entry<String> entry : soundNames) {
			soundIds.put(entry.key, "sounds/" + entry.value + ".wav");
			startLoading(entry.key);
		}
		if (withIntro) {
			soundIds.put(INTRO, "sounds/intro.wav");
			startLoading(INTRO);
		}
	}

	/**
	 * Each call counts one more user of the effect, so disposeSound unloads it only when no
	 * earlier load is left (the options screen loads and disposes every effect once).
	 */
	public final void startLoading(int id) {
		singleton.getAssets().assetManager.load(soundIds.get(id), Sound.class);
	}

	public final void disposeSound(int id) {
		singleton.getAssets().unload(soundIds.get(id));
	}

	public final void playIntroSound() {
		playSound(INTRO, 1, 1);
	}

	public final void playSound(int id, float volume, float pitch) {
		playSound(id, pitch, volume, 0);
	}

	/**
	 * Plays at the given pitch, volume and pan, if the effect is loaded.
	 */
	public final void playSound(int id, float pitch, float volume, float pan) {
		String file = soundIds.get(id);
		AssetManager manager = singleton.getAssets().assetManager;
		if (PrefsAbstract.soundVolume > 0 && file != null && manager.isLoaded(file)) {
			manager.get(file, Sound.class).play(volume * PrefsAbstract.soundVolume, pitch, pan);
		}
	}

	public static String getMusicFile(int index) {
		return "music/music" + index + ".wav";
	}

	public final void loadMusic(int index) {
		singleton.getAssets().load(getMusicFile(index), Music.class);
	}

	/**
	 * Loads the track if needed and keeps it, looping, in musicMap.
	 */
	public final Music prepareMusic(int index) {
		Music music = musicMap.get(index);
		if (music == null) {
			AssetManager manager = singleton.getAssets().assetManager;
			String file = getMusicFile(index);
			if (!manager.isLoaded(file)) {
				loadMusic(index);
				manager.finishLoadingAsset(file);
			}
			music = manager.get(file, Music.class);
			music.setLooping(true);
			musicMap.put(index, music);
		}
		return music;
	}

	/**
	 * Plays the chosen track (PrefsAbstract.stage) at the music volume.
	 */
	public final void playMusic() {
		if (PrefsAbstract.musicVolume > 0) switchMusic(PrefsAbstract.stage);
	}

	public final void stopMusic(int index) {
		Music music = musicMap.get(index);
		if (music != null) music.stop();
	}

	/**
	 * Stops every other track and plays track index; 0 only stops.
	 */
	public final void switchMusic(int index) {
		for (ObjectMap.Entry<Integer, Music> entry : musicMap) {
			if (entry.key != index) entry.value.stop();
		}
		if (index > 0 && PrefsAbstract.musicVolume > 0) {
			Music music = prepareMusic(index);
			music.setVolume(PrefsAbstract.musicVolume);
			if (!music.isPlaying()) music.play();
		}
	}
}
