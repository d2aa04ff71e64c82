/*
 * Static factories that take an action of the requested class from the pool through
 * Actions.action, configure it, and return it ready to be added to an actor. Actions.action also
 * records the pool, so the action can go back to it when finished, and a call may hand back a
 * reset instance that has been used before.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.utils.Null;

import de.belladex.hasi.Emitter;

public class ExtendedActions extends Actions {
    public static ActionInsertActorBefore actionInsertActorBefore(Actor just_before_actor) {
        // The given actor becomes the action's target, not the actor that will run it.
        ActionInsertActorBefore insertActorBefore = (ActionInsertActorBefore) Actions.action(ActionInsertActorBefore.class);
        insertActorBefore.setTarget(just_before_actor);
        return insertActorBefore;
    }

    public static ActionMoveAlong actionMoveAlong(Path<Vector2> path, float duration, Interpolation interpolation) {
        ActionMoveAlong actionMoveAlong = (ActionMoveAlong) Actions.action(ActionMoveAlong.class);
        // The path is assigned by reference, so later changes to that path object show in the
        // movement.
        actionMoveAlong.path = path;
        actionMoveAlong.setDuration(duration);
        actionMoveAlong.setInterpolation(interpolation);
        return actionMoveAlong;
    }

    public static ActionMoveCircular actionMoveCircular(float startPosX, float startPosY, float xRadius, float yRadius, float startAngle, float endAngle, boolean rotating, float duration, Interpolation interpolation) {
        ActionMoveCircular actionMoveCircular = (ActionMoveCircular) Actions.action(ActionMoveCircular.class);
        // Radius and startAngle are set before setPosition because the center is solved from them.
        // angleSpan is end minus start: 90 to 270 gives 180, and an end below the start gives a
        // negative span.
        actionMoveCircular.setRadius(xRadius, yRadius);
        actionMoveCircular.startAngle = startAngle;
        actionMoveCircular.angleSpan = endAngle - startAngle;
        actionMoveCircular.setPosition(startPosX, startPosY);
        actionMoveCircular.rotating = rotating;
        actionMoveCircular.setDuration(duration);
        actionMoveCircular.setInterpolation(interpolation);
        return actionMoveCircular;
    }

    public static ActionSetPlaymode actionSetPlaymode(Animation.PlayMode playMode, boolean resetAnimationTimer) {
        ActionSetPlaymode actionSetPlaymode = (ActionSetPlaymode) Actions.action(ActionSetPlaymode.class);
        actionSetPlaymode.setPlaymode(playMode);
        actionSetPlaymode.setResetAnimationTimer(resetAnimationTimer);
        return actionSetPlaymode;
    }

    public static ActionTransform actionSetTransform(boolean transform) {
        ActionTransform actionSetTransform = (ActionTransform) Actions.action(ActionTransform.class);
        actionSetTransform.setTransform(transform);
        return actionSetTransform;
    }

    public static ActionShear actionShear(float shearX, float shearY, float duration, Interpolation interpolation) {
        ActionShear actionShear = (ActionShear) Actions.action(ActionShear.class);
        actionShear.amount.set(shearX, shearY);
        actionShear.setDuration(duration);
        actionShear.setInterpolation(interpolation);
        return actionShear;
    }

    public static ActionStartEmitter actionStartEmitter(Emitter emitter) {
        ActionStartEmitter startEmitterNow = (ActionStartEmitter) Actions.action(ActionStartEmitter.class);
        // The emitter becomes the action's target, not the actor that runs it.
        startEmitterNow.setTarget(emitter);
        return startEmitterNow;
    }

    public static ActionStartTrail actionStartTrail(float duration) {
        ActionStartTrail actionStartTrail = (ActionStartTrail) Actions.action(ActionStartTrail.class);
        // The parameter named duration is stored as spacing, and the action itself always gets a
        // duration of 0.
        actionStartTrail.spacing = duration;
        actionStartTrail.setDuration(0.0f);
        return actionStartTrail;
    }

    public static ActionStopEmitter actionStopEmitter() {
        // The stop-emitter and to-front actions take no settings here and are returned as the pool
        // hands them out.
        return (ActionStopEmitter) Actions.action(ActionStopEmitter.class);
    }

    public static ActionToFront actionToFront() {
        return (ActionToFront) Actions.action(ActionToFront.class);
    }

    public static ColorAction color(Color color, Color endColor, float duration, @Null Interpolation interpolation) {
        ColorAction action = (ColorAction) Actions.action(ColorAction.class);
        // In libGDX's ColorAction the Color given here is the one that gets changed, and when it
        // is null the actor's own colour is used. The endColor values are copied, and a null
        // interpolation gives a linear change.
        action.setColor(color);
        action.setEndColor(endColor);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static ActionStartTrail actionStartTrail() {
        ActionStartTrail actionStartTrail = (ActionStartTrail) Actions.action(ActionStartTrail.class);
        // Same as the one-argument version with a spacing of 0.
        actionStartTrail.spacing = 0.0f;
        actionStartTrail.setDuration(0.0f);
        return actionStartTrail;
    }
}
