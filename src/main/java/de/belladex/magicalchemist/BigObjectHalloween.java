/*
 * Plays a one-off flight of a big object. setupObject attaches a trail to the group it has just
 * created. animate puts that group on the stage, grows and spins it, flies it to the first path
 * point and along a Bezier curve through the path, then shrinks it, fades it and removes it. The
 * trail colour is driven apart from the group colour: it goes from transparent red to red, then to
 * transparent white.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionInsertActorBefore;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionMoveAlong;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionStartTrail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedActorTrails;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.extendedactions.ExtendedActions;

class BigObjectHalloween extends BigObject {
    public BigObjectHalloween(ScreenGameInterface screen, float size) {
        super(screen, size);
    }

    @Override
    public final void setupObject() {
        // super.setupObject appends the new group, so groups.size - 1 is the group this call has
        // just made; this runs from the BigObject constructor.
        super.setupObject();
        ExtendedActorTrails trails = groups.get(groups.size - 1).actorValues.trails;
        trails.add(5, 0.05f, true, 0, false);
    }

    @Override
    public final void animate(AlchemistObject alchemistObject, final ExtendedGroup group, Vector2[] path, float objectSize) {
        // The value is either +360 or -360 degrees; the second phase rotates by the negated value,
        // so the group ends at its starting rotation.
        final float rotate = 360 * MathUtils.randomSign();
        alchemistObject.values.shadow.delete();
        final ExtendedActorValues actorValues = group.actorValues;
        final ExtendedActorTrails trails = actorValues.trails;
        // The group starts as transparent white and the trail is hidden; the delayed colour action
        // reveals the group, and actionStartTrail later starts the trail.
        trails.setDraw(false);
        group.setColor(DefinedColors.transparentWhite);
        screen.getStage().addActor(group);
        trails.buildColor(DefinedColors.withAlpha(DefinedColors.red, 0));
        final Color trailStartColor = new Color(DefinedColors.red);
        // Timeline: a 1.2 s delay, then three branches run in parallel. The first scales to 3 over
        // 1 s. The second starts the trail at 1.6 s and turns it red over about 0.67 s. The third
        // spins and moves to path[0] for 2.67 s, then follows the curve for 1.33 s, so preMove
        // lasts 1.2 + 4 = 5.2 s. path needs at least one point, and libGDX Bezier accepts only two
        // to four control points.
        SequenceAction preMove = sequence(
                delay(1.2f),
                color(DefinedColors.white),
                parallel(
                        scaleTo(3, 3, 1, Interpolation.sineOut),
                        sequence(
                                delay(0.4f),
                                actionStartTrail(),
                                ExtendedActions.color(trails.getColor(), trailStartColor, 0.4f * 5 / 3, Interpolation.linear)
                        ),
                        sequence(
                                parallel(
                                        rotateBy(rotate, 2.6666665f, Interpolation.swing),
                                        moveTo(path[0].x, path[0].y, 2.6666665f, Interpolation.sineOut)
                                ),
                                actionInsertActorBefore(screen.getLayerEmitter()),
                                parallel(
                                        rotateBy(-rotate, 1.3333334f, Interpolation.sineIn),
                                        actionMoveAlong(new Bezier<>(path), 1.3333334f, Interpolation.sineIn),
                                        scaleTo(objectSize * 1.3f, objectSize * 1.3f, 1.3333334f, Interpolation.sineIn)
                                )
                        )
                )
        );
        // After preMove the group shrinks to objectSize over 1 s while the trail fades to
        // transparent white; then the group fades in 0.2 s and leaves the stage, about 6.4 s after
        // animate was called.
        group.addAction(sequence(
                preMove,
                parallel(
                        scaleTo(objectSize, objectSize, 1, Interpolation.sineOut),
                        ExtendedActions.color(trails.getColor(), DefinedColors.transparentWhite, 1f, Interpolation.linear)
                ),
                alpha(0, 0.2f),
                removeActor()
        ));
    }
}
