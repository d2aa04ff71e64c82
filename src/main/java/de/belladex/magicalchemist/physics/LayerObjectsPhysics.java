/*
 * Runs the physics playfield layer: it builds a preview object, a hidden player-controlled new
 * object and any objects saved in PlayfieldDataGravity, then drives play through the control
 * callbacks. A drop creates a physics object from the new object, rolls the preview to a fresh
 * random form, and after one second showNewObjects brings the next object in from the preview
 * slot. Collisions reported through objectsFusion are queued and later resolved in
 * removeFusionBodies, which swaps each pair for one object of the next form. objectsById,
 * fusionQueue and nextForm are shared by these steps, and checkGameOver, save and getObjectList
 * read them.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.LayerObjectsAbstract;
import de.belladex.magicalchemist.Prefs;

import java.util.Iterator;

public class LayerObjectsPhysics extends LayerObjectsAbstract {
    /**
     * Player-steered object, hidden until showNewObjects; it has id -1 and is never put in
     * objectsById, so it is not saved, fused or checked for game over.
     */
    public final AlchemistObjectPhysic newObject;
    public final AlchemistObjectPhysic previewObject;
    public final float playfieldHeight;
    /**
     * Live game objects keyed by nextObjectId values; fusion entries refer to objects by these
     * keys.
     */
    public final ObjectMap objectsById;
    public final ExtendedImage sliderBackground;
    /**
     * Earliest TimeUtils.millis() value at which the next move sound may play.
     */
    public long lastMoveSoundTime = 0;
    /**
     * Reused by checkGameOver so the per-object scan allocates no vectors.
     */
    public final Vector2 scratchPosition;
    public final Vector2 previewStagePosition;

    public final ScreenGamePhysics gameScreen;
    /**
     * Pending fusions, each a float[4] of {objectIndex1, objectIndex2, x, y}, filled by
     * objectsFusion and emptied by removeFusionBodies.
     */
    public final Array fusionQueue = new Array(6);
    public int nextObjectId;
    /**
     * Form the new object takes the next time showNewObjects runs.
     */
    public int nextForm;

    public LayerObjectsPhysics(ScreenGamePhysics gameScreen) {
        scratchPosition = new Vector2();
        previewStagePosition = new Vector2();
        this.gameScreen = gameScreen;

        nextObjectId = 0;
        nextForm = 0;
        objectsById = new ObjectMap(32);

        // Places the playfield at the layout's playfield y and sizes it to the border;
        // playfieldHeight below is the line objects must stay under.
        playfieldGroup.setBounds(0.f, singleton.getPositions().getPlayfield().pos().y, singleton.getPositions().getBorder().size(false).x, singleton.getPositions().getBorder().size(false).y);

        addActor(playfieldGroup);
        playfieldHeight = playfieldGroup.getHeight();

        // preview object
        PlayfieldDataGravity previewData = singleton.getPlayfieldDataGravity();
        int previewForm = previewData.previewForm;
        // A stored preview form of -1 means none was saved, so a random form is used instead.
        previewObject = new AlchemistObjectPhysic(gameScreen.world, nextObjectId, AlchemistObject.Choices.PREVIEW, previewForm == -1 ? previewData.getRandomForm() : previewForm, 0, 0, 0);
        previewObject.alchemistObject.setScreenPosition(singleton.getPositions().getPreviewObject(0).pos());
        addActor(previewObject);

        // new object
        newObject = new AlchemistObjectPhysic(gameScreen.world, -1, AlchemistObject.Choices.NEWOBJECT, 1, 0, 0, 0);
        newObject.setVisible(false);
        playfieldGroup.addActor(newObject);

        PlayfieldDataGravity currentData = singleton.getPlayfieldDataGravity();
        int currentForm = currentData.currentForm;
        // As with the preview, -1 means no saved current form and a random one is chosen.
        nextForm = currentForm == -1 ? currentData.getRandomForm() : currentForm;

        if (!singleton.getPlayfieldDataGravity().isPlayfieldEmpty()) {
            Array<PlayfieldDataGravity.SaveObject> savedObjects = singleton.getPlayfieldDataGravity().savedObjects;
            for (PlayfieldDataGravity.SaveObject saveObject : savedObjects) {
                // Saved positions are fractions of the playfield size; for example posX 0.5 on a
                // 400-wide playfield restores x = 200.
                AlchemistObjectPhysic object = new AlchemistObjectPhysic(this.gameScreen.world, nextObjectId, AlchemistObject.Choices.GAME, saveObject.form, saveObject.posX * playfieldGroup.getWidth(), saveObject.posY * playfieldGroup.getHeight(), saveObject.angle);
                object.body.setLinearVelocity(saveObject.velocityX, saveObject.velocityY);
                this.objectsById.put(nextObjectId, object);
                nextObjectId++;
                playfieldGroup.addActor(object);
            }
        }

        TextureAtlas.AtlasRegion sliderBG = singleton.getAssets().getRegion("slider_background");
        sliderBackground = new ExtendedImage(sliderBG) {
            @Override
            public void act(float delta) {
                super.act(delta);

                // Shows the slider only while the new object is shown, and keeps it centred
                // horizontally under the new object, ending at its bottom edge.
                sliderBackground.setVisible(newObject.isVisible());
                sliderBackground.setPosition(newObject.getX() + newObject.getWidth() / 2, newObject.getY() - sliderBackground.getHeight());
            }
        };
        // One tenth of a unit wide and as tall as the playfield, so the strip runs from the new
        // object downward.
        sliderBackground.setSize(SingletonAbstract.unit / 10.f, playfieldGroup.getHeight());
        playfieldGroup.addActor(sliderBackground);
    }

    @Override
    public void checkGameOver() {
        if (gameScreen.gameOverState) return;

        // While fusions are queued, objects are about to be replaced, so no verdict is made.
        if (fusionQueue.size > 0) return;

        AlchemistObjectPhysic offender = null;
        boolean fusionsPending = false;
        Iterator<ObjectMap.Entry<Integer, AlchemistObjectPhysic>> it = objectsById.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry = it.next();
            // Delete objects that fell off the screen.
            if (entry.value.getY() < singleton.getPositions().getPhysicsBorderBottom().pos().y) {
                objectsById.remove(entry.value.objectIndex);
                entry.value.remove();
                if (Gdx.app.getType() == Application.ApplicationType.Desktop)
                    Gdx.app.log(":::::", ":::*: " + entry.value.objectIndex);
                break;
            }
            // A dropped object awaiting contact or one marked for fusion means the board is not
            // settled, so the scan stops without naming an offender.
            if (entry.value.contactPending || entry.value.physicsDisabled) {
                fusionsPending = true;
                break;
            }
            float speed2 = entry.value.body.getLinearVelocity().len();
            // check if object is sleeping
            if (entry.value.body.isAwake() || speed2 >= .005f)
                fusionsPending = true;

            // Point at the object's horizontal centre and half a width below its vertical centre,
            // which is the bottom edge when height equals width.
            scratchPosition.set(
                    entry.value.getX() + entry.value.getWidth() / 2,
                    entry.value.getY() + entry.value.getHeight() / 2 - entry.value.getWidth() / 2);

            if (scratchPosition.y > playfieldHeight) {
                // Counts consecutive calls with the object above the line; it becomes an offender
                // on the third call (count 1, 2, 3 > 2) even while moving, or at once if asleep or
                // slower than 0.005.
                entry.value.contactCount++;
                if (!entry.value.body.isAwake() || entry.value.contactCount > 2 || speed2 < .005f) {
                    offender = entry.value;
                    break;
                }
            } else
                entry.value.contactCount = 0;
        }
        // Once every object is asleep and slow, any object whose y is above the playfield height
        // ends the game, without waiting for the contact count.
        if (offender == null && !fusionsPending) {
            it = objectsById.iterator();
            while (it.hasNext()) {
                ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry = it.next();
                if (entry.value.getY() > playfieldHeight) {
                    offender = entry.value;
                    break;
                }
            }
        }

        if (offender != null) {
            // Spins the offender and launches it upward, then fades the new object and collapses
            // the slider vertically over two seconds.
            offender.body.setAngularVelocity(10);
            offender.body.setLinearVelocity(0, 20);
            if (newObject != null)
                newObject.addAction(Actions.fadeOut(0.5f));
            sliderBackground.addAction(Actions.parallel(Actions.fadeOut(2), Actions.scaleTo(1, 0, 2)));
            gameScreen.gameOver();
        }
    }

    @Override
    public void controlDownNewObjects() {
        if (!gameScreen.isTouchable() || gameScreen.gameOverState) return;

        // Touch stays off until showNewObjects calls iAmNotBusyAnymore, which blocks repeated
        // drops during the one-second delay.
        gameScreen.setScreenTouchable(false);

        singleton.getSounds().playNewObjectsFallSound();
        gameScreen.background.objectDown();
        gameScreen.saveGameData(true);

        // The dropped object is a fresh GAME physics object at the new object's position; the
        // player-steered actor is only hidden, not reused.
        AlchemistObjectPhysic newObject = new AlchemistObjectPhysic(gameScreen.world, nextObjectId, AlchemistObject.Choices.GAME, this.newObject.alchemistObject.formIndex, this.newObject.getX(), this.newObject.getY(), 0);
        newObject.body.setLinearVelocity(0, -40);
        // Marking contact as pending makes checkGameOver treat the board as unsettled while this
        // object falls.
        newObject.contactPending = true;

        objectsById.put(nextObjectId, newObject);
        nextObjectId++;

        playfieldGroup.addActor(newObject);
        this.newObject.setVisible(false);

        // Update form of preview object.
        UndoSystemGravity undoSystem = singleton.getPlayfieldDataGravity().undoSystem;
        AlchemistObject previewObject = this.previewObject.alchemistObject;
        // After an undo restore, the preview gets back the form recorded at the previous drop;
        // otherwise the current preview form is recorded for a later undo.
        if (undoSystem.restorePending) {
            undoSystem.restorePending = false;
            previewObject.formIndex = undoSystem.savedForm;
        } else {
            undoSystem.savedForm = previewObject.formIndex;
        }
        // The preview's form becomes the next new object's form before the preview is given a new
        // random one.
        nextForm = previewObject.formIndex;
        previewObject.formIndex = singleton.getPlayfieldDataGravity().getRandomForm();
        gameScreen.background.objectDown();

        SequenceAction seq = Actions.sequence(
                Actions.delay(1f),
                Actions.run(this::showNewObjects)
        );
        gameScreen.stage.addAction(seq);
    }

    @Override
    public void controlRotateNewObjects() { }

    @Override
    public void controlMoveNewObjects(float movePx) {
        if (!gameScreen.isTouchable() || gameScreen.gameOverState || movePx == 0)
            return;

        // new objects can move left and right only
        float newX = newObject.tempVector.x + movePx;

        // Keeps a 1-pixel margin on both sides; on a 400-wide playfield with a 50-wide object, x
        // stays within 1 to 349.
        if (newX < 1f)
            newX = 1f;
        if (newX > playfieldGroup.getWidth() - newObject.getWidth() - 1f)
            newX = playfieldGroup.getWidth() - newObject.getWidth() - 1f;
        newObject.tempVector.x = newX;

        if (!gameScreen.gameOverState) {
            newObject.toFront();
            newObject.setPosition(newObject.tempVector.x, newObject.tempVector.y);
            // Limits the move sound to once per 200 ms during continuous dragging.
            if (TimeUtils.millis() > lastMoveSoundTime) {
                lastMoveSoundTime = TimeUtils.millis() + 200;
                singleton.getSounds().playMoveSound(0.03f);
            }
        }

        gameScreen.background.objectMove(newObject.tempVector, movePx);
    }

    @Override
    public void showNewObjects() {
        gameScreen.saveGameData(false);
        gameScreen.setScreenTouchable(false);

        previewObject.setPreviewPos();

        newObject.setNewObjectPos(nextForm);
        // Simplifies to preview size divided by new object width, so the new object first appears
        // at the preview's size; dividing by the zoom value cancels the playfield scaling.
        float newObjectOriginalScale = (previewObject.alchemistObject.size / newObject.alchemistObject.size) * (newObject.alchemistObject.size / newObject.getWidth());
        newObject.setScale(newObjectOriginalScale / singleton.getPositions().getZoomValue());
        newObject.setVisible(true);
        newObject.toFront();
        previewStagePosition.set(previewObject.getX() + previewObject.getWidth() / 2, previewObject.getY() + previewObject.getHeight() / 2);
        // Converts the preview centre from stage into playfield coordinates so the new object
        // starts exactly over the preview.
        playfieldGroup.stageToLocalCoordinates(previewStagePosition);
        newObject.setPosition(previewStagePosition.x - newObject.getWidth() / 2, previewStagePosition.y - newObject.getHeight() / 2);

        // Lowest y for the new object: the playfield top plus a gap scaled by the layout factor.
        float minY = playfieldGroup.getHeight() + LayoutUtils.normalPosition(singleton).x * singleton.getPositions().getBorderTopNewObjectsGap();

        // find maximum y top coordinate of any of the objects.
        float maxY = 0;
        Iterator<ObjectMap.Entry<Integer, AlchemistObjectPhysic>> it = objectsById.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry = it.next();
            float entryTop = entry.value.getY() + entry.value.getHeight();
            if (entryTop > maxY)
                maxY = entryTop;
        }

        // The new object is raised above the highest object top if that is higher than the usual
        // gap, so it never starts inside a pile.
        float yPos = Math.max(minY, maxY);
        float xPos = playfieldGroup.getWidth() / 2 - newObject.getWidth() / 2;
        newObject.tempVector.set(xPos, yPos);
        newObject.addAction(Actions.parallel(
                Actions.moveTo(newObject.tempVector.x, newObject.tempVector.y, 0.25f),
                Actions.scaleTo(1, 1, 0.25f)));
        gameScreen.iAmNotBusyAnymore(0.25f);
    }

    @Override
    public void save() {
        PlayfieldDataGravity data = singleton.getPlayfieldDataGravity();
        ObjectMap data2 = objectsById;
        int previewForm = previewObject.alchemistObject.formIndex;
        int currentForm = nextForm;
        float maxX = playfieldGroup.getWidth();
        float maxY = playfieldGroup.getHeight();

        data.previewForm = previewForm;
        data.currentForm = currentForm;
        // Records the current score as scoreAlt when the state is saved.
        data.scoreAlt = data.score;
        Array<PlayfieldDataGravity.SaveObject> savedObjects = data.objectList;
        savedObjects.clear();
        Iterator<ObjectMap.Entry<Integer, AlchemistObjectPhysic>> it = data2.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry = it.next();
            // An object without a body ends saving here, so data.savedObjects keeps its previous
            // contents.
            if (entry.value.body == null)
                return;
            savedObjects.add(new PlayfieldDataGravity.SaveObject(
                    entry.value.alchemistObject.formIndex,
                    entry.value.getX() / maxX,
                    entry.value.getY() / maxY,
                    entry.value.body.getLinearVelocity().x,
                    entry.value.body.getLinearVelocity().y,
                    entry.value.body.getAngle()));
        }

        // Copies the snapshot into savedObjects, the list the constructor reads when the playfield
        // is not empty.
        Array<PlayfieldDataGravity.SaveObject> storedObjects = data.savedObjects;
        storedObjects.clear();
        storedObjects.addAll(savedObjects);
    }

    @Override
    public void objectsFusion(int objectIndex1, int objectIndex2, Vector2 position) {
        if (gameScreen.gameOverState) return;

        ((AlchemistObjectPhysic) objectsById.get(objectIndex1)).physicsDisabled = true;
        ((AlchemistObjectPhysic) objectsById.get(objectIndex2)).physicsDisabled = true;
        // Ids are stored as floats and cast back to int later; floats hold every int up to 2^24
        // exactly.
        fusionQueue.add(new float[]{objectIndex1, objectIndex2, position.x, position.y});
    }

    @Override
    public void removeFusionBodies() {
        // After game over, the two border bodies are destroyed once, and leftBorderBody being null
        // marks that this has been done.
        if (gameScreen.gameOverState) {
            if (gameScreen.leftBorderBody != null) {
                gameScreen.leftBorderBody.getWorld().destroyBody(gameScreen.leftBorderBody);
                gameScreen.rightBorderBody.getWorld().destroyBody(gameScreen.rightBorderBody);

                gameScreen.leftBorderBody = null;
            }
            return;
        }
        // Each queued entry is resolved once and the queue is cleared afterwards; both ids are
        // looked up in objectsById.
        for (float[] objects : (Array<float[]>) fusionQueue) {
            AlchemistObjectPhysic o1 = (AlchemistObjectPhysic) objectsById.get((int) objects[0]);
            AlchemistObjectPhysic o2 = (AlchemistObjectPhysic) objectsById.get((int) objects[1]);
            // The result is the first object's form plus one, capped at 12.
            int newForm = Math.min(o1.alchemistObject.formIndex + 1, 12);
            boolean fusionFound = singleton.getPlayfieldDataGravity().getFusion(newForm);
            boolean newFusion = !fusionFound;

            objectsById.remove(o1.objectIndex);
            objectsById.remove(o2.objectIndex);

            o1.remove();
            o2.remove();

            if (!fusionFound) {
                PlayfieldDataGravity playfieldDataGravity = singleton.getPlayfieldDataGravity();
                // Reaching a form not found by getFusion updates maxform, records the fusion and
                // starts the discovery effects.
                playfieldDataGravity.maxform = playfieldDataGravity.fusions.size - 1;
                singleton.getPlayfieldData().setFusion(newForm);
                gameScreen.playfieldToBlack(true, false);
                gameScreen.showHeadlineEmitter(newForm - 1);
            }

            float radius = AlchemistObjectPhysic.getRadius(newForm);

            // The fusion point comes in world units and is scaled to pixels, then x is clamped to
            // 0 through playfield width minus radius.
            float fusionX = Math.max(objects[2] * ScreenGamePhysics.scale, 0);
            fusionX = Math.min(fusionX, playfieldGroup.getWidth() - radius);

            // y is at least one radius; for radius 20 and a scaled y of 10, fusionY becomes 20, so
            // the object's bottom sits at 0.
            float fusionY = Math.max(radius, objects[3] * ScreenGamePhysics.scale);
            // Passing the centre minus the radius places the new object's lower-left corner so
            // that it is centred on the fusion point.
            AlchemistObjectPhysic o3 = new AlchemistObjectPhysic(gameScreen.world, nextObjectId, AlchemistObject.Choices.GAME, newForm, fusionX - radius, fusionY - radius, 0);
            objectsById.put(nextObjectId, o3);
            nextObjectId++;
            playfieldGroup.addActor(o3);

            int fusionScore = singleton.getPlayfieldDataGravity().addScore(newForm);

            Vector2 stagePos = o3.getStageCoords();
            gameScreen.showFusionSpecial(newFusion, stagePos.x, stagePos.y, 3, newForm, 0, 0.3f);

            gameScreen.sidebar.highlightInfoObject(newForm, o3.alchemistObject, newFusion);
            gameScreen.layerScore.showFusionScore(newForm, fusionScore, stagePos.x, stagePos.y);
            // The emitter is scaled by the new object's diameter relative to the standard object
            // size.
            gameScreen.layerEmitter.activateFusionEmitterGravity(o3, stagePos.x, stagePos.y, newForm, (radius * 2.f) / singleton.getPositions().getObjectSize());
            singleton.getSounds().playFusionSound(newForm, 0, 0);
        }
        fusionQueue.clear();
    }

    @Override
    public void dispose() {
        if (previewObject != null)
            previewObject.remove();
        if (newObject != null)
            newObject.remove();
        // Removes each game object actor from the stage.
        Iterator it = objectsById.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry = (ObjectMap.Entry<Integer, AlchemistObjectPhysic>) it.next();
            entry.value.remove();
        }
    }

    @Override
    public final Array<AlchemistObject> getObjectList() {
        Array<AlchemistObject> list = new Array<>(objectsById.size);
        Iterator<ObjectMap.Entry<Integer, AlchemistObjectPhysic>> it = objectsById.iterator();
        while (it.hasNext()) {
            ObjectMap.Entry<Integer, AlchemistObjectPhysic> entry = it.next();
            // Skips objects with form index 0 or lower; each call builds a new list in random
            // order.
            if (entry.value.alchemistObject.formIndex > 0)
                list.add(entry.value.alchemistObject);
        }
        list.shuffle();
        return list;
    }

    @Override
    public void zoom(float duration) {
        float zoom = singleton.getPositions().getZoomValue();
        // Transform is turned on for the scale animation, then the last action sets it according
        // to Prefs.zoom.
        playfieldGroup.setTransform(true);
        playfieldGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(zoom, zoom, duration),
                        Actions.moveTo(singleton.getPositions().getPlayfield().pos().x, singleton.getPositions().getPlayfield().pos().y, duration)
                ),
                ExtendedActions.actionSetTransform(Prefs.zoom)
        ));
        Vector2 previewPos = singleton.getPositions().getPreviewObject(0).pos();
        // Moves the preview to its layout position over the same duration as the playfield zoom.
        previewObject.addAction(Actions.moveTo(previewPos.x, previewPos.y, duration, Interpolation.fade));
    }
}
