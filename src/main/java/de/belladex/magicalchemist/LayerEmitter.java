/*
 * Hosts the game's particle emitters in a full-screen, non-touchable layer. It holds one touch
 * emitter that follows the finger, plus pools of list, fusion and flyscore emitters that grow when
 * none is free. Subclasses position and colour emitters through startEmitter. When every emitter
 * type blends, each emitter gets clearCleanupBlend(false) and the layer resets the batch to
 * standard alpha blending once after drawing its children.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

public abstract class LayerEmitter extends Group {
    public final ScreenGameInterface screen;
    public final Singleton singleton = Singleton.getInstance();
    public final Emitter touchEmitter;
    public Color[] layerColors;
    public boolean allBlend; // für drawframebuffer blend creiert noise
    public final Vector2 touchPosition = new Vector2();
    /**
     * Pools start with one list, three fusion and four flyscore emitters. Each add method returns
     * the index of the new emitter.
     */
    public final Array<Emitter> listEmitters;
    public final Array<Emitter> fusionEmitters;
    public final Array<Emitter> flyscoreEmitters;

    public LayerEmitter(ScreenGameInterface screen) {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        setTouchable(Touchable.disabled);
        setTransform(false);
        this.screen = screen;
        // Kept false while the pools are built, so the add methods skip clearCleanupBlend until
        // all types have been checked.
        allBlend = false;

        touchEmitter = new Emitter("touch", false, false);
        touchEmitter.setScale(2f / SingletonAbstract.zoomUnit);
        addActor(touchEmitter);
        listEmitters = new Array<>(2);
        addListEmitter();
        fusionEmitters = new Array<>(4);
        for (int i = 0; i < 3; i++)
            addFusionEmitter();
        flyscoreEmitters = new Array<>(5);
        for (int i = 0; i < 4; i++)
            addFlyscoreEmitter();

        // Checks only the touch emitter and the first emitter of each pool. Every emitter added
        // later gets the same setting from the add methods.
        allBlend = touchEmitter.isBlend() && listEmitters.get(0).isBlend() && fusionEmitters.get(0).isBlend() && flyscoreEmitters.get(0).isBlend();
        if (allBlend) {
            touchEmitter.clearCleanupBlend(false);
            for (int i = 0; i < listEmitters.size; i++)
                listEmitters.get(i).clearCleanupBlend(false);
            for (int i = 0; i < fusionEmitters.size; i++)
                fusionEmitters.get(i).clearCleanupBlend(false);
            for (int i = 0; i < flyscoreEmitters.size; i++)
                flyscoreEmitters.get(i).clearCleanupBlend(false);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (allBlend) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); // notwendig
        }
    }

    public final int addFusionEmitter() {
        Emitter tmpEmitter = new Emitter("fusion");
        if (allBlend) tmpEmitter.clearCleanupBlend(false);
        addActor(tmpEmitter);
        fusionEmitters.add(tmpEmitter);
        return fusionEmitters.size - 1;
    }

    public final int addListEmitter() {
        Emitter tmpEmitter = new Emitter("list");
        if (allBlend) tmpEmitter.clearCleanupBlend(false);
        // List emitters are square, with each side 60% of the sidebar width.
        tmpEmitter.setSize(singleton.getPositions().getSidebar().size().x * .6f,
                singleton.getPositions().getSidebar().size().x * .6f);
        addActor(tmpEmitter);
        listEmitters.add(tmpEmitter);
        return listEmitters.size - 1;
    }

    public final int addFlyscoreEmitter() {
        Emitter tmpEmitter = new Emitter("flyscore");
        if (allBlend) tmpEmitter.clearCleanupBlend(false);
        addActor(tmpEmitter);
        flyscoreEmitters.add(tmpEmitter);
        return flyscoreEmitters.size - 1;
    }

    public void moveEmitterAlongBezier(final Emitter emitter, int color, Interpolation
            interpolator, float x, float y) {
        // Moves along the emitter's own bezier for 1.5 s with the given interpolation. It stops
        // the emitter about 0.14 s before the move ends, and the scale is 60% of the current zoom.
        final float duration = 1.5f;
        emitter.setScale(singleton.getPositions().getZoomValue() * .6f);
        emitter.start();
        emitter.addAction(Actions.parallel(ExtendedActions.actionMoveAlong(emitter.getBezier(), duration, interpolator),
                Actions.sequence(Actions.delay(1.3636364f),
                        ExtendedActions.actionStopEmitter())));
    }

    public final void setTouchEmitter(float x, float y) {
        // Clearing first lets each new target replace an unfinished move.
        touchEmitter.clearActions();
        float speed = .2f;

        float dx = touchEmitter.getX();
        float dy = touchEmitter.getY();

        // touchPosition serves as a scratch vector for the distance.
        float distance = Math.abs(touchPosition.set(dx, dy).dst(x, y));

        // Crossing one layoutWidth takes 0.2 s, with a floor of 0.1 s. For example, layoutWidth
        // 1000 and distance 250 give 0.05, raised to 0.1, while distance 1000 gives 0.2.
        float duration = speed / SingletonAbstract.layoutWidth * distance;
        duration = Math.max(.1f, duration);
        touchEmitter.addAction(Actions.moveTo(x, y, duration));
    }

    public final void startTouchEmitter(float x, float y) {
        // Jumps straight to the touch point and drops any pending move.
        touchEmitter.clearActions();
        touchEmitter.setPosition(x, y);
        touchEmitter.start();
    }

    public final void stopTouchEmitter() {
        touchEmitter.stop();
    }

    public final void activateFusionEmitter(int colorIndex, float posX, float posY) {
        activateFusionEmitter(colorIndex, posX, posY, 1);
    }

    /**
     * Subclasses position, colour and start the given emitter, with colorIndex choosing from their
     * palette.
     */
    public abstract void startEmitter(Emitter tmpEmitter, int colorIndex, float x, float y);

    public final void activateFusionEmitter(int colorIndex, float posX, float posY, float sizeFactor) {
        // A result of -1 means no pooled emitter is free, so the pool grows by one. The scale is
        // the current zoom times sizeFactor.
        int frei = SingletonAbstract.getFreeActor(fusionEmitters);
        if (frei == -1) frei = addFusionEmitter();
        fusionEmitters.get(frei).setScale(singleton.getPositions().getZoomValue() * sizeFactor);
        startEmitter(fusionEmitters.get(frei), colorIndex, posX, posY);
    }

    public final void activateFusionEmitterGravity(AlchemistObjectPhysic alchemistObject, float posX, float posY,
                                                   int colorIndex, float sizeFactor) {
        int frei = SingletonAbstract.getFreeActor(fusionEmitters);
        if (frei == -1) frei = addFusionEmitter();
        fusionEmitters.get(frei).setScale(singleton.getPositions().getZoomValue() * sizeFactor);
        // Gravity fusions follow the physics object relative to the playfield position, so the
        // start position is passed as 0, 0.
        fusionEmitters.get(frei).setAttached(true);
        fusionEmitters.get(frei).setFollowActor(alchemistObject,
                singleton.getPositions().getPlayfield().pos());
        startEmitter(fusionEmitters.get(frei), colorIndex, 0, 0);
    }

    public void showHeadlineEmitter(Group headline, int objects, float zoomValue) {
    }

    public final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
}
