/*
 * Sets up and runs the Halloween game screen on top of ScreenGame. The constructor swaps in
 * Halloween layers and picks the background from the stored style choice. It then stacks every
 * actor on the stage, starts style-specific effects and only then calls initGame. The overrides
 * first run the base behaviour, then add bats, headline sun scaling or bugs spawned by a touch.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenBloodrain;
import de.belladex.magicalchemist.styles.StyleHalloweenRelicBeasts;
import de.belladex.magicalchemist.styles.StyleHalloweenSuperCuteAndDead;
import util.Alignment;

public class ScreenGameHalloween extends ScreenGame {

    public final Bats bats;
    public final Bugs bugs;

    public ScreenGameHalloween(GameAbstract game) {
        super(game);

        // These fields must be set before the addActor calls below, which attach whatever object
        // each field holds at that moment.
        layerScore = new LayerScoreHalloween(this);
        layerEmitter = new LayerEmitterHalloween(this);
        layerObjects = new LayerObjectsHalloween(this);
        bigObject = new BigObjectHalloween(this, sidebar.items[0].data);

        background = singleton.getStyles().getGameBackground(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND), this);
        playfield = new BorderWeb();

        // Skulls style only: the shadow offset is a twentieth of the normal position's x, half of
        // it downward, so x 200 gives create(10, -5, true, .5f).
        if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesHalloween.StyleNames.SKULLS.index) {
            float pos = LayoutUtils.normalPosition(gameState).x / 20;
            layerObjects.playfieldGroup.actorValues.shadow.create(pos, -pos / 2, true, .5f);
        }

        bats = new Bats();
        bugs = new Bugs();

        // Scene2d draws children in the order they were added, so this order is the layering, from
        // the background at the back to the emitter layer on top.
        stage.addActor(background);
        stage.addActor(bats);
        stage.addActor(bugs);
        stage.addActor(playfield);
        stage.addActor(headline);
        stage.addActor(layerObjects);
        stage.addActor(topBar);
        stage.addActor(sidebar);
        stage.addActor(layerScore);
        stage.addActor(layerEmitter);

        // The cast relies on getGameBackground returning a GameBackgroundHalloweenBloodrain for
        // the BLOODRAIN index.
        if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND) == ObjectStylesHalloween.BackgroundNames.BLOODRAIN.index)
            ((GameBackgroundHalloweenBloodrain) background).addBats(bats);

        // Each cast relies on the current object style matching the stored IMAGO index.
        if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesHalloween.StyleNames.RELICBEASTS.index)
            ((StyleHalloweenRelicBeasts)singleton.getStyles().getCurrentObjectStyle()).startDrops(layerObjects);
        else if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesHalloween.StyleNames.SUPERCUTEANDDEAD.index) {
            layerObjects.setShaking(true);
            ((StyleHalloweenSuperCuteAndDead)singleton.getStyles().getCurrentObjectStyle()).initDrops(layerObjects);
        }

        // findActor needs a child named headlineSun in the headline; the sun then turns a full
        // circle clockwise every 30 seconds for as long as the actor lives.
        final Actor sun = headline.findActor("headlineSun");
        sun.addAction(forever(rotateBy(-360, 30)));

        // Called last, once every layer, actor and effect is in place.
        initGame();
    }

    @Override
    public final void gameOver() {
        super.gameOver();
        bats.playIntro(background);
    }

    @Override
    public void showFusionSpecial(boolean fusionSpecial, float plusPos, float plusWidth, int rowLevel, int rowLength, int points, float waitUntilFusionPlus) {
        super.showFusionSpecial(fusionSpecial, plusPos, plusWidth, rowLevel, rowLength, points, waitUntilFusionPlus);
        bats.startFlight(rowLevel);
    }

    @Override
    public void sizeSun(boolean bigPointerForm) {
        super.sizeSun(bigPointerForm);
        sizeSun(bigPointerForm, headline);
    }

    /**
     * Needs actors named headlineSun and headlineSun2 in headline, which
     * ScreenHelperHalloween.buildHeadline adds only when game is true. Only a big pointer form at
     * a maximum form of 12 gives the gigantic burst. Every target scale is a multiple of sunScale,
     * and each call adds a new sequence that runs alongside the sun's rotation.
     */
    public static void sizeSun(boolean bigPointerForm, Group headline) {
        Singleton singleton = Singleton.getInstance();
        float sunScale = Alignment.scaleForForm(singleton.getPlayfieldDataStd().getMaxform(), 3, 1f/3f, 1f);
        if (singleton.getPlayfieldDataStd().getMaxform() == 12 && bigPointerForm) {
            //Gigantic sun.
            Actor sun = headline.findActor("headlineSun");
            // The main sun grows to 12 times sunScale in one second and eases back over 1.5
            // seconds.
            sun.addAction(sequence(
                    scaleTo(12 * sunScale, 12 * sunScale, 1, Interpolation.fade),
                    scaleTo(sunScale, sunScale, 1.5f, Interpolation.fade)
            ));

            sun = headline.findActor("headlineSun2");
            // The second sun grows to 16 times sunScale, then shrinks to half of sunScale over 8
            // seconds.
            sun.addAction(sequence(
                    scaleTo(16 * sunScale, 16 * sunScale, 1, Interpolation.sineOut),
                    scaleTo(0.5f * sunScale, 0.5f * sunScale, 8, Interpolation.pow2Out)
            ));
            singleton.getSounds().playLastObjectSound();
        } else {
            Actor sun = headline.findActor("headlineSun");
            // After a one second wait, the main sun pulses to 110 percent and back over two
            // seconds.
            sun.addAction(sequence(
                    delay(1),
                    scaleTo(1.1f * sunScale, 1.1f * sunScale, 1),
                    scaleTo(sunScale, sunScale, 1)
            ));
            sun = headline.findActor("headlineSun2");
            sun.addAction(sequence(
                    scaleTo(0.1f * sunScale, 0.1f * sunScale, .3f),
                    scaleTo(sunScale, sunScale, 1, Interpolation.sineOut),
                    scaleTo(0.5f * sunScale, 0.5f * sunScale, 1, Interpolation.swing)
            ));
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        final boolean result = super.touchDown(screenX, screenY, pointer, button);
        // Bugs only appear on the background, above its bottom strip
        final float topBg = background.getY() + background.getHeight() / 13.39f;
        final float bottomBg = background.getY() + background.getHeight();
        // The superclass result is returned either way; spawning bugs never changes it.
        if (touchVector.y < topBg || touchVector.y > bottomBg) return result;
        bugs.spawnAt(touchVector.x, touchVector.y);
        return result;
    }

    @Override
    public Bats getBats() {
        return bats;
    }
}
