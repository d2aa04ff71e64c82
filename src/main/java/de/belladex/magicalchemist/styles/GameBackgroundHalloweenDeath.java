/*
 * Builds a death-themed background: an overlay copy of the background fades in as the max form
 * value rises, and a skull actor flies in, grows, blinks and removes itself each time
 * playfieldToBlack runs non-immediately. The constructor gives background and overlay identical
 * bounds, widening them on narrow portrait screens, and places the skull from fixed fractions of
 * those bounds. The skull is kept out of this group and is attached to the stage only when the
 * effect starts. sizeSun flashes the background at form 12, and zoomAnimation hands the
 * background's geometry to the bats before animating them.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.Bats;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;
import de.belladex.magicalchemist.Singleton;
import util.MathHelper;

public class GameBackgroundHalloweenDeath extends GameBackgroundAbstract {

    public final ScreenGameInterface screen;
    public final ExtendedImage background;
    public final ExtendedImage overlay;
    /**
     * Not a child of this group; playfieldToBlack attaches it to the stage and its own last action
     * removes it again.
     */
    public final ExtendedImage skull;

    public GameBackgroundHalloweenDeath(ScreenGameInterface screen) {
        this.screen = screen;
        background = new ExtendedImage(singleton.getAssets().getRegion("background-death"));
        overlay = new ExtendedImage(singleton.getAssets().getRegion("background-death"));
        // Uses the same region as the background, blended and starting fully transparent, so
        // raising its alpha darkens or tints the scene.
        overlay.values.setBlend(true);
        overlay.setAlpha(0);

        skull = new ExtendedImage(singleton.getAssets().getRegion("background-death-skull"));
        skull.values.setBlend(true);
        skull.values.shear.setShearing(true);
        skull.setAlpha(0);
        skull.setTouchable(Touchable.disabled);

        float screenHeight = SingletonAbstract.screenHeight;
        float screenWidth = SingletonAbstract.screenWidth;
        float xOffset = 0f;

        // keep a minimum aspect ratio on narrow portrait screens
        if (!SingletonAbstract.landscape && screenWidth / screenHeight < 0.84f) {
            // Example: a 600x1000 portrait screen has ratio 0.6, so width becomes 840 and xOffset
            // starts at -120; half the playfield x is added, and min(0, …) keeps the left edge at
            // or left of the screen edge.
            screenWidth = screenHeight * 0.84f;
            xOffset = (SingletonAbstract.screenWidth - screenWidth) / 2f;
            xOffset = Math.min(0, xOffset + singleton.getPositions().getPlayfield().pos().x / 2);
        }

        background.setBounds(xOffset, 0, screenWidth, screenHeight);
        overlay.setBounds(xOffset, 0, screenWidth, screenHeight);

        // Fixed fractions of the background's size give the skull's centre, so it follows the
        // background's bounds on any screen.
        float x = background.getX() + background.getWidth() / 1.9883496F;
        float y = background.getY() + background.getHeight() / 1.281602F;
        float height = background.getHeight() / 12f;
        // The width is derived from the height, so the skull's size depends only on the background
        // height.
        float width = height * 0.682953F;

        Vector2 position = new Vector2(x, y);
        // Subtracting half the size turns the centre point into the lower-left corner that
        // setBounds expects.
        position.sub(width / 2f, height / 2f);

        skull.setBounds(position.x, position.y, width, height);
        skull.setOrigin(Align.center);

        // The skull is deliberately left out here.
        addActor(background);
        addActor(overlay);
    }

    @Override
    public void playfieldToBlack(boolean isMultiplayer, boolean immediate) {

        float duration = immediate ? 0f : 2f;

        Singleton singleton = this.singleton;
        // Example: max form 1 gives 0, form 4 gives 1/3, form 10 gives 1, and form 12 gives 11/9,
        // which the clamp cuts back to 1.
        float sizeModifier = (singleton.getPlayfieldData().getMaxform() - 1) * (1f / 9f);
        sizeModifier = MathUtils.clamp(sizeModifier, 0, 1f);

        // Clearing first stops an older alpha action from fighting the new one when this is called
        // again.
        overlay.clearActions();
        AlphaAction a1 = Actions.alpha(sizeModifier, duration);
        overlay.addAction(a1);

        // An immediate call only snaps the overlay alpha (duration 0) and never shows the skull.
        if (immediate) {
            return;
        }

        if (getStage() != null) {
            // Adding to the stage root places the skull above actors that were added to the root
            // earlier.
            getStage().addActor(skull);
        }

        float endAlpha = 0.2f;
        float endScale = MathHelper.stepScale(singleton.getPlayfieldData().getMaxform(), 0.083333336F, 4f, 1f);

        // Centres the skull horizontally on the playfield, with its bottom edge at the screen's
        // vertical middle.
        float x = singleton.getPositions().getPlayfield().pos().x + singleton.getPositions().getPlayfield().size().x / 2f - skull.getWidth() / 2f;
        float y = SingletonAbstract.screenHeight / 2f;

        Vector2 endPosition = new Vector2(x, y);

        skull.clearActions();
        // Resets scale, colour, position and shear so every run starts from the same state, even
        // if a previous run was cut short.
        skull.setScale(0.1f);
        skull.setColor(1f, 1f, 1f, 0f);
        skull.setPosition(endPosition.x, endPosition.y);
        skull.values.shear.setShearValues(0, 0);

        // The copy lets the alpha be set to 1 without changing the shared entry in layerColors.
        Color emitterColor = screen.getLayerEmitter().layerColors[singleton.getPlayfieldData().getMaxform()].cpy();
        emitterColor.a = 1f;

        int maxBlink = 16;
        float blinkTime = 0.05f;

        // Below form 12 the skull blinks 3 times at 0.05 s; at form 12 it blinks 16 times at 0.03
        // s, turns red and is centred on the whole screen.
        if (singleton.getPlayfieldData().getMaxform() != 12) {
            maxBlink = 3;
        } else {
            emitterColor.set(DefinedColors.red);
            x = SingletonAbstract.screenWidth / 2f - skull.getWidth() / 2f;
            y = SingletonAbstract.screenHeight / 2f - skull.getHeight() / 2f;
            skull.setPosition(x, y);
            blinkTime = 0.03f;
        }

        // Example: forms up to 4 give scale 5, and form 12 gives 13.
        float maxScale = Math.max(5, singleton.getPlayfieldData().getMaxform() - 3 + 4f);

        // With slowAnimations the opening delay is 4/2.4 ≈ 1.67 s instead of 1/2.4 ≈ 0.42 s.
        float delayTimeMod = singleton.getPrefs().slowAnimations ? 4f : 1f;

        // The fade shortens by the total blink count times blinkTime: 2.5 − 3×0.05 = 2.35 s
        // normally, and 2.5 − 16×0.03 = 2.02 s at form 12.
        float duration1 = 2.5f - maxBlink * blinkTime;

        DelayAction delayAction = Actions.delay(delayTimeMod / 2.4f);
        SequenceAction a2 = Actions.sequence(Actions.alpha(endAlpha, duration1, Interpolation.sineIn), Actions.scaleTo(endScale, endScale, 2.5F, Interpolation.swingOut));
        AlphaAction a3 = Actions.alpha(1);
        ScaleToAction a4 = Actions.scaleTo(maxScale, maxScale, 0.1f, Interpolation.bounceOut);
        RepeatAction a5 = Actions.repeat(maxBlink, Actions.sequence(Actions.color(emitterColor), Actions.delay(blinkTime), Actions.fadeOut(blinkTime)));
        RepeatAction a6 = Actions.repeat(maxBlink, Actions.sequence(ExtendedActions.actionShear(0.1f, 0f, blinkTime, Interpolation.linear), ExtendedActions.actionShear(-0.1f, 0f, blinkTime, Interpolation.linear)));
        Action a7 = Actions.removeActor();

        // After the delay, the skull fades to 0.2 and then swings to endScale. Next, in parallel,
        // it snaps to full alpha, bounces to maxScale and blinks and shears; both repeats last
        // maxBlink × 2 × blinkTime, which is 0.96 s at form 12. Finally it is removed.
        skull.addAction(Actions.sequence(delayAction, a2, Actions.parallel(a3, a4, a5, a6), a7));
    }

    @Override
    public void sizeSun(boolean startCenter) {
        // Only at form 12 with startCenter: the background fades to scarlet over 2 s, then back to
        // white over 10 s.
        if (singleton.getPlayfieldData().getMaxform() == 12 && startCenter) {

            background.clearActions();
            background.addAction(Actions.sequence(Actions.color(Color.SCARLET, 2f, Interpolation.fade),
                    Actions.color(Color.WHITE, 10f, Interpolation.fade)
            ));
        }
    }

    @Override
    public void zoomAnimation(float endday, Vector2 startPosition) {
        // Only an endday of exactly 0 re-initialises the bats from the background's x, width and
        // height. The cast requires getBats() to return a Bats instance.
        if (endday == 0f) {
            ((Bats) screen.getBats()).initDeath(background.getX(), background.getWidth(), background.getHeight());
        }

        ((Bats) screen.getBats()).animateZoom(endday);
    }

}
