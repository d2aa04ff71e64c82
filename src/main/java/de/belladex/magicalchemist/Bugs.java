/*
 * Keeps a pool of animated bug images over the whole screen and sends one on a random flight from
 * a given point. The flight is two elliptical arcs with a turn after each, then a curved run
 * toward the nearest screen edge, after which the bug hides. Eight bugs are made up front, and the
 * pool grows to 64 before busy bugs are reused. createCircularMove writes into the shared speed
 * vector, so each call overwrites the last one's radii.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.hide;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionMoveAlong;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ActionMoveCircular;
import de.belladex.hasi.extendedactions.ExtendedActions;

class Bugs extends Group {
    public final Animation animation;
    public final Array<Actor> actors;
    public final Ellipse ellipse = new Ellipse();
    public final Vector2 speed = new Vector2();
    public final float margin = SingletonAbstract.unit * 1.8f;
    public final float minDistance = SingletonAbstract.unit;

    public Bugs() {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTransform(false);

        animation = new Animation<>(0.020f, Singleton.getInstance().getAssets().getRegions("bug"));
        animation.setPlayMode(Animation.PlayMode.LOOP);

        actors = new Array<>(8);
        for (int i = 0; i < 8; i++) {
            addBug();
        }
    }

    public final void addBug() {
        ExtendedImage image = new ExtendedImage(animation) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // hide the bug once it has left the screen
                if (getX() < -margin ||
                        getY() < -margin ||
                        getX() > SingletonAbstract.screenWidth ||
                        getY() > SingletonAbstract.screenHeight
                ) {
                    // The check runs after drawing, so the bug is drawn once more where it left.
                    // The left and bottom bounds allow one bug width of slack; the right and top
                    // bounds allow none.
                    clearActions();
                    setVisible(false);
                }
            }
        };
        // The width becomes margin and the height keeps the region's aspect ratio: height * margin
        // / width.
        image.setSize(margin, image.getHeight() / (image.getWidth() / margin));
        image.setOrigin(Align.center);
        image.setVisible(false);
        addActor(image);
        actors.add(image);
    }

    public final ActionMoveCircular createCircularMove(Vector2 currentPosition) {
        // Radii are random between 0.1 and 5 units. A radius under one unit forces a fixed arc,
        // and the other radius is redrawn at 2 to 5 units: a small x gives 90 degrees, and
        // otherwise a small y gives 180. If neither is small, the arc is 45 to 240 degrees.
        speed.set(
                MathUtils.random(0.1f, 5) * SingletonAbstract.unit,
                MathUtils.random(0.1f, 5) * SingletonAbstract.unit
        );
        float circle;
        if (speed.x < minDistance) {
            circle = 90;
            speed.y = MathUtils.random(2f, 5f) * SingletonAbstract.unit;
        } else if (speed.y < minDistance) {
            circle = 180;
            speed.x = MathUtils.random(2f, 5f) * SingletonAbstract.unit;
        } else {
            circle = MathUtils.random(45f, 240f);
        }
        // The two fixed-arc branches always give counterclockwise arcs, since one radius there is
        // below minDistance.
        boolean clockwise = speed.x > minDistance && speed.y > minDistance;

        float rotationPerSec = 0.004166667f;
        float speedInPixelSec = 0.4f;

        final float circumference = ellipse.setSize(speed.x, speed.y).circumference();
        // Example: a 120 degree arc on an ellipse with a circumference of 10 units takes
        // 0.004166667 * 120 * 10 * 0.4 = 2 s.
        float dur = (rotationPerSec * circle * circumference / SingletonAbstract.unit) * speedInPixelSec;

        speed.scl(
                MathUtils.randomSign(),
                MathUtils.randomSign()
        );
        ActionMoveCircular action = ExtendedActions.actionMoveCircular(
                currentPosition.x, currentPosition.y,
                speed.x, speed.y,
                0, circle, clockwise,
                dur,
                Interpolation.sine
        );

        // Counterclockwise arcs take a start rotation from the signed radii. When |x| is under 1.5
        // units, it is 180 for a negative y and 0 otherwise; else it is -90 or 90 by the sign of
        // x.
        if (!clockwise) {
            if (Math.abs(speed.x) < SingletonAbstract.unit * 1.5f) {
                action.setStartRotation(speed.y < 0 ? 180 : 0);
            } else {
                action.setStartRotation(speed.x < 0 ? -90 : 90);
            }
        }

        return action;
    }

    public final void spawnAt(float x, float y) {
        // find free actor
        int freeIndex = SingletonAbstract.getFreeActor(actors);
        // With no free bug the pool grows by one, up to 64 bugs; beyond that a random bug is taken
        // over and its running flight is cleared.
        if (freeIndex == -1) {
            if (actors.size < 64) {
                addBug();
                freeIndex = actors.size - 1;
            } else {
                freeIndex = MathUtils.random(0, actors.size - 1);
            }
        }
        ExtendedImage image = (ExtendedImage) actors.get(freeIndex);
        image.clearActions();
        image.setPosition(x, y);
        image.setVisible(true);

        // randomized pathway
        ActionMoveCircular circular = createCircularMove(new Vector2(x, y).sub(margin / 2, margin / 2));
        float startRotation = circular.getStartRotation();
        float speedRotation = 0.5f;

        float endRotation1 = circular.getEndRotation(startRotation);
        ActionMoveCircular circular2 = createCircularMove(circular.getEndPos());
        Vector2 endPos = circular2.getEndPos();
        float startRotation2 = circular2.getStartRotation();
        float endRotation2 = circular2.getEndRotation(startRotation2);

        // randomized end point
        endRotation1 += SingletonAbstract.angleDifference(endRotation1, startRotation2);
        // On each axis the offset reaches the nearest screen edge: with a screenWidth of 1000, an
        // endPos.x of 300 gives -300 and 800 gives +200.
        Vector2 offsetEndPoint = new Vector2(
                Math.min(endPos.x, SingletonAbstract.screenWidth - endPos.x) * (endPos.x < SingletonAbstract.screenWidth / 2f ? -1 : 1),
                Math.min(endPos.y, SingletonAbstract.screenHeight - endPos.y) * (endPos.y < SingletonAbstract.screenHeight / 2f ? -1 : 1)
        );
        // The axis with the closer edge keeps its exit offset, plus one extra bug width when that
        // offset is negative; the other axis gets a random drift of up to 5 units.
        if (Math.abs(offsetEndPoint.x) < Math.abs(offsetEndPoint.y)) {
            offsetEndPoint.x += offsetEndPoint.x < 0 ? -margin : 0;
            offsetEndPoint.y = SingletonAbstract.unit * MathUtils.random(-5f, 5f);
        } else {
            offsetEndPoint.x = SingletonAbstract.unit * MathUtils.random(-5f, 5f);
            offsetEndPoint.y += offsetEndPoint.y < 0 ? -margin : 0;
        }
        if (endPos.x < 0) {
            offsetEndPoint.x = -offsetEndPoint.x;
        }
        if (endPos.y < 0) {
            offsetEndPoint.y = -offsetEndPoint.y;
        }

        Vector2 endPos2 = endPos.cpy().add(offsetEndPoint);
        // Four points make a cubic Bezier; the inner two sit 30% and 60% along the straight exit,
        // with up to 3 units of vertical jitter.
        Vector2[] path = {
                endPos,
                endPos.cpy().lerp(endPos2, 0.3f).add(0, SingletonAbstract.unit * MathUtils.random(-3f, 3f)),
                endPos.cpy().lerp(endPos2, 0.6f).add(0, SingletonAbstract.unit * MathUtils.random(-3f, 3f)),
                endPos2,
        };
        endRotation2 += SingletonAbstract.angleDifference(endRotation2, endPos.cpy().sub(endPos2).angleDeg() + 90);

        final float moveSpeed = 0.2f;
        image.setRotation(startRotation);
        // Order: arc, 0.5 s turn, arc, 0.5 s turn, then the exit run at 0.2 s per unit of distance
        // (10 units take 2 s), then hide.
        image.addAction(sequence(
                circular,
                rotateTo(endRotation1, speedRotation, Interpolation.sineOut),
                circular2,
                rotateTo(endRotation2, speedRotation, Interpolation.sineOut),
                actionMoveAlong(new Bezier<>(path), endPos.dst(endPos2) / SingletonAbstract.unit * moveSpeed, Interpolation.sineIn),
                hide()
        ));
    }
}
