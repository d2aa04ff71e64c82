/*
 * Builds a night background that slides sideways as the max form value rises, with a blended image
 * that pulses in a random loop. The constructor fits the main image above the playfield's y
 * position and a bottom strip below it, then groups both with the blend image in layerGroup, so a
 * single moveTo shifts all three. playfieldToBlack moves that group, restarts the blend loop and
 * passes the target offset to the bats. sizeSun tints the background at form 12.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Bats;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;

public class GameBackgroundHalloweenNight extends GameBackgroundAbstract {

    /**
     * Passed, together with this background, to the StyleEffectRunnable that ends each blend
     * cycle.
     */
    public static final int ACTION_INDEX = 0;
    public final ScreenGameInterface screen;
    public final Group layerGroup;
    public final Image background;
    public final ExtendedImage blendImage;

    public GameBackgroundHalloweenNight(ScreenGameInterface screen) {
        this.screen = screen;
        background = new Image(singleton.getAssets().getRegion("background-halloweennight"));
        Image bottom = new Image(singleton.getAssets().getRegion("background-halloweennight-bottom"));

        float yOffset = singleton.getPositions().getPlayfield().pos().y;
        // Example: with the playfield at y 400 on a 1200-high screen, the height is 800 and the
        // width is 1510.4; in landscape the width is raised to the screen width if it falls short
        // of it.
        float height = SingletonAbstract.screenHeight - yOffset;
        float ratio = 1.888F;
        float width = height * ratio;

        if (SingletonAbstract.landscape && width < SingletonAbstract.screenWidth) {
            width = SingletonAbstract.screenWidth;
        }

        setSize(width, height);

        layerGroup = new Group();
        // Without a transform, the group's position still offsets its children, but the group's
        // own scale and rotation are not applied.
        layerGroup.setTransform(false);
        layerGroup.setSize(width, height);

        background.setBounds(0, yOffset, width, height);
        bottom.setBounds(0, 0, width, yOffset);

        float x = background.getX() + background.getWidth() * 0.3221506f;
        float y = background.getY() + background.getHeight() * 0.0038716814F;
        float iWidth = background.getWidth() * 0.4657193f;
        float iHeight = background.getHeight() * 0.8797013f;

        blendImage = new ExtendedImage(singleton.getAssets().getRegion("background-halloweennight-blend"));
        blendImage.setBounds(x, y, iWidth, iHeight);
        blendImage.values.setBlend(true);
        blendImage.setAlpha(0);

        // The order of addition sets the draw order: the bottom strip, then the background, with
        // the blend image on top.
        layerGroup.addActor(bottom);
        layerGroup.addActor(background);
        layerGroup.addActor(blendImage);

        addActor(layerGroup);
    }

    // fades the blend image in and out at random intervals, then schedules itself again
    public final void scheduleBlend() {

        // Each cycle picks new random timings, so one full cycle lasts between 11 and 27 seconds.
        float duration1 = MathUtils.random(1f, 5f);
        float delay1 = MathUtils.random(1f, 5f);
        float duration2 = MathUtils.random(1f, 5f);
        float delay2 = MathUtils.random(8f, 12f);

        // Clearing makes a call from playfieldToBlack restart the loop instead of stacking a
        // second one.
        blendImage.clearActions();

        Action a1 = Actions.fadeIn(duration1);
        DelayAction a2 = Actions.delay(delay1);
        Action a3 = Actions.alpha(0.3f, duration2);
        DelayAction a4 = Actions.delay(delay2);
        Action a5 = Actions.run(new StyleEffectRunnable(ACTION_INDEX, this));

        SequenceAction sequenceAction = Actions.sequence(a1, a2, a3, a4, a5);
        blendImage.addAction(sequenceAction);
    }

    @Override
    public void playfieldToBlack(boolean isMultiplayer, boolean immediate) {

        float duration = immediate ? 0f : 4f;

        // The width that overhangs the screen is split into 11 steps, one per form above 1.
        // Example: a 1500-wide group on a 1080-wide screen gives −38.18 per step, so form 12
        // shifts the group by −420, which is the full overhang. When the width equals the screen
        // width, endX stays 0.
        float endX = -(layerGroup.getWidth() - SingletonAbstract.screenWidth) / 11f;
        endX *= singleton.getPlayfieldData().getMaxform() - 1;

        layerGroup.clearActions();
        layerGroup.addAction(Actions.moveTo(endX, 0, duration, Interpolation.sineOut));

        scheduleBlend();

        ((Bats) screen.getBats()).initHalloweenNights(background, new Vector2(endX, background.getY()));
        ((Bats) screen.getBats()).animateAll(true, true, immediate);
    }

    @Override
    public void sizeSun(boolean startCenter) {
        // Only at form 12 with startCenter: a 2 s fade to scarlet, then a 10 s fade back to white.
        if (singleton.getPlayfieldData().getMaxform() == 12 && startCenter) {

            background.addAction(Actions.sequence(Actions.color(Color.SCARLET, 2f, Interpolation.fade), Actions.color(Color.WHITE, 10f, Interpolation.fade)));
        }
    }

    @Override
    public void zoomAnimation(float endday, Vector2 startPosition) {
        ((Bats) screen.getBats()).animateZoom(endday);
    }

}
