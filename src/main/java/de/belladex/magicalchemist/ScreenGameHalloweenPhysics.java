/*
 * Builds the Halloween screen for the physics game mode with the same setup steps as
 * ScreenGameHalloween. These are Halloween score and emitter layers, a physics object layer, the
 * stored background, bats and bugs stacked on the stage, style drop effects, a rotating headline
 * sun, and initGame last. Unlike that screen, it adds no skull shadow and does not shake the
 * object layer, and its game over passes 5 to the superclass.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;
import de.belladex.magicalchemist.physics.ScreenGamePhysics;
import de.belladex.magicalchemist.styles.GameBackgroundHalloweenBloodrain;
import de.belladex.magicalchemist.styles.StyleHalloweenRelicBeasts;
import de.belladex.magicalchemist.styles.StyleHalloweenSuperCuteAndDead;

public class ScreenGameHalloweenPhysics extends ScreenGamePhysics {

    public final Bats bats;
    public final Bugs bugs;

    public ScreenGameHalloweenPhysics(GameAbstract game) {
        super(game);

        layerScore = new LayerScoreHalloween(this);
        layerEmitter = new LayerEmitterHalloween(this);
        // The object layer comes from the physics package, and this same instance receives the
        // style drops below.
        layerObjects = new LayerObjectsPhysics(this);
        bigObject = new BigObjectHalloween(this, sidebar.items[0].data);

        background = singleton.getStyles().getGameBackground(PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.BACKGROUND), this);
        playfield = new BorderWeb();

        bats = new Bats();
        bugs = new Bugs();

        // Actors are added in drawing order, background first and emitter layer last, so later
        // actors draw over earlier ones.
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

        if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesHalloween.StyleNames.RELICBEASTS.index)
            ((StyleHalloweenRelicBeasts)singleton.getStyles().getCurrentObjectStyle()).startDrops(layerObjects);
        else if (PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) == ObjectStylesHalloween.StyleNames.SUPERCUTEANDDEAD.index) {
            ((StyleHalloweenSuperCuteAndDead) singleton.getStyles().getCurrentObjectStyle()).initDrops(layerObjects);
        }

        // The sun makes a full clockwise turn every 30 seconds, forever.
        final Actor sun = headline.findActor("headlineSun");
        sun.addAction(forever(rotateBy(-360, 30)));

        initGame();
    }

    @Override
    public void gameOver() {
        // Base game-over handling runs first, then the bats play their intro over the background.
        super.gameOver(5);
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
        // This uses the shared static sun animation, so this headline also needs headlineSun and
        // headlineSun2.
        ScreenGameHalloween.sizeSun(bigPointerForm, headline);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        final boolean result = super.touchDown(screenX, screenY, pointer, button);
        // Bugs only appear on the background, above its bottom strip
        final float topBg = background.getY() + background.getHeight() / 13.39f;
        final float bottomBg = background.getY() + background.getHeight();
        if (touchVector.y < topBg || touchVector.y > bottomBg) return result;
        bugs.spawnAt(touchVector.x, touchVector.y);
        return result;
    }

    @Override
    public Bats getBats() {
        return bats;
    }
}
