/*
 * Holds and animates the game board: one pooled AlchemistObject per grid cell, a player-controlled
 * pair of new objects inside playfieldGroup, and a pair of preview objects placed directly on this
 * layer. The constructor restores forms from PlayfieldData, and save writes them back under the
 * same keys. Player input moves, rotates or drops the pair. controlDownNewObjects writes the pair
 * into its cells, and dropObjectsInColumns then lets objects fall and schedules a FusionRunnable
 * once the longest fall has ended. showNewObjects brings the next pair in from the previews. Most
 * actions first block input through screen.setScreenTouchable(false); moves and showNewObjects
 * release it through screen.iAmNotBusyAnymore after their duration.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

public abstract class LayerObjects extends LayerObjectsAbstract {
    
    public static final int NONE = 0; // form index of an empty playfield cell

    /**
     * Scratch vector reused by showNewObjects when converting a preview's center into
     * playfieldGroup coordinates.
     */
    public final Vector2 tmpPosition=new Vector2();
    public final FusionRunnable afterDropTask= new FusionRunnable(this, 1);
    
    public boolean shaking; // whether dropping cells create shake physics in the cells around
    public final ScreenGame screen;
    
    /**
     * One object per cell in row-major order at col + gridSize.x*row, with row 0 at the bottom. A
     * cell that becomes empty keeps its object, with formIndex set to NONE, and is hidden rather
     * than removed.
     */
    public final AlchemistObject[] playfieldObjects;
    /**
     * The next pair, shown outside the playfield; on every drop their forms move into newObjects
     * and they receive fresh random forms.
     */
    public final AlchemistObject[] previewObjects;
    /**
     * The player's pair; indices 0 and 1 match previewObjects and the keys of
     * PlayfieldData.current.
     */
    public final AlchemistObject[] newObjects;
    
    // marks the cells already counted by countConnected
    public final boolean[] visited;
    
    /**
     * Every array is sized from the current difficulty's grid, so a 6 by 10 grid gives 60 cells.
     * The pair is added to playfieldGroup so that it shares the group's zoom, while the previews
     * sit directly on this layer.
     */
    public LayerObjects(ScreenGame screen, boolean shaking) {
        this.screen=screen;
        this.shaking=shaking;
        
        int arraySize=Difficulty.getCurrentData().gridSize.x*Difficulty.getCurrentData().gridSize.y;
        playfieldObjects=new AlchemistObject[arraySize];
        visited=new boolean[arraySize];
        newObjects=new AlchemistObject[2];
        previewObjects=new AlchemistObject[2];

        // playfield Group bounds
        playfieldGroup.setBounds(singleton.getPositions().getPlayfield().pos().x, singleton.getPositions().getPlayfield().pos().y, singleton.getPositions().getBorder().size(false).x, singleton.getPositions().getBorder().size(false).y);
        addActor(playfieldGroup);

        // prepare new and preview objects:
        for (int objectId = 0; objectId < 2; objectId++) {
            newObjects[objectId] = AlchemistObject.obtain(LayoutUtils.normalPosition(singleton).x, AlchemistObject.Choices.NEWOBJECT);
            newObjects[objectId].setDifficultyGridPosition(objectId);
            playfieldGroup.addActor(newObjects[objectId]);
            previewObjects[objectId] = AlchemistObject.obtain(singleton.getPositions().getPreviewObject(0).size().x, AlchemistObject.Choices.PREVIEW, objectId, 0);
            addActor(previewObjects[objectId]);
        }

        // prepare playfield objects:
        for (int row = 0; row < Difficulty.getCurrentData().gridSize.y; row++) for (int col = 0; col < Difficulty.getCurrentData().gridSize.x; col++) {
            int index=col+ Difficulty.getCurrentData().gridSize.x *row;
            // A cell with no stored form starts as NONE; the stored map is keyed by the same flat
            // index that save writes.
            playfieldObjects[index] = AlchemistObject.obtain(LayoutUtils.normalPosition(singleton).x, AlchemistObject.Choices.GAME, (singleton.getPlayfieldDataStd().playfield.containsKey(index)?singleton.getPlayfieldDataStd().playfield.get(index):NONE), col, row);
            playfieldObjects[index].changeTexture();
            playfieldObjects[index].setScreenPosition();
            if (playfieldObjects[index].formIndex>NONE) playfieldObjects[index].setVisible(true);
            playfieldGroup.addActor(playfieldObjects[index]);
        }

        for (int objectId=0; objectId<2; objectId++) {
            // initialize the data, creating random forms where none are stored:
            PlayfieldData playfieldData=singleton.getPlayfieldDataStd();
            // Missing forms are generated with randomForm(maxform) and put back into
            // PlayfieldData, so a later save or restore sees the same pair.
            if (!playfieldData.current.containsKey(objectId)) playfieldData.current.put(objectId, playfieldData.randomForm(playfieldData.maxform));
            newObjects[objectId].formIndex=playfieldData.current.get(objectId);
            PlayfieldData previewPlayfieldData=singleton.getPlayfieldDataStd();
            if (!previewPlayfieldData.preview.containsKey(objectId)) previewPlayfieldData.preview.put(objectId, previewPlayfieldData.randomForm(previewPlayfieldData.maxform));
            previewObjects[objectId].formIndex=previewPlayfieldData.preview.get(objectId);
            // Both pairs stay hidden until showNewObjects fades the previews in and flies the new
            // objects to their start cells.
            previewObjects[objectId].setVisible(false);
            // render the newly created objects:
            newObjects[objectId].changeTexture();
            newObjects[objectId].toFront();
            newObjects[objectId].setVisible(false);
            previewObjects[objectId].changeTexture();
            previewObjects[objectId].setScreenPosition(singleton.getPositions().getPreviewObject(objectId).pos());
        }
    }

    @Override
    public void controlDownNewObjects() {
        if (!screen.isTouchable()) return; // do not allow moving when falling or such
        screen.setScreenTouchable(false);
        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.MOVEDOWN);
        screen.background.objectDown();

        // Game data is saved before the playfield is changed by this move.
        screen.saveGameData(true);

        // insert new objects into the playField:
        
        int leftColumn= Difficulty.getCurrentData().gridSize.x, rightColumn=0; // columns to drop afterwards

        // The column range starts inverted (left = width, right = 0) and narrows to the pair's
        // columns. A pair in columns 2 and 3 drops columns 2 to 3, and a vertical pair in column 4
        // drops only column 4.
        for (int objectId = 0; objectId < 2; objectId++) {
            AlchemistObject object=playfieldObjects[newObjects[objectId].gridPosition.y* Difficulty.getCurrentData().gridSize.x+ newObjects[objectId].gridPosition.x];
            if (object.gridPosition.x<leftColumn) leftColumn= object.gridPosition.x;
            if (object.gridPosition.x>rightColumn) rightColumn=object.gridPosition.x;
            object.formIndex=newObjects[objectId].formIndex;
            // The cell takes the new object's current position, so the following drop animates
            // from where the player saw the pair; both objects live in playfieldGroup coordinates.
            object.setPosition(newObjects[objectId].getX(), newObjects[objectId].getY());
            playfieldObjects[newObjects[objectId].gridPosition.y* Difficulty.getCurrentData().gridSize.x+ newObjects[objectId].gridPosition.x].changeTexture();
            playfieldObjects[newObjects[objectId].gridPosition.y* Difficulty.getCurrentData().gridSize.x+ newObjects[objectId].gridPosition.x].setVisible(true);
            newObjects[objectId].setVisible(false);

            // sort out new and preview objects:
            newObjects[objectId].formIndex=previewObjects[objectId].formIndex;
            previewObjects[objectId].formIndex = singleton.getPlayfieldDataStd().getRandomForm();
        }

        screen.background.objectDown();

        // save down moves to later undo:
        UndoSystem undoSystem=singleton.getPlayfieldDataStd().undoSystem;
        // After a loaded undo state, the previews take the saved forms and the flag is cleared.
        // Otherwise the current preview forms are recorded for the next undo.
        if (undoSystem.loaded) {
            undoSystem.loaded=false;
            previewObjects[0].formIndex=undoSystem.savedStates.get(0);
            previewObjects[1].formIndex=undoSystem.savedStates.get(1);
        } else {
            undoSystem.savedStates.put(0, previewObjects[0].formIndex);
            undoSystem.savedStates.put(1, previewObjects[1].formIndex);
        }

        singleton.getSounds().playNewObjectsFallSound();
        dropObjectsInColumns(leftColumn, rightColumn);
    }
    
    @Override
    public void controlMoveNewObjects(float direction) {
        // The direction is truncated to an int, so -1 and 1 are the useful values; a direction of
        // 0.5 becomes 0 and does nothing.
        int moveDir=(int) direction;
        if (!screen.isTouchable()) return; // do not allow moving when falling or such
        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.MOVESIDE);
        // do not allow moving outside of gameField:
        if (moveDir < 0 && (newObjects[0].gridPosition.x== NONE || newObjects[1].gridPosition.x== NONE)) moveDir= NONE;
        if (moveDir > 0 && (newObjects[0].gridPosition.x==  Difficulty.getCurrentData().gridSize.x-1 || newObjects[1].gridPosition.x==Difficulty.getCurrentData().gridSize.x-1)) moveDir= NONE;
        if (moveDir!= NONE) {
            screen.setScreenTouchable(false);
            for (int objectId = 0; objectId < 2; objectId++) {
                newObjects[objectId].gridPosition.set(newObjects[objectId].gridPosition.x + moveDir, newObjects[objectId].gridPosition.y);
                newObjects[objectId].updatePosition();
            }
            // Animates over 0.15 s, and moveNewObjects releases input after that time.
            moveNewObjects(true, .15f);

            screen.background.objectMove(newObjects[0].screenPosition, moveDir);
        }
    }
    
    @Override
    public void controlRotateNewObjects() {
        if (!screen.isTouchable()) return; // do not allow moving when falling or such
        screen.setScreenTouchable(false);
        singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.MOVEUP);
        // Rotation cycles through four layouts: 0 left of 1, then 0 above 1, then 0 right of 1,
        // then 1 above 0, and back to the start. Each branch moves one object onto the other's
        // column or row.
        if (newObjects[0].gridPosition.x<newObjects[1].gridPosition.x) {
            newObjects[0].gridPosition.y++;
            newObjects[1].gridPosition.x--;
        } else if (newObjects[0].gridPosition.x>newObjects[1].gridPosition.x) {
            newObjects[1].gridPosition.y++;
            newObjects[0].gridPosition.x--;
        } else if (newObjects[0].gridPosition.y<newObjects[1].gridPosition.y) {
            // At the right edge the other object moves left instead, so the horizontal result
            // stays inside the grid. For example, with width 6 and both objects in column 5,
            // object 0 goes to column 4.
            if (newObjects[0].gridPosition.x< Difficulty.getCurrentData().gridSize.x-1) newObjects[1].gridPosition.x++;
            else newObjects[0].gridPosition.x--; // objects are at the right edge
            newObjects[1].gridPosition.y--;
        } else if (newObjects[0].gridPosition.y>newObjects[1].gridPosition.y) {
            if (newObjects[0].gridPosition.x< Difficulty.getCurrentData().gridSize.x-1) newObjects[0].gridPosition.x++;
            else newObjects[1].gridPosition.x--; // objects are at the right edge
            newObjects[0].gridPosition.y--;
        }
        newObjects[0].gridPosition.set(newObjects[0].gridPosition.x, newObjects[0].gridPosition.y);
        newObjects[0].updatePosition();
        newObjects[1].gridPosition.set(newObjects[1].gridPosition.x, newObjects[1].gridPosition.y);
        newObjects[1].updatePosition();

        moveNewObjects(true, .15f);
    }

    @Override
    public void dispose() {
        for (int objectId = 0; objectId < 2; objectId++) {
            AlchemistObject.free(newObjects[objectId]);
            AlchemistObject.free(previewObjects[objectId]);
        }
        // Every pooled object obtained in the constructor is handed back, so none of them may be
        // used after dispose.
        for (AlchemistObject object : playfieldObjects) AlchemistObject.free(object);
    }

    // returns all non-empty playfield objects in random order
    @Override
    public final Array<AlchemistObject> getObjectList() {
        // Capacity is the full cell count; an all-empty board gives an empty array.
        Array<AlchemistObject> objectOrder=new Array<>(playfieldObjects.length);
        for (AlchemistObject n : playfieldObjects)
            if (n.formIndex > NONE)
                objectOrder.add(n);
        objectOrder.shuffle();

        return objectOrder;
    }
    
    @Override
    public final void dropAllObjects(){
        // Covers every column from 0 to gridSize.x-1.
        dropObjectsInColumns(0,  Difficulty.getCurrentData().gridSize.x -1);
    }

    /**
     * Objects in the top row are shifted down by the top-object offset instead of being brought to
     * the front. With a duration of 0 the move still happens, but input is not released by this
     * method.
     */
    public final void moveNewObjects(boolean soundable, float duration) {
        screen.setScreenTouchable(false);
        for (int objectIndex = 0; objectIndex < 2; objectIndex++) {
            // extra height when the object is in the top row:
            float extraHeight=0f;
            if (newObjects[objectIndex].gridPosition.y == Difficulty.getCurrentData().gridSize.y -1) extraHeight=singleton.getPositions().getTopObjectMove().pos().y;
            else newObjects[objectIndex].toFront();
            newObjects[objectIndex].addAction(Actions.moveTo(newObjects[objectIndex].screenPosition.x, newObjects[objectIndex].screenPosition.y - extraHeight, duration, Interpolation.linear));
        }
        if (soundable) singleton.getSounds().playMoveSound();
        if (duration>0) screen.iAmNotBusyAnymore(duration);
    }

    // hook for subclasses, does nothing by default
    public void handleObjectPair(AlchemistObject first, AlchemistObject second) {}

    // counts the not yet visited cells holding 'form' that are connected to position x/y
    public final int countConnected(float x, float y, int form) {
        // Recursive four-neighbour flood fill: a cell counts once if it is inside the grid, holds
        // form and is not yet visited. Three cells of form 3 in a row, started at the middle one,
        // return 1+1+1 = 3. visited is never cleared here, so callers reset it before counting a
        // new group; coordinates are floats cast to int for indexing.
        if (x<0 || y<0 || x>= Difficulty.getCurrentData().gridSize.x || y>= Difficulty.getCurrentData().gridSize.y || form!=playfieldObjects[(int) (x+ Difficulty.getCurrentData().gridSize.x*y)].formIndex || visited[(int) (x+ Difficulty.getCurrentData().gridSize.x*y)]) return 0;
        visited[(int) (x+ Difficulty.getCurrentData().gridSize.x*y)]=true;
        return 1+countConnected(x-1, y, form)+countConnected(x+1, y, form)+countConnected(x, y-1, form)+countConnected(x, y+1, form);
    }
        
    // drops the objects of the given columns onto the next taken cell below them
    public final void dropObjectsInColumns(int leftColumn, int rightColumn) {
        screen.setScreenTouchable(false);
        IntArray ends=new IntArray(true, Difficulty.getCurrentData().gridSize.y); // indices of the landing cells, brought to the front afterwards
        float maxDuration=0;
        for (int row = 1; row < Difficulty.getCurrentData().gridSize.y; row++) { // row 0 can not drop any further
            // Rows are walked bottom-up, so the cells below are already settled when a higher
            // object searches for its landing cell.
            for (int column = leftColumn; column <= rightColumn; column++) {
                int index = column + Difficulty.getCurrentData().gridSize.x * row;
                if (playfieldObjects[index].formIndex > 0) { // check only objects
                    int below=index;
                    // Steps down one row at a time and stops above the first occupied cell, or at
                    // row 0 if every cell below is free. For example, with width 6, an object at
                    // column 2 row 3 (index 20) and row 1 occupied: index 14 is free, index 8 is
                    // taken, so below returns to 14 and the drop is one row.
                    for (int i=0; i<row; i++) { // find the free spot the object drops to
                        below-=Difficulty.getCurrentData().gridSize.x;
                        if (playfieldObjects[below].formIndex>0) {
                            below+= Difficulty.getCurrentData().gridSize.x; // undo the last step
                            break;
                        }
                    }
                    float duration=.08f;
                    if (index!=below) {
                        ends.add(below);
                        float dropHeight=playfieldObjects[index].gridPosition.y- playfieldObjects[below].gridPosition.y;
                        // 0.08 s per row fallen, so a 5-row drop takes 0.4 s before any
                        // game-version adjustment.
                        duration=.08f*dropHeight;
                        // The form moves to the landing cell, which starts out drawn at the old
                        // cell's position and animates down; the old cell is emptied and hidden.
                        playfieldObjects[below].formIndex=playfieldObjects[index].formIndex;
                        playfieldObjects[below].setPosition(playfieldObjects[index].getX(), playfieldObjects[index].getY());
                        playfieldObjects[below].setColor(Color.WHITE);
                        playfieldObjects[below].changeTexture();
                        playfieldObjects[below].toFront();
                        playfieldObjects[below].setVisible(true);
                        playfieldObjects[index].formIndex= NONE;
                        playfieldObjects[index].setVisible(false);
                        Interpolation dropEndEffect=Interpolation.bounceOut;
                        // By default the landing sound starts two thirds of the way into the fall.
                        float soundDelay=duration/1.5f;
                        switch (SingletonAbstract.gameVersion) {
                            case SPRINGTIME:
                                dropEndEffect=Interpolation.pow2In;
                                duration/=1.333f;
                                break;
                            case XMAS:
                                dropEndEffect=Interpolation.fade;
                                duration/=1.333f;
                                shakeNeighbours(below, duration);
                                break;
                            case UNDERTHESEA:
                                dropEndEffect=Interpolation.sine;
                                duration/=1.333f;
                                soundDelay=0;
                                break;
                            case FORKIDS: {
                                // bounce height grows with the drop height
                                float h=0.1f/Difficulty.getCurrentData().gridSize.y*dropHeight;
                                float steps[]={0.6f, 0.4f};
                                float grades[]={1f, h+0.05f};
                                // With grid height 10 and a 5-row drop, h is 0.05, so the second
                                // bounce grade is 0.1. The neighbour shake and the sound wait for
                                // 0.4 of the time they would otherwise.
                                dropEndEffect=new Interpolation.BounceOut(steps, grades);
                                shakeNeighbours(below, steps[1]*duration);
                                soundDelay*=steps[1];
                                break;
                            }
                            default:
                                break;
                        }
                        // Uses the adjusted duration, so the shake starts just before the landing.
                        if (shaking) shakeObjectsAbove(below, duration);
                        // Sound and movement run in parallel, with the sound runnable fired after
                        // soundDelay.
                        playfieldObjects[below].addAction(Actions.parallel(Actions.sequence(Actions.delay(soundDelay), Actions.run(new SceneActionRunnable(singleton.getSounds(), duration))), Actions.moveTo(playfieldObjects[below].screenPosition.x, playfieldObjects[below].screenPosition.y, duration, dropEndEffect)));

                        // keep the maximum waiting time:
                        if (duration > maxDuration) maxDuration=duration;

                    } else if (playfieldObjects[index].gridPosition.y>= Difficulty.getCurrentData().gridSize.y-2) {
                        // A non-falling object in the two top rows still gets a short 0.08 s move
                        // to its cell's screen position, for example a placed new object that sits
                        // right on an occupied cell. Lower objects that do not fall add no waiting
                        // time.
                        ends.add(below);
                        playfieldObjects[index].addAction(Actions.moveTo(playfieldObjects[index].screenPosition.x, playfieldObjects[index].screenPosition.y, .08f));
                        if (shaking) shakeObjectsAbove(index, .08f);
                    } else duration=0f;
                    // keep the maximum waiting time:
                    if (duration > maxDuration) maxDuration=duration;

                }
            }
        }
        // Walking the list backwards calls toFront last on the earliest, lowest landing cells, so
        // lower objects end up drawn over higher ones.
        for (int object=ends.size-1; object>= 0; object--) {
            playfieldObjects[ends.get(object)].toFront();
        }

        // wait until all objects stopped moving
        SequenceAction sequence= Actions.sequence(Actions.delay(maxDuration +.05f), Actions.run(new FusionRunnable(this, 0)));
        // The 0.05 s margin lets the longest fall finish before the FusionRunnable runs; with
        // nothing moving, it still runs after 0.05 s.
        screen.stage.addAction(sequence);
    }

    /**
     * Let cells under a falling stone react to the impact. Called only when {@code shaking} is set to true.
     *
     * @param fallcell the new Cell that will hit objects in the column.
     * @param duration the time the falling animation will take (the effect goes with it)
     */
    public void shakeObjectsAbove(int fallcell, float duration) {
        // Shakes up to four occupied cells below the landing row in the same column, with the
        // landing row clamped to gridSize.y-2.
        int index= playfieldObjects[fallcell].gridPosition.y;
        if (index>0) {
            index= Math.min(index, Difficulty.getCurrentData().gridSize.y-2);
            int raise = Math.max(0, index - 4); // first row index of the shaken cells
            int column = playfieldObjects[fallcell].gridPosition.x;
            // reach is scaled so the cell right below gets the largest push. With landing row 6,
            // rows 2 to 5 move by 4, 9, 18 and 27 times normalPosition.x/500. reach only grows on
            // occupied cells, so gaps shift the later factors.
            float reach = LayoutUtils.normalPosition(singleton).x/500f* (float) Math.pow(3.0, 4-(index -raise)); // max distance
            for (; raise<index; raise++) {
                int cellId=raise* Difficulty.getCurrentData().gridSize.x+ column;
                if (playfieldObjects[cellId].formIndex>0 && !playfieldObjects[cellId].hasActions() && playfieldObjects[cellId].gridPosition.x==playfieldObjects[fallcell].gridPosition.x) {
                    float distance=reach*(index-raise);
                    reach*=3;
                    // Cells more than half a unit away from their resting position are
                    // mid-animation and are left alone. The dip starts 0.01 s before the impact
                    // and lasts 0.2 s.
                    if (distance>0 && Math.abs(playfieldObjects[cellId].screenPosition.y-playfieldObjects[cellId].getY())<SingletonAbstract.unit/2f)
                        playfieldObjects[cellId].addAction(Actions.sequence(Actions.delay(duration-.01f), Actions.moveTo(playfieldObjects[cellId].screenPosition.x, playfieldObjects[cellId].screenPosition.y-distance, .1f), Actions.moveTo(playfieldObjects[cellId].screenPosition.x, playfieldObjects[cellId].screenPosition.y, .1f)));
                }
            }
        }
    }
    
    // makes objects around the dropping object shake
    public final void shakeNeighbours(int fallcell, float duration) {
        // Every occupied cell below the two top rows, plus the landing cell, moves by an offset
        // that shrinks with grid distance. Nothing shakes when the landing cell is in row 0.
        if (playfieldObjects[fallcell].gridPosition.y>0) for (int y=0; y< Difficulty.getCurrentData().gridSize.y-2; y++) { // the two top rows are not shaken
            for (int x=0; x< Difficulty.getCurrentData().gridSize.x; x++) {
                int cellId = y* Difficulty.getCurrentData().gridSize.x+x;
                if (playfieldObjects[cellId].formIndex>0 || cellId==fallcell) {
                    float distance=playfieldObjects[fallcell].gridPosition.dst(playfieldObjects[cellId].gridPosition);
                    float spread = Math.abs(playfieldObjects[fallcell].gridPosition.x - playfieldObjects[cellId].gridPosition.x)*4f;
                    // The cell directly below (distance 1, same column) gets (7-1)/4 * -unit/8,
                    // about -0.19 unit, which is a downward dip. A cell one column aside and one
                    // row below has distance about 1.41 and spread 4, giving about -0.12 unit.
                    // Beyond distance 7 the sign flips.
                    distance=(7-distance)/4*(-SingletonAbstract.unit/(spread+8f));
                    if (Math.abs(playfieldObjects[cellId].screenPosition.y-playfieldObjects[cellId].getY())<SingletonAbstract.unit/2f)
                        playfieldObjects[cellId].addAction(Actions.sequence(Actions.delay(duration-.01f), Actions.moveTo(playfieldObjects[cellId].screenPosition.x, playfieldObjects[cellId].screenPosition.y+distance, .1f), Actions.moveTo(playfieldObjects[cellId].screenPosition.x, playfieldObjects[cellId].screenPosition.y, .1f)));
                }
            }
        }
    }
    
    @Override
    public void save() {
        // Writes every cell plus both pair and preview forms under the same keys the constructor
        // reads, so the board can be rebuilt from them.
        PlayfieldData playfieldData=singleton.getPlayfieldDataStd();
        for (int index=0; index<playfieldObjects.length; index++) {
            playfieldData.playfield.put(index, playfieldObjects[index].formIndex);
        }
        for (int objectId=0; objectId<2; objectId++) {
            playfieldData.preview.put(objectId, previewObjects[objectId].formIndex);
            playfieldData.current.put(objectId, newObjects[objectId].formIndex);
        }
    }
    
    @Override
    public void setShaking(boolean shaking){
        this.shaking=shaking;
    }
    
    // makes the new objects appear
    @Override
    public void showNewObjects() {
        screen.saveGameData(false);

        // end of the test phase
        if (SingletonAbstract.initialized && singleton.getPlayfieldDataStd().maxform>=6) {
            // Returns before input is blocked or the pair is shown, leaving the input state as it
            // was.
            singleton.getMessageBox().showInfoOkBlockTouch("message_try_styles_testphase_end", "TESTPHASE");
            return;
        }

        // move the new objects in from the preview objects:
        screen.setScreenTouchable(false);
        for (int objectId = 0; objectId < 2; objectId++) {
            previewObjects[objectId].changeTexture();
            // The previews already hold the next forms and fade in from fully transparent.
            previewObjects[objectId].setAlpha(0f);
            previewObjects[objectId].setVisible(true);
            previewObjects[objectId].fadeIn(.15f, .2f);
            previewObjects[objectId].initPreviewObjectsPosition(singleton.getPositions().getPreviewObject(objectId).pos());
            // move from preview to new objects position:
            newObjects[objectId].setDifficultyGridPosition(objectId);
            newObjects[objectId].changeTexture();
            // Dividing by the zoom value cancels playfieldGroup's scale, so the pair starts at the
            // preview's on-screen size and then scales to scaleFactor.
            newObjects[objectId].setScale(previewObjects[objectId].size / newObjects[objectId].size /singleton.getPositions().getZoomValue());
            newObjects[objectId].setVisible(true);
            // The preview's center is converted from stage coordinates to playfieldGroup
            // coordinates, because the pair lives inside that group.
            playfieldGroup.stageToLocalCoordinates(tmpPosition.set(previewObjects[objectId].getX()+previewObjects[objectId].getWidth()/2, previewObjects[objectId].getY()+previewObjects[objectId].getHeight()/2));
            newObjects[objectId].setPosition(tmpPosition.x- newObjects[objectId].getWidth()/2, tmpPosition.y-newObjects[objectId].getWidth()/2);
            newObjects[objectId].addAction(Actions.parallel(Actions.moveTo(newObjects[objectId].screenPosition.x, newObjects[objectId].screenPosition.y, .25f), Actions.scaleTo(newObjects[objectId].scaleFactor.x, newObjects[objectId].scaleFactor.y, .25f)));
        }
        // Input is released after the 0.25 s fly-in.
        screen.iAmNotBusyAnymore(.25f);
        // bring the objects of form 12 to the front
        for (int i = playfieldObjects.length-1; i>=0; i--) {
            // Indices are walked from last to first, so cells of form 12 in lower rows get toFront
            // last and end up frontmost.
            if (playfieldObjects[i].formIndex ==12) playfieldObjects[i].toFront();
        }
    }

    @Override
    public void zoom(float duration) {
        float zoomValue=singleton.getPositions().getZoomValue();
        moveNewObjects(false, duration);
        // The group uses a transform while scaling, and the final action sets the transform
        // according to Prefs.zoom. The pair moves silently with the same duration, and the
        // previews glide to their positions.
        playfieldGroup.setTransform(true);
        playfieldGroup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(zoomValue, zoomValue, duration), Actions.moveTo(singleton.getPositions().getPlayfield().pos().x, singleton.getPositions().getPlayfield().pos().y, duration)), ExtendedActions.actionSetTransform(Prefs.zoom)));
        for (int column = 0; column < 2; column++) {
            Vector2 previewPosition=singleton.getPositions().getPreviewObject(column).pos();
            previewObjects[column].addAction(Actions.moveTo(previewPosition.x, previewPosition.y, duration, Interpolation.fade));
        }
    }
}
