/*
 * Runs the startup loading sequence as a screen that loads one group of assets per step and then
 * goes to the menu. The constructor builds an ordered list of parts: ads only when they can be
 * shown and the user has not bought ad-free, and music and sound only when their volumes are above
 * zero. render calls loadNextPart each frame while the asset holder reports an update and loading
 * is not complete. Each part loads its assets, waits for them and moves the percent label and
 * progress actor forward. COMPLETE writes the timing log and leaves for the menu. An orientation
 * change before completion rebuilds the loading group and forces a transition at the end.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Locale;

public abstract class ScreenLoadingAbstract extends ScreenAbstract {
    /**
     * The constructor adds only ADS through COMPLETE. PLAYMUSIC has its own case in loadNextPart,
     * and ALL falls to the default case.
     */
    public enum LoadParts { ADS, GRAPHICS, PARTICLE, FONTS, MUSIC, SOUND, PREPARE, COMPLETE, PLAYMUSIC, ALL }

    public final boolean transitionWithAnimation;
    public final PerformanceTest stepTimer;
    public final PerformanceTest totalTimer;
    /**
     * Ordered queue of parts; loadIndex is the position of the next one to run.
     */
    public final Array<LoadParts> loadParts;
    /**
     * Each step appends the previous step's time and then the new part's name, giving "start
     * (Xms)\ngraphics (Yms)\n… after Zms".
     */
    public final StringBuilder loadLog;
    public ExtendedLabel percentLabel;
    public Actor progressActor;
    public LoadParts currentPart;
    /**
     * Displayed percentage; it is only raised, never lowered.
     */
    public int progress;
    public int loadIndex;
    /**
     * Set by changeOrientation. At COMPLETE it reapplies the orientation and forces the animated
     * transition.
     */
    public boolean resized = false;

    public abstract Group createLoadingGroup();

    public ScreenLoadingAbstract(GameAbstract game, boolean transitionWithAnimation) {
        super(game, ScreenAbstract.SceneType.SCENE_LOAD);

        // Ordered array with an initial capacity of 8, enough for the up to eight parts the
        // constructor adds.
        loadParts = new Array<>(true, 8);

        if (singleton.getAdHandler().canShowAds() && !singleton.getPurchases().isAdfree()) {
            loadParts.add(LoadParts.ADS);
        }

        loadParts.add(LoadParts.GRAPHICS);
        loadParts.add(LoadParts.PARTICLE);
        loadParts.add(LoadParts.FONTS);

        if (PrefsAbstract.musicVolume > 0) {
            loadParts.add(LoadParts.MUSIC);
        }

        if (PrefsAbstract.soundVolume > 0) {
            loadParts.add(LoadParts.SOUND);
        }

        loadParts.add(LoadParts.PREPARE);
        loadParts.add(LoadParts.COMPLETE);

        loadIndex = 0;
        progress = 0;
        // The first part is ADS or GRAPHICS, depending on the ad check above.
        currentPart = loadParts.get(this.loadIndex);
        this.transitionWithAnimation = transitionWithAnimation;

        loadLog = new StringBuilder("start");

        createLoadingGroup();

        stepTimer = new PerformanceTest();
        stepTimer.start();
        totalTimer = new PerformanceTest();
        totalTimer.start();
        stage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new ScreenActionRunnable(this, 10))));
    }

    /**
     * Example: with progress at 40, an update of 37.5 is not higher, so progress steps to 41. The
     * step never goes past 98, so only an update of 100 can reach 100.
     */
    public final void updateProgress(float update) {
        if (percentLabel != null) {
            if (update != 0 && update > progress) {
                progress = Math.round(update);
            } else {
                progress = Math.max(progress, MathUtils.clamp(progress + 1, 0, 98));
            }

            int clamped = MathUtils.clamp(progress, 0, 100);
            percentLabel.setText(clamped + "%");

            // At 100 the label's actions are cleared, stopping any animation still attached to it.
            if (clamped == 100) {
                percentLabel.clearActions();
            }
        }
    }

    /**
     * step is true only for the recursive call from PLAYMUSIC. That call logs 0 ms and leaves
     * stepTimer running.
     */
    public final void loadNextPart(boolean step) {
        // Guards against being called after the last part has run.
        if (loadIndex >= loadParts.size) {
            SingletonAbstract.errorMessage("progresscounter");
            return;
        }

        float timePassedTotal;

        if (!step) {
            timePassedTotal = stepTimer.calculate();
            stepTimer.start();
        } else {
            timePassedTotal = 0;
        }

        currentPart = loadParts.get(loadIndex);

        if (currentPart != LoadParts.PLAYMUSIC && currentPart != LoadParts.ADS) {
            loadLog.append(" (").append(timePassedTotal).append("ms)\n").append(currentPart.toString().toLowerCase(Locale.US));
        }

        loadIndex++;
        // Example: with 9 parts, the first step gives 100/9 × 1 = 11.1, shown as 11%. With 7 parts
        // it gives 14%.
        updateProgress(100f / loadParts.size * loadIndex);

        switch (currentPart) {
            case ADS:
                singleton.getAdHandler().init();
            break;

            case GRAPHICS:
                // Each loading case ends with waitUntilLoadingFinished, so a part's assets are
                // ready before the next part starts.
                singleton.nativeTextView.init();
                singleton.getAssets().loadGraphics();
                singleton.getAssets().waitUntilLoadingFinished();
            break;

            case PARTICLE:
                singleton.getAssets().loadParticle(null);
                singleton.getAssets().waitUntilLoadingFinished();
            break;

            case FONTS: {
                AssetsFontsAbstract fonts = singleton.getFonts();
                if (fonts.clearFont == null) {
                    // Example: a base size of 20 gives 30, which is within 12 to 42, so the offset
                    // is 1. A base size of 24 gives 36 and an offset of 2.
                    int fontSize = MathUtils.round(MathUtils.clamp(SingletonAbstract.baseFontSize * 1.5f, 12f, 42f));
                    // larger fonts get a larger offset
                    int offset;
                    if (fontSize <= 30) {
                        offset = 1;
                    } else {
                        offset = 2;
                    }
                    // A copy keeps later changes to the border colour away from
                    // DefinedColors.clearFontColor.
                    Color fontColor = new Color(DefinedColors.clearFontColor);
                    FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
                    parameter.fontFileName = "font/std_magic.ttf";
                    FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = parameter.fontParameters;
                    fontParameter.size = fontSize;
                    fontParameter.borderWidth = 1f;
                    fontParameter.borderColor = fontColor;
                    fontParameter.shadowColor = new Color(0f, 0f, 0f, 0.8f);
                    fontParameter.shadowOffsetX = offset;
                    fontParameter.shadowOffsetY = offset;
                    // Only these glyphs are rasterized into the font, so other characters cannot
                    // be drawn with it.
                    fontParameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFFGHIJKLMNOPQRSTUVWXYZ0123456789\u00f6\u00e4\u00fc\u00d6\u00c4\u00dc #().-+,:!?'\u00a9*[]\"/=@$\u00a7%\u2764\u00df\u2019<>&";
                    fontParameter.minFilter = fontParameter.magFilter = Texture.TextureFilter.Linear;
                    // Uses the fonts object's shared packer, so this font's glyphs go onto that
                    // packer's pages.
                    fontParameter.packer = fonts.packer;

                    // per game version adjustments
                    switch (SingletonAbstract.gameVersion) {
                        case FORKIDS:
                            parameter.fontParameters.borderColor = new Color(Color.BLACK);
                            parameter.fontParameters.color = new Color(DefinedColors.kidsFontColor);
                            // The alpha is set on the fresh black copy, not on the shared
                            // Color.BLACK.
                            parameter.fontParameters.borderColor.a = 1f;
                            break;
                        case UNDERTHESEA:
                            parameter.fontParameters.borderColor = new Color(0.1f, 0.5f, 0.5f, 0.6f);
                            parameter.fontParameters.shadowColor = new Color(0f, 0.1f, 0.1f, 0.9f);
                            parameter.fontParameters.shadowOffsetX = 0;
                            parameter.fontParameters.shadowOffsetY = 0;
                            break;
                        case MINDSENSUS:
                            parameter.fontParameters.borderColor = new Color(0f, 0f, 0f, 0.2f);
                            parameter.fontParameters.shadowOffsetX = 0;
                            parameter.fontParameters.shadowOffsetY = 0;
                            break;
                        case SHUFFLE:
                            parameter.fontParameters.borderWidth = 0f;
                            parameter.fontParameters.shadowColor = new Color(0f, 0f, 0f, 1f);
                            break;
                        default:
                            break;
                    }
                    // The font is queued under the name "clearfont.ttf", while
                    // parameter.fontFileName gives the file actually read. It is ready after the
                    // wait below.
                    singleton.getAssets().load("clearfont.ttf", BitmapFont.class, parameter);
                }
                if (fonts.stdFont == null) {
                    fonts.loadStdFont();
                }
                if (fonts.scoreFont == null) {
                    fonts.loadScoreFont();
                }
                // Unlike the other two fonts, the menu font is requested on every pass, with no
                // null check.
                fonts.loadMenuFont();
                singleton.getAssets().waitUntilLoadingFinished();
            }
            break;

            case MUSIC: {
                AssetsSoundsAbstract sounds = singleton.getSounds();
                if (PrefsAbstract.musicVolume > 0) {
                    // The current stage number picks the track; stage 0 loads no music here.
                    int musicIndex = PrefsAbstract.stage;
                    if (musicIndex > 0) {
                        sounds.loadMusic(musicIndex);
                    }
                }
                singleton.getAssets().waitUntilLoadingFinished();
            }
            break;

            case SOUND:
                singleton.getSounds().loadSounds(false);
                singleton.getAssets().waitUntilLoadingFinished();
            break;

            case PREPARE:
                singleton.getAssets().getAssets();
                singleton.getAssets().waitUntilLoadingFinished();
            break;

            case COMPLETE: {
                // Clears every action on the root, so no scheduled action fires after loading
                // ends.
                stage.getRoot().clearActions();
                updateProgress(100);
                loadLog.append(" after ").append(totalTimer.calculate()).append("ms");

                singleton.getHasiDebug().addToLoadingString(loadLog.toString());

                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Desktop only: logs when the standard font's glyphs need more than one
                    // texture page.
                    int countRegionS = singleton.getFonts().getStandardTextStyle().font.getRegions().size;
                    if (countRegionS > 1) {
                        Gdx.app.log("Magic Alchemist", "regionS:" + countRegionS);
                    }

                    // screenshot modes: 101 title, 102 / 103 menu in English / German, other positive values take a shot
                    int screenshot = SingletonAbstract.noValue;

                    if (screenshot == 101) {
                        game.setNewScreen(SceneType.SCENE_SCREENSHOTTITLE, false);
                        // Each break here leaves the switch early, skipping the resize handling
                        // and finishLoading below.
                        break;
                    }

                    if (screenshot == 102 || screenshot == 103) {
                        String usa = screenshot == 102 ? "USA" : "DEU";
                        singleton.getCountryManager().setOptionLanguage(usa);
                        singleton.getLocal().init(singleton.getCountryManager().getOptionLanguage());
                        singleton.getScreenShot().setHints(true);
                        game.setNewScreen(SceneType.SCENE_MENU, false);

                        // Waits a set time for each game version before the menu screenshot: 2.22
                        // s for CLASSIC, 10 s for SPRINGTIME, 7 s for FORKIDS and 4 s otherwise.
                        float delay = (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC) ? 2.22f
                                : (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) ? 10f
                                : (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) ? 7f
                                : 4f;

                        Timer.schedule(new MenuScreenshotTask(this), delay );

                        break;
                    }

                    if (screenshot > 0) {
                        singleton.getScreenShot().getShot(game, 0, 0, screenshot);
                        break;
                    }
                }

                // Reapplies the orientation so the next screens match a resize that happened
                // during loading.
                if (resized) {
                    super.changeOrientation(sceneType);
                }

                finishLoading();
            }
            break;

            case PLAYMUSIC: {
                AssetsSoundsAbstract sounds = singleton.getSounds();
                if (PrefsAbstract.musicVolume > 0) {
                    // Prepares the current stage's track only when it is not yet in musicMap, then
                    // plays it.
                    if (sounds.musicMap.get(Integer.valueOf(PrefsAbstract.stage)) == null) {
                        sounds.prepareMusic(PrefsAbstract.stage);
                    }
                }
                singleton.getSounds().playMusic();
                // Goes straight on to the next part in the same call instead of waiting for the
                // next frame.
                loadNextPart(true);
            }
            break;

            default:
            break;
        }

        if (progressActor != null) {
            // Example: with 9 parts and index 1, the scale is 0.111. It is clamped to at least
            // 0.1, so the actor is never shrunk to nothing.
            float progressValue = MathUtils.clamp(1f / loadParts.size * loadIndex, 0.1f, 1f);
            progressActor.setScale(progressValue);
        }
    }

    @Override
    public void render(float delta){
        super.render(delta);

        // Advances at most one part per frame, and only while the asset holder reports an update
        // and COMPLETE has not been reached.
        if (singleton.getAssets() != null
                && !singleton.getAssets().loadingFinished
                && currentPart != LoadParts.COMPLETE
                && !SingletonAbstract.enabled
                && singleton.getAssets().getUpdate()) {
            loadNextPart(false);
        }
    }

    @Override
    public void changeOrientation(SceneType newScene) {
        // Ignored after COMPLETE or disposal. Otherwise it recomputes resolution and positions and
        // rebuilds the stage from scratch.
        if (!isLoadingComplete() && !disposed) {
            resized = true;
            ScreenViewport viewport = (ScreenViewport) game.gameStage.getViewport();
            singleton.getResolution(viewport);
            singleton.getPositions().init();
            stage.clear();
            createLoadingGroup();
        }
    }

    public void finishLoading() {
        if (resized) {
            // After a resize the animated transition is used no matter what
            // transitionWithAnimation says.
            game.showNewScreenWithTransition(SceneType.SCENE_MENU);
        } else {
            if (transitionWithAnimation) {
                game.showNewScreenWithTransition(SceneType.SCENE_MENU);
            } else {
                game.setNewScreen(SceneType.SCENE_MENU, false);
            }
        }
    }

    public boolean isLoadingComplete() {
        // True from the moment COMPLETE starts, and it stays true afterwards.
        return currentPart == LoadParts.COMPLETE;
    }
}
