/*
 * Game screen that runs the gravity mode on a Box2D world. The constructor sets the
 * pixels-per-unit scale, creates the world with downward gravity and a contact listener, adds
 * three static border bodies, and installs the gesture listener. render advances the world in
 * fixed 1/60 s steps. It also checks for game over every half second, checks for finished contacts
 * every 0.15 s, and removes fused bodies after stepping. saveGameData stores the layer's objects
 * and can take an undo snapshot. gameOver records the score and schedules the closing task.
 * zoomPlayfield either snaps or animates the playfield, its right border, the headline and the
 * other layers.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.Prefs;
import de.belladex.magicalchemist.SceneActionRunnable;
import de.belladex.magicalchemist.ScreenGameBase;
import de.belladex.magicalchemist.Singleton;

public abstract class ScreenGamePhysics extends ScreenGameBase {

    public World world;
    public Box2DDebugRenderer debugRenderer;
    /**
     * Static, so each new screen overwrites the value shared by all instances. Pixel sizes are
     * divided by it to get physics units.
     */
    public static float scale;
    public final boolean showDebug;
    public final Body rightBorderBody;
    public Body leftBorderBody;
    public final GestureListenerPhysics gestureListener;
    /**
     * Holds frame time not yet used by a physics step. It carries over between frames.
     */
    public float stepAccumulator = 0.0f;
    public float gameOverTimer = 0.0f;
    public float borderAlpha;
    public float contactTimer = 0.0f;

    public ScreenGamePhysics(GameAbstract theGame) {
        super(theGame, ScreenAbstract.SceneType.SCENE_GAME_GRAVITY);

        // The screen should fit 20 by 33 physics units before the 0.5555556 factor. On a 1080x1920
        // screen, min(54, 58.18) * 0.5555556 gives scale 30.
        Vector2 expectedPhysicsUnits = new Vector2(20.0f, 33.0f);

        // pixels per physics unit
        scale = Math.min(SingletonAbstract.screenWidth / expectedPhysicsUnits.x, SingletonAbstract.screenHeight / expectedPhysicsUnits.y) * 0.5555556f;

        Vector2 gravity = new Vector2(0.0f, -20.0f);
        world = new World(gravity, true);
        world.setContactListener(new GameContactListener(this));
        showDebug = singleton.getHasiDebug().isShowDebug();
        if (showDebug)
            debugRenderer = new Box2DDebugRenderer();

        // create the bottom, left and right borders
        createBorderBody(
                gameState.getPositions().getPhysicsBorderBottom().pos(false).x,
                gameState.getPositions().getPhysicsBorderBottom().pos(false).y,
                gameState.getPositions().getPhysicsBorderBottom().size(false).x,
                gameState.getPositions().getPhysicsBorderBottom().size(false).y
        );
        // The bottom border body is not kept. Only the left and right bodies stay reachable
        // through fields.
        leftBorderBody = createBorderBody(
                gameState.getPositions().getPhysicsBorderLeft().pos(false).x,
                gameState.getPositions().getPhysicsBorderLeft().pos(false).y,
                gameState.getPositions().getPhysicsBorderLeft().size(false).x,
                gameState.getPositions().getPhysicsBorderLeft().size(false).y
        );
        rightBorderBody = createBorderBody(
                gameState.getPositions().getPhysicsBorderRight().pos(false).x,
                gameState.getPositions().getPhysicsBorderRight().pos(false).y,
                gameState.getPositions().getPhysicsBorderRight().size(false).x,
                gameState.getPositions().getPhysicsBorderRight().size(false).y
        );

        gestureListener = new GestureListenerPhysics(this);
        theGame.initGestureDetector(gestureListener);
    }

    /**
     * Takes a rectangle in pixels given by its lower-left corner. Box2D boxes are centred and
     * sized by half-extents, so the centre and half-sizes are divided by scale. For example, a
     * width of 100 px at scale 30 gives a half-width of about 1.667 units. It must run after world
     * and scale are set.
     */
    public final Body createBorderBody(float posX, float posY, float width, float height) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(width / 2.0f / scale, height / 2.0f / scale);
        body.setTransform((posX + width / 2.0f) / scale, (posY + height / 2.0f) / scale, 0.0f);
        body.createFixture(polygonShape, 0.0f);
        // The fixture keeps its own copy of the shape's geometry, so the native shape can be freed
        // right away.
        polygonShape.dispose();

        return body;
    }

    @Override
    public void changeOrientation(ScreenAbstract.SceneType newScreen) {

        // Saves before the orientation change, unless the game is over or paused.
        if (!gameOverState && !paused) // not necessary on game over
            saveGameData(false);
        super.changeOrientation(newScreen);
    }

    @Override
    public void dispose() {
        super.dispose();
        layerObjects.dispose();

        game.removeGestureDetector();

        // Setting these to null after disposal keeps a second dispose call from freeing them
        // twice.
        if (world != null) {
            world.dispose();
            world = null;
        }
        if (debugRenderer != null) {
            debugRenderer.dispose();
            debugRenderer = null;
        }
    }

    public void gameOver() {
        gameOver(2.0f);
    }
    @Override
    public void goBack() {
        setScreenTouchable(false);
        getLayerAds().stopMoneyMaking();
        // On game over, the playfield is cleared but the undo snapshot is kept, and the screen
        // goes to the score check.
        if (gameOverState) {
            gameState.getPlayfieldDataGravity().clearPlayfield(false);
            game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CHECKSCORES);
        } else {
            topBar.undoButtonAlpha(false, true);
            super.goBack();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        super.keyDown(keycode);
        gestureListener.keyDown(keycode);
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        super.keyUp(keycode);
        gestureListener.keyUp();
        return true;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        if (paused) {
            // pause simulation
        } else {

            // simulate physics
            stepAccumulator += Math.min(delta, 0.25f);
            final float physics_timestep = 1f / 60f;
            final int velocityIterations = 8;
            final int positionIterations = 3;
            while (stepAccumulator >= physics_timestep) {
                world.step(physics_timestep, velocityIterations, positionIterations);
                stepAccumulator -= physics_timestep;
            }

            // These timers advance with real delta, not with the stepped time.
            gameOverTimer += delta;
            if (gameOverTimer > 0.5f) {
                gameOverTimer = 0.0f;
                layerObjects.checkGameOver();
            }
            contactTimer += delta;
            if (contactTimer > 0.15) {
                contactTimer = 0.0f;
                gameState.getSounds().checkContactOver();
            }
            // Runs after all steps are done, outside world.step, where Box2D allows bodies to be
            // destroyed.
            layerObjects.removeFusionBodies();
        }

        // for debug
        if (showDebug && debugRenderer != null) {
            Gdx.gl.glLineWidth(1f);
            // Works on a copy so that the stage camera's matrix is not changed. The world is drawn
            // at 0.3 of scale.
            Matrix4 camera = new Matrix4(stage.getCamera().combined);
            camera.translate(SingletonAbstract.screenWidth / 2.0f - (SingletonAbstract.screenWidth * 0.3f) / 2.0f, SingletonAbstract.screenHeight / 1.5f, 0.0f);
            camera.scale(scale * 0.3f, scale * 0.3f, 1.0f);
            debugRenderer.render(world, camera);
        }
    }

    /**
     * layerObjects.save runs first, so an undo snapshot built from getSaveString contains the
     * current bodies.
     */
    public void saveGameData(boolean undo) {
        if (gameOverState)
            return;
        layerObjects.save();
        if (undo && !gameOverState) {
            UndoSystemGravity undoSystem = gameState.getPlayfieldDataGravity().undoSystem;
            undoSystem.savedState = undoSystem.singleton.getPlayfieldDataGravity().getSaveString();
            topBar.undoButtonAlpha(false, false);
        }
    }

    @Override
    public void sizeSun(boolean sizeUp) {
        // achievements
        if (gameState.getPlayfieldDataGravity().getMaxform() == 12 && sizeUp)
            gameState.getAchievements().add(Achievements.REQUIREMENTLOCAL.REACHED_LAST_OBJECT);

        background.sizeSun(sizeUp);
    }

    @Override
    public void startGame() {
        layerObjects.showNewObjects();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Reuses one shared vector for unprojecting screen coordinates to stage coordinates, so
        // nothing is allocated per touch.
        Vector3 touchPoint = this.touchVector;
        stage.getCamera().unproject(touchPoint.set(screenX, screenY, 0));
        background.touchDown(touchPoint);
        layerEmitter.startTouchEmitter(touchPoint.x, touchPoint.y);

        // Returns false so the touch is not marked as handled.
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 touchPoint = this.touchVector;
        stage.getCamera().unproject(touchPoint.set(screenX, screenY, 0));
        background.touchDragged(touchPoint);
        layerEmitter.setTouchEmitter(touchPoint.x, touchPoint.y);

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPoint = this.touchVector;
        stage.getCamera().unproject(touchPoint.set(screenX, screenY, 0));
        background.touchUp(touchPoint);
        layerEmitter.stopTouchEmitter();


        return false;
    }

    @Override
    public void undo() {
        // Order matters here: the base undo runs first, then the stored snapshot is restored, then
        // the game screen is rebuilt for this scene type.
        super.undo();
        gameState.getPlayfieldDataGravity().undoSystem.undo();
        game.undoGamescreen(sceneType);
    }

    @Override
    public void zoomPlayfield(boolean zoomin) {
        setScreenTouchable(false);
        // Zooming in happens at once (duration 0). Zooming out animates over one second.
        float duration = zoomin ? 0.0f : 1.0f;

        Singleton singleton = gameState;
        Vector2 position = singleton.getPositions().getBorder().pos();
        float zoomValue = singleton.getPositions().getZoomValue();
        Actor rightBorder = playfield.findActor("rightBorder");
        // In the instant case, the border's current alpha is saved, so a later animated fade-in
        // returns to that alpha.
        if (duration == 0.0f) {
            if (rightBorder != null) {
                borderAlpha = rightBorder.getColor().a;
            }

            playfield.setTransform(Prefs.zoom);
            playfield.setPosition(position.x, position.y);
            playfield.setScale(zoomValue);
        } else {
            SequenceAction zoomAction = Actions.sequence(
                    ExtendedActions.actionSetTransform(true),
                    Actions.parallel(
                            Actions.scaleTo(zoomValue, zoomValue, duration),
                            Actions.moveTo(position.x, position.y, duration)
                    ),
                    ExtendedActions.actionSetTransform(Prefs.zoom)
            );
            playfield.addAction(zoomAction);
        }

        if (rightBorder != null) {
            float borderPosX = position.x;
            // The right border is shown only if the scaled playfield ends before the screen's
            // right edge. For example, x = 100, width 800 and zoom 1.2 give 1060, which is less
            // than 1080, so it is shown.
            if (borderPosX + playfield.getWidth() * zoomValue < SingletonAbstract.screenWidth) {
                if (!rightBorder.isVisible()) {
                    // A hidden border starts from full transparency, so it fades in rather than
                    // popping into view.
                    rightBorder.getColor().a = 0.0f;
                }
                rightBorder.addAction(Actions.sequence(Actions.show(), Actions.alpha(borderAlpha, duration)));
            } else {
                rightBorder.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.hide()));
            }
        }

        if (headline != null) {
            // Centres the headline inside its layout rectangle on both axes.
            float headlinePosX = singleton.getPositions().getHeadline().pos().x + singleton.getPositions().getHeadline().size().x / 2.0f - headline.getWidth() / 2.0f;
            float headlinePosY = singleton.getPositions().getHeadline().pos().y + singleton.getPositions().getHeadline().size().y / 2.0f - headline.getHeight() / 2.0f;
            if (duration == 0.0f) {
                headline.setPosition(headlinePosX, headlinePosY);
            } else
                headline.addAction(Actions.moveTo(headlinePosX, headlinePosY, duration));
        }

        background.zoomAnimation(duration, position);
        // The runnable is queued only for the animated zoom, after the animation ends.
        if (duration > 0.0f) {
            stage.addAction(Actions.sequence(
                    Actions.delay(duration),
                    Actions.run(new SceneActionRunnable(this, 7))
            ));
        }
        layerObjects.zoom(duration);
        sidebar.zoom(duration);
        layerScore.zoom(duration);
        topBar.zoom();
    }

    /**
     * The score is recorded before clearPlayfield sets it to 0. gameOverState is already true, so
     * the saveGameData call below returns without saving. Clearing the root's actions drops
     * pending stage actions before the delayed task is queued.
     */
    public void gameOver(float delay) {
        gameOverState = true;
        Singleton singleton = gameState;
        PlayfieldDataGravity playfieldData = singleton.getPlayfieldDataGravity();
        ScreenCheckScoresAbstract.setScoreGravity(playfieldData.getScore());
        playfieldData.clearPlayfield(false);
        saveGameData(false);
        setScreenTouchable(true);
        layerEmitter.stopTouchEmitter();
        singleton.getSounds().playEndSound();
        background.gameOver();

        int imagoStyle = PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO);
        singleton.getStyles().getObjectStyle(imagoStyle).gameOver();
        topBar.undoButton.addAction(Actions.fadeOut(1.5f, Interpolation.sineIn));
        stage.getRoot().clearActions();
        stage.addAction(Actions.sequence(Actions.delay(delay), Actions.run(task)));
    }
}
