/*
 * Halloween variant of the score layer. It supplies the sidebar show and move actions, each
 * returned as a two-element array whose second entry is null. Flying score labels rise in a higher
 * arc with a dark-red trail, and their points are credited as each flight ends.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.extendedactions.ExtendedActions;

class LayerScoreHalloween extends LayerScore {
    //------------------------------------------------------------------------------
    public LayerScoreHalloween(final ScreenGameInterface screen)
    //------------------------------------------------------------------------------
    {
        super(screen);
    }

    //------------------------------------------------------------------------------
    @Override
    public final Action[] showOnSidebar(float speed)
    //------------------------------------------------------------------------------
    {
        if (Prefs.zoom) {
            // With zoom enabled the score layer fades out and hides instead of appearing on the
            // sidebar.
            return new Action[]{Actions.sequence(Actions.fadeOut(speed), Actions.hide()), null};
        } else {
            // Zero-duration moveTo places the layer on the sidebar immediately while it fades in.
            return new Action[]{Actions.parallel(Actions.show(), Actions.fadeIn(speed), Actions.moveTo(singleton.getPositions().getSidebar().pos().x, singleton.getPositions().getSidebar().pos().y, 0f)), null};
        }
    }

    //------------------------------------------------------------------------------
    @Override
    public final Action[] moveToSidebar(float speed)
    //------------------------------------------------------------------------------
    {
        return new Action[]{Actions.moveTo(singleton.getPositions().getSidebar().pos().x, singleton.getPositions().getSidebar().pos().y, speed, Interpolation.sineOut), null};
    }

    //------------------------------------------------------------------------------
    @Override
    public final void moveLabelAlongPath(final ExtendedLabel label, final Action action, final Interpolation interpolation, final int bezierId, final int row, final float x, float y, final float endScale, final int points) {
    //------------------------------------------------------------------------------
        label.actorValues.trails.add(2, 0.03f);
        // Trail color is dark red at 0.9 alpha.
        label.actorValues.trails.buildColor(DefinedColors.withAlpha(DefinedColors.darkRed, 0.9f));
        // Replaces the base class's middle control points: with n = normalPosition(singleton).x
        // they sit 2n and 5n above the start, giving a taller arc. The base method still clamps
        // them below the score label.
        bezierPaths.get(bezierId).points.get(1).set(LayoutUtils.normalPosition(singleton).x + x, LayoutUtils.normalPosition(singleton).x * 2 + y);
        bezierPaths.get(bezierId).points.get(2).set(x, LayoutUtils.normalPosition(singleton).x * 5 + y);
        // Both scale steps together last 1.5 s, the same as the flight. The fade starts at 1.5/1.1
        // ≈ 1.36 s and lasts 0.15/1.1 ≈ 0.14 s, so it ends at 1.5 s; then the points are credited.
        // addPoints.set(points) runs as this line executes, so the points are queued now and only
        // added to the score when the run action fires. The interpolation argument is replaced by
        // sineOut.
        super.moveLabelAlongPath(label, Actions.parallel(ExtendedActions.actionStartTrail(), Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.75f), Actions.scaleTo(endScale, endScale, 0.75f), Actions.delay(label.actorValues.trails.getDuration()), Actions.hide()), Actions.sequence(Actions.delay(1.5f / 1.1f), Actions.fadeOut(0.15f / 1.1f), Actions.run(addPoints.set(points)))), Interpolation.sineOut, bezierId, row, x, y, endScale, points);

    }
}
