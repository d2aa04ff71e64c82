/*
 * Halloween variant of the assets. It defines four 16-color palettes, a highscore emitter that
 * plays a sound after a delay, and a highscore firework of five rockets with launch and burst
 * sounds. Particle effects are built as copies of loaded prototypes, and some get animated bat
 * sprites. loadStartAssets loads the score font synchronously, and loadParticle adds the Halloween
 * emitter names to the base list.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.firework.Firework;
import de.belladex.hasi.firework.FireworkRocketAbstract;
import de.belladex.hasi.firework.FireworkRocketColorRain;

class AssetsHalloween extends Assets {

	/**
	 * Each palette has 16 entries, with black at index 0 and gray at index 15.
	 */
	public static final Color[] colorPalette1 = new Color[] {
		Color.BLACK, Color.WHITE, new Color(0.82f, 0.9f, 0.85f, 1), new Color(0.49f, 0.71f, 1, 1),
		Color.GOLDENROD, Color.VIOLET, new Color(0.13f, 1, 0.49f, 1), new Color(1, 1, 0.9f, 1),
		Color.SCARLET, Color.GOLD, Color.TEAL, Color.CHARTREUSE,
		Color.WHITE, Color.WHITE, Color.WHITE, Color.GRAY};
	public static final Color[] colorPalette2 = new Color[] {
		Color.BLACK, Color.BROWN, Color.GOLD, Color.OLIVE,
		Color.FIREBRICK, Color.SCARLET, Color.CHARTREUSE, Color.TAN,
		Color.VIOLET, Color.SLATE, Color.TEAL, Color.WHITE,
		Color.MAGENTA, Color.WHITE, Color.WHITE, Color.GRAY};
	public static final Color[] colorPalette3 = new Color[] {
		Color.BLACK, Color.CORAL, Color.TEAL, Color.GOLD,
		Color.CHARTREUSE, new Color(1, 0.44f, 1, 1), new Color(1f, 0.88f, 0.75f, 1), Color.BROWN,
		Color.SLATE, Color.WHITE, new Color(1, 0.3f, 0.6f, 1), new Color(0.17f, 1, 0.55f, 1),
		Color.LIGHT_GRAY, Color.WHITE, Color.WHITE, Color.GRAY};
	public static final Color[] definedColorPalette = new Color[] {
		Color.BLACK, DefinedColors.forestGreen, DefinedColors.hotPink, DefinedColors.dodgerBlue,
		DefinedColors.silver, DefinedColors.orangeRed, DefinedColors.yellowGreen, DefinedColors.red,
		DefinedColors.mediumPurple, DefinedColors.yellow, DefinedColors.blue, DefinedColors.lawnGreen,
		DefinedColors.white, Color.WHITE, Color.WHITE, Color.GRAY};

	public AssetsHalloween(){
	}

	@Override
	public final Emitter createHighscoreEmitter() {
		Emitter emitter = new Emitter("highscores");
		// The emitter scale is divided by pointScale: a pointScale of 2 gives a scale of 4.
		emitter.setScale(8 / SingletonAbstract.pointScale);
		emitter.setPosition(SingletonAbstract.screenWidth / 2, SingletonAbstract.screenHeight / 2);
		// AssetsSoundRunnable id 0 runs 1.5 seconds after the emitter's actions start.
		emitter.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new AssetsSoundRunnable(this, 0))));
		return emitter;
	}

	private static final int fireworkNum = 5;

	@Override
	public void getHighscoreFireWork(ScreenAbstract highscoreScreen, float emitterX, float emitterY) {
		// The margin is 2.5 units on each side, so the firework width is the screen width minus 5
		// units.
		float margin = SingletonAbstract.unit * 2*1.25f;
		float bottomSpace = ButtonsAbstract.bottomButtonSize * 1.5f;
		float width = SingletonAbstract.screenWidth - 2 * margin;
		// Example: bottomButtonSize 100 gives bottomSpace 150 and a height of screenHeight − 100 −
		// 125.
		float height = SingletonAbstract.screenHeight - ButtonsAbstract.bottomButtonSize - bottomSpace / 1.2f;

		Array<FireworkRocketAbstract> list = new Array<>(fireworkNum);
		list.add(
			new FireworkRocketRedRain("emitter_skull"),
			new FireworkRocketColorRain(true),
			new FireworkRocketColorRain(false));

		list.add(
			new FireworkRocketBugs(),
			new FireworkRocketRedRain());

		AssetsSoundRunnable launchSound = new AssetsSoundRunnable(this, 1);
		AssetsSoundRunnable burstSound = new AssetsSoundRunnable(this, 2);
		AssetsSoundRunnable noSound = new AssetsSoundRunnable(this, 3);

		// The indices follow the add order. The skull red rain and both color rains burst with id
		// 2, while the bugs and the plain red rain use id 3.
		list.get(0).setSounds(launchSound, burstSound);
		list.get(1).setSounds(launchSound, burstSound);
		list.get(2).setSounds(launchSound, burstSound);
		list.get(3).setSounds(launchSound, noSound);
		list.get(4).setSounds(launchSound, noSound);

		Firework firework = new Firework(margin, bottomSpace, width, height, list);
		highscoreScreen.addActor(firework);
		firework.start(1, false);
	}

	@Override
	public ParticleEffect getParticleEffect(String emitterType) {
		String emitterFile = "gfx/emitter/" + emitterType + ".p";
		if (assetManager != null && assetManager.isLoaded(emitterFile)) {
			// A new effect is copied from the loaded prototype, so the sprite changes below stay
			// on this copy.
			ParticleEffect effect = new ParticleEffect(assetManager.get(emitterFile, ParticleEffect.class));

			switch (emitterType) {
				case "gameheadline":
				case "fusion":
					effect.getEmitters().get(0).setSpriteMode(ParticleEmitter.SpriteMode.animated);
					effect.getEmitters().get(0).getSprites().clear();
					// idx % 7 + 1 cycles through frames 1 to 7, so 14 sprites run through the bat
					// animation twice.
					for (int idx = 0; idx < 14; idx++)
						effect.getEmitters().get(0).getSprites().add(new Sprite(singleton.getAssets().getRegion("emitter_bat_anim", idx % 7+1)));
					break;
				case "menuheadline":
				case "highscores":
					effect.getEmitters().get(0).setSpriteMode(ParticleEmitter.SpriteMode.animated);
					effect.getEmitters().get(0).getSprites().clear();
					// 34 sprites are four full cycles of frames 1 to 7 followed by frames 1 to 6,
					// since the last index 33 maps to frame 6.
					for (int idx = 0; idx < 34; idx++)
						effect.getEmitters().get(0).getSprites().add(new Sprite(singleton.getAssets().getRegion("emitter_bat_anim", idx % 7+1)));
					break;
			}

			return effect;
		}
		// Returns null when there is no asset manager or the file has not finished loading.
		return null;
	}

	@Override
	public void loadStartAssets() {
		SingletonAbstract singleton = this.singleton;
		singleton.getFonts().loadScoreFont();
		// Blocks until everything queued is loaded, so setScoreFont finds the score font.
		assetManager.finishLoading();
		singleton.getFonts().setScoreFont();
	}

	@Override
	public void loadParticle(Array<String> emitterList) {
		// Any list passed in is replaced; 16 slots cover these four names plus the seven the base
		// class adds.
		emitterList = new Array<>(16);
		emitterList.add("menuheadline", "gameheadline", "firework_bug", "halloween_sparks");
		super.loadParticle(emitterList);
	}

	public enum Sounds {
	}
}
