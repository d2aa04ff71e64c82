/*
 * Maps each sound constant to its Android raw resource id from the generated R class, so callers
 * name sounds without using R.raw.
 */
package de.belladex.magicalchemistlibrary;

/** The ids of the sound resources (res/raw) that SoundEngine plays, under the names the game's code uses. */
public class SoundIds {
	/**
	 * Renaming or removing a file under res/raw breaks the matching line, since each field reads
	 * its id from R.raw.
	 */
	public static final int altTapSound = R.raw.alt_tap_sound;
	public static final int backgroundMusic = R.raw.background_music;
	/**
	 * The base and bat-theme effects each come in three variants: plain, second and third.
	 */
	public static final int baseEffect = R.raw.base_effect;
	public static final int baseEffectSecond = R.raw.base_effect_second;
	public static final int baseEffectThird = R.raw.base_effect_third;
	public static final int batThemeEffect = R.raw.bat_theme_effect;
	public static final int batThemeEffectSecond = R.raw.bat_theme_effect_second;
	public static final int batThemeEffectThird = R.raw.bat_theme_effect_third;
	public static final int emitter = R.raw.emitter;
	public static final int endSound = R.raw.end_sound;
	public static final int fallSound = R.raw.fall_sound;
	public static final int headline = R.raw.headline;
	public static final int musicTrack = R.raw.music_track;
	public static final int tapSound = R.raw.tap_sound;
	public static final int themeEffect = R.raw.theme_effect;
	public static final int whooshSound = R.raw.whoosh_sound;
	public static final int winSound = R.raw.win_sound;
}
