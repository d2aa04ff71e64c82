/*
 * Shows score in a full-screen overlay group that takes no input: a main score label, plus a pool
 * of small labels that fly along Bezier curves from each fusion to the main label. labels and
 * bezierPaths are parallel arrays, and addScoreLabel always grows both together, so a label index
 * is also its curve index. showFusionScore picks or creates a free label, builds its curve and
 * calls moveLabelAlongPath, which also starts a particle emitter on the same path. Points are
 * queued in AddPoints. Each run of that Runnable adds the oldest queued value to score and pulses
 * the score label. Subclasses supply the sidebar actions and usually the label's own flight
 * action.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

//------------------------------------------------------------------------------
public abstract class LayerScore extends Group
//------------------------------------------------------------------------------
{
    //----------------------------------------------------------------------
    public static final int DEFAULT_INDEX = 0;
    /**
     * Compared against getFreeActor's result as DEFAULT_INDEX - 1, that is -1, meaning no free
     * label.
     */
    public final Singleton singleton = Singleton.getInstance();
    /**
     * Entry i is the four-point curve owned by labels.get(i).
     */
    public final Array<Bezier<Vector2>> bezierPaths;
    /**
     * Starts from the saved playfield score; AddPoints.run raises it and caps it at
     * Integer.MAX_VALUE.
     */
    public int score;
    public final ExtendedLabel scoreLabel;
    public final Array<ExtendedLabel> labels;
    public final ScreenGameInterface screen;
    public final AddPoints addPoints;

    //------------------------------------------------------------------------------
    public LayerScore(ScreenGameInterface screen)
    //------------------------------------------------------------------------------
    {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTouchable(Touchable.disabled);
        setTransform(false);
        this.screen = screen;
        bezierPaths = new Array<>(2);
        score = singleton.getPlayfieldData().getScore();
        // Ratio of the configured score box height to the font's line height, given to the label
        // as its default height scale.
        float defaultHeightScale = singleton.getPositions().getLabelScore().size().y / singleton.getFonts().getScoreTextStyle().font.getLineHeight();
        Vector2 position = singleton.getPositions().getLabelScore().pos();
        scoreLabel = new ExtendedLabel("0", singleton.getFonts().getScoreTextStyle(), singleton.getPositions().getLabelScore().size().x, singleton.getPositions().getLabelScore().size().y, defaultHeightScale, false, Align.center);
        scoreLabel.setPosition(position.x, position.y);
        addActor(scoreLabel);
        labels = new Array<>(5);
        addPoints = new AddPoints();
        // Four flying labels are made up front; showFusionScore adds more only when all of them
        // are busy.
        for(int i = 0; i < 4; i++)
        {
            addScoreLabel();
        }
    }

    //------------------------------------------------------------------------------
    public abstract Action[] showOnSidebar(float speed);
    public abstract Action[] moveToSidebar(float speed);
    //------------------------------------------------------------------------------

    //------------------------------------------------------------------------------
    public void moveLabelAlongPath(ExtendedLabel label, Action action, Interpolation interpolation, int bezierId, final int row, final float x, float y, final float endScale, final int points) {
    //------------------------------------------------------------------------------
        final Bezier<Vector2> bezier = bezierPaths.get(bezierId);
        // Clamps every control point so x stays within 0 and screenWidth minus half the label
        // width, and y within 0 and the bottom of the score label.
        for (int a = 0; a < bezier.points.size; a++) {
            bezier.points.get(a).set(MathUtils.clamp(bezierPaths.get(bezierId).points.get(a).x,0f, SingletonAbstract.screenWidth - label.getWidth() / 2), MathUtils.clamp(bezierPaths.get(bezierId).points.get(a).y, 0, scoreLabel.getY()));
        }

        LayerEmitter layerEmitter = screen.getLayerEmitter();
        Array<Vector2> pathPoints = bezier.points;
        float width = label.getWidth();
        float height = label.getHeight();
        Array<Emitter> emitters = layerEmitter.flyscoreEmitters;
        // Reuses a free flyscore emitter; -1 means none is free, so a new one is created and its
        // index used.
        int emitterId = SingletonAbstract.getFreeActor(emitters);
        if (emitterId == -1) {
            emitterId = layerEmitter.addFlyscoreEmitter();
        }
        emitters.get(emitterId).setBezier(pathPoints);
        Bezier<Vector2> emitterBezier = emitters.get(emitterId).getBezier();
        // the emitter follows the center of the label
        for (int p = 0; p < pathPoints.size; p++) {
            // Shifts the emitter's curve by half the label size, so particles trail the label's
            // center and not its bottom-left corner.
            emitterBezier.points.get(p).add(width / 2, height / 2);
        }
        layerEmitter.moveEmitterAlongBezier(emitters.get(emitterId), row, interpolation, width, height);
        // Starts the label at the first control point before it becomes visible, so it does not
        // flash at an old position.
        label.setPosition(pathPoints.get(0).x, bezierPaths.get(bezierId).points.get(0).y);
        label.setVisible(true);
        // The caller's action runs in parallel with the 1.5 s move along the curve, so any timing
        // inside it is measured from the start of the flight.
        label.addAction
                (Actions.parallel
                        (ExtendedActions.actionMoveAlong(bezierPaths.get(bezierId), 1.5f, interpolation),
                                action));
    }

    //------------------------------------------------------------------------------
    public void scoreLabelAnim()
    //------------------------------------------------------------------------------
    {
        // The runnable fires between the two scale steps, at the peak of the pulse.
        RunnableAction addScore = Actions.run(new ScoreLabelUpdater(this, 0));
        // Transform is switched on only while the label scales, because the group otherwise draws
        // its children without transforms.
        scoreLabel.addAction
                (Actions.sequence
                        (ExtendedActions.actionSetTransform(true), Actions.scaleTo(1.1f, 1.4f, 0.15f, Interpolation.sineOut), addScore, Actions.scaleTo(1.0f, 1.0f, 0.15f, Interpolation.sineIn), ExtendedActions.actionSetTransform(false)));

    }

    //------------------------------------------------------------------------------
    public final int addScoreLabel()
    //------------------------------------------------------------------------------
    {
        // Box width and height both come from LayoutUtils.normalPosition(singleton).x; the text is
        // fitted once to a three-digit placeholder.
        ExtendedLabel label = ExtendedLabel.fitSize("000", singleton.getFonts().getScoreTextStyle(), LayoutUtils.normalPosition(singleton).x, LayoutUtils.normalPosition(singleton).x, false);
        label.fitFontSize();
        label.setVisible(false);
        // Scaling along the flight path needs transform on for this label.
        label.setTransform(true);
        addActor(label);
        labels.add(label);
        // Four points make a cubic curve; showFusionScore fills them in before each flight.
        Vector2[] bezVecs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
        Bezier<Vector2> path = new Bezier<>(bezVecs);
        bezierPaths.add(path);
        // The index of the new label, which is also the index of its new curve.
        return labels.size - 1;
    }

    //------------------------------------------------------------------------------
    public final void showFusionScore(final int row, final int points, float x, float y)
    //------------------------------------------------------------------------------
    {
        int emLabelId = SingletonAbstract.getFreeActor(labels);
        // No idle label is in the pool, so the pool grows by one label and one curve.
        if (emLabelId == DEFAULT_INDEX - 1) {
            emLabelId = addScoreLabel();
        }


        final ExtendedLabel label = labels.get(emLabelId);
        label.setText(String.valueOf(points), true);
        // Clears the scale and alpha left by the label's previous flight.
        label.setScale(1f);
        label.setColor(label.getColor().r, label.getColor().g, label.getColor().b, 1f);
        // x and y arrive as the fusion center; subtracting half the label size turns them into the
        // label's bottom-left corner.
        x -= label.getWidth() / 2;
        y -= label.getHeight() / 2;
        final Bezier<Vector2> bezier = bezierPaths.get(emLabelId);

        bezier.points.get(0).set(x, y);
        // With n = normalPosition(singleton).x, the first control point lies n/2 right of and n
        // above the start, and the second lies n/2 above it.
        bezier.points.get(1).set(x + LayoutUtils.normalPosition(singleton).x / 2, y + LayoutUtils.normalPosition(singleton).x);
        bezier.points.get(2).set(x, y + LayoutUtils.normalPosition(singleton).x / 2);
        // The end point centers the label vertically on the score box; x comes from
        // LayoutUtils.labelRightEdge, based on the box's horizontal center.
        bezier.points.get(3).set(LayoutUtils.labelRightEdge(label, 2, singleton.getPositions().getLabelScore().pos().x + singleton.getPositions().getLabelScore().size().x / 2), singleton.getPositions().getLabelScore().pos().y + singleton.getPositions().getLabelScore().size().y / 2 - label.getHeight() / 2);

        // Half the height ratio: an 80-high score label and a 40-high flying label give 80 / 40 /
        // 2 = 1.0.
        final float endScale = scoreLabel.getHeight() / label.getHeight() / 2;
        moveLabelAlongPath(label, null, Interpolation.linear, emLabelId, row, x, y, endScale, points);
    }

    //------------------------------------------------------------------------------
    public final class AddPoints implements Runnable
    //------------------------------------------------------------------------------
    {
        /**
         * FIFO queue in insertion order: set appends and run consumes the oldest entry.
         */
        public final IntArray pendingPoints;

        //------------------------------------------------------------------------------
        private AddPoints()
        //------------------------------------------------------------------------------
        {
            pendingPoints = new IntArray(true, 8);
        }

        //------------------------------------------------------------------------------
        @Override
        public void run()
        //------------------------------------------------------------------------------
        {
            if (pendingPoints.size > 0) {
                int earlyScore = pendingPoints.first();
                // Saturating addition: with score = MAX_VALUE − 5 and 10 pending, MAX_VALUE − 10 <
                // score, so score becomes MAX_VALUE instead of overflowing.
                score = Integer.MAX_VALUE - earlyScore >= score ? score + earlyScore : Integer.MAX_VALUE;
                scoreLabelAnim();
                // Removed only after the animation is queued; an empty queue makes run do nothing.
                pendingPoints.removeIndex(0);
            }
        }

        //------------------------------------------------------------------------------
        public Runnable set(int points)
        //------------------------------------------------------------------------------
        {
            // Returns this, so a caller can queue the points at once and pass the same Runnable to
            // a later run action.
            pendingPoints.add(points);
            return this;
        }
    }
    //------------------------------------------------------------------------------

    //------------------------------------------------------------------------------
    public final void zoom(final float duration)
    //------------------------------------------------------------------------------
    {
        // Brings the score label back to its configured position over the given duration.
        scoreLabel.addAction(Actions.moveTo(singleton.getPositions().getLabelScore().pos().x, singleton.getPositions().getLabelScore().pos().y, duration, Interpolation.sineOut));
        scoreLabel.setText(String.valueOf(score));
        // Refits the font after the text changes, since the new score may have more digits.
        scoreLabel.fitFontSizeIfBigger(true, true);
    }
}
