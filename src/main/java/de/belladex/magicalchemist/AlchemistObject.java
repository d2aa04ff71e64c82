/*
 * A pooled image actor for one alchemist game piece. Instances come from the asset pool through
 * obtain, which calls setup to set grid cell, cell size, style and texture index; free returns
 * them, and the pool calls reset. The screen position is computed as grid position times cell size
 * plus a position shift, with an extra top gap for new objects outside gravity mode. It is applied
 * to the actor only through setScreenPosition or setup's bounds. A companion top image follows
 * this actor's position, scale, visibility and z-order once it is initialized, and the object
 * style decides which textures and top image are used.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.PrefsAbstract;

public class AlchemistObject extends ExtendedImage implements Pool.Poolable
{
    /**
     * Grid position times cell size, without the shift.
     */
    public final Vector2 localPosition = new Vector2();
    public final Vector2 cellSize = new Vector2();
    /**
     * Where the actor is meant to be drawn, equal to localPosition plus positionShift, plus the
     * new-object gap when that applies.
     */
    public final Vector2 screenPosition = new Vector2();
    public final GridPoint2 gridPosition = new GridPoint2();
    public final Vector2 positionShift = new Vector2();
    /**
     * Scale chosen during texture setup; it starts at (1, 1) and the style may change it before it
     * is applied.
     */
    public final Vector2 scaleFactor = new Vector2();
    public final Singleton singleton = Singleton.getInstance();
    /**
     * Texture index within the current style; refreshTexture combines it with styleIndex.
     */
    public int formIndex;
    public float size;
    public int styleIndex;
    public Choices choices;
    /**
     * Row-major cell index, computed in setup as y times the grid width plus x.
     */
    public int index;
    public final AlchemistObjectTopImage topImage = new AlchemistObjectTopImage(this);
    public final Vector2 tempPosition = new Vector2();

    public AlchemistObject()
    {
        // Starts with the "nothing" region; the real texture is set later by setup or
        // refreshTexture.
        super(Singleton.getInstance().getAssets().getRegion("nothing"));
    }

    public static void free(AlchemistObject o)
    {
        // The pool calls reset on the freed object, so callers must not keep using it afterwards.
        Singleton.getInstance().getAssets().objectPool.free(o);
    }

    public static AlchemistObject obtain(final float size, final Choices choice)
    {
        AlchemistObject newObject;

        newObject = Singleton.getInstance().getAssets().objectPool.obtain();

        // Both spacings come from the x component of the standard object size, giving square
        // cells. Texture 0, style -1 (the stored IMAGO style) and grid cell (-1, -1) are used.
        newObject.setup(size, Singleton.getInstance().getPositions().getStdObj().normal().x,
                Singleton.getInstance().getPositions().getStdObj().normal().x, choice, 0, -1, -1, -1);

        return newObject;
    }

    public static AlchemistObject obtain(final float size, final Choices choice, final int gridX,
                                         final int gridY)
    {
        AlchemistObject newObject;

        newObject = Singleton.getInstance().getAssets().objectPool.obtain();

        newObject.setup(size, Singleton.getInstance().getPositions().getStdObj().normal().x,
                Singleton.getInstance().getPositions().getStdObj().normal().x, choice, 0, -1,
                gridX, gridY);

        return newObject;
    }

    public static AlchemistObject obtain(final float size, final Choices choice,
                                         final int textureIndex, final int gridX, final int gridY)
    {
        AlchemistObject newObject;

        newObject = Singleton.getInstance().getAssets().objectPool.obtain();

        newObject.setup(size, Singleton.getInstance().getPositions().getStdObj().normal().x,
                Singleton.getInstance().getPositions().getStdObj().normal().x, choice,
                textureIndex, -1, gridX, gridY);

        return newObject;
    }

    public static AlchemistObject obtain(final float size, final float spacingX,
                                         final float spacingY, final Choices choices,
                                         final int textureIndex, final int styleIndex,
                                         final int gridX, final int gridY)
    {
        AlchemistObject newObject;

        newObject = Singleton.getInstance().getAssets().objectPool.obtain();

        newObject.setup(size, spacingX, spacingY, choices, textureIndex, styleIndex, gridX, gridY);

        return newObject;
    }

    public void addPosShift(final float x, final float y)
    {
        // Adds to the existing shift, while setPosShift replaces it.
        positionShift.add(x, y);
        updatePosition();
    }

    @Override
    public final void positionChanged()
    {
        // While other content is being drawn, position and scale changes are not forwarded to the
        // top image.
        if (values.isDrawingOtherStuff())
            return;


        if (topImage.initialized)
            topImage.setPosition(getX(), getY());
    }

    @Override
    public final void scaleChanged()
    {
        if (values.isDrawingOtherStuff())
            return;


        // The top image's scale is this actor's scale times its own factor; for example, scale 1.2
        // with factor 0.5 gives 0.6. It is only applied when the top image mimics scale.
        if (topImage.initialized && topImage.mimicScale)
            topImage.setScale(getScaleX() * topImage.scaleFactor.x, getScaleY()
                    * topImage.scaleFactor.y);
    }

    public void changeTexture()
    {
        refreshTexture(formIndex, true);
    }

    @Override
    public final void setStage(Stage stage)
    {
        super.setStage(stage);

        // The top image must be restacked whenever the actor joins a stage, so it stays layered
        // with it.
        topImage.updateZIndex();
    }

    public final void updatePosition()
    {
        // For example, grid (2, 3) with a cell of 100 x 100 and shift (5, 0) gives local (200,
        // 300) and screen (205, 300). Only the fields change; the actor moves only when
        // setScreenPosition or setBounds uses the result.
        final float x = gridPosition.x * cellSize.x;
        final float y = gridPosition.y * cellSize.y;
        localPosition.set(x, y);

        screenPosition.set(localPosition).add(positionShift);

        // New objects are raised by the normal position's x times the top gap, except in gravity
        // mode.
        if (choices == Choices.NEWOBJECT && Singleton.gameMode != Singleton.GAMEMODE.GRAVITY)
            screenPosition.y += LayoutUtils.normalPosition(singleton).x
                    * singleton.getPositions().getBorderTopNewObjectsGap();
    }

    public void fadeIn(final float potentialDelay, final float duration)
    {
        addAction(Actions.sequence(Actions.delay(potentialDelay), Actions.fadeIn(duration)));
    }

    public final void refreshTexture(final int textureIndex, final boolean ignoreDrawing)
    {
        // Style and texture are packed into one number: style 2 with texture 7 gives 207.
        int textureIndex2 = styleIndex * 100 + textureIndex;

        clearAnimation();
        // Actions, scale and rotation are only reset when ignoreDrawing is true, so a refresh
        // without it keeps running animations.
        if (ignoreDrawing)
        {
            clearAnimation();
            clearActions();


            setScale(1);
            setRotation(0);
        }

        super.resetValues();

        setOrigin(Align.center);

        // scaleFactor goes back to (1, 1) before the style sets the texture, so a factor chosen by
        // the style is the one applied just after.
        scaleFactor.set(1, 1);
        setPosShift(0, 0);

        topImage.reset();
        setColor(Color.WHITE);
        DataAbstractLocalStyles style = singleton.getStyles().getObjectStyle(styleIndex);

        // GAME, STYLESCREEN and BIGOBJECT share one texture variant, and every other choice gets
        // the other variant.
        style.AlchemistObjectSetTexture(choices == Choices.GAME
                        || choices == Choices.STYLESCREEN
                        || choices == Choices.BIGOBJECT,
                this, textureIndex2);

        setScale(scaleFactor.x, scaleFactor.y);

        updatePosition();

        style = singleton.getStyles().getObjectStyle(styleIndex);
        style.AlchemistObjectAddTopImage(choices == Choices.GAME
                || choices == Choices.STYLESCREEN
                || choices == Choices.BIGOBJECT, this);

        // The top image is positioned only after the style has added it and the actor's own
        // position has been updated.
        topImage.initPosition();
    }

    public int getIndex()
    {
        return index;
    }

    public Vector2 getPosShift()
    {
        return positionShift;
    }

    public final void setup(final float size, final float spacingX, final float spacingY,
                       final Choices choices, final int textureIndex, final int styleIndex,
                       final int gridX, final int gridY)
    {
        this.formIndex = textureIndex;
        // A style index of -1 means the stored IMAGO style count is used.
        this.styleIndex =
                styleIndex == -1 ? PrefsAbstract.styleCounts.get(PrefsAbstract.StyleOptions.IMAGO) : styleIndex;

        gridPosition.set(gridX, gridY);
        cellSize.set(spacingX, spacingY);

        screenPosition.set(-1, -1);
        localPosition.setZero();
        this.size = size;
        this.choices = choices;

        // For example, a grid 5 wide with cell (2, 3) gives index 17; the default cell (-1, -1)
        // gives -6.
        index = gridPosition.y * Difficulty.getCurrentData().gridSize.x + gridPosition.x;

        super.resetValues();

        setOrigin(Align.center);

        scaleFactor.set(1, 1);
        // setPosShift recomputes screenPosition from the grid, replacing the (-1, -1) placeholder,
        // and setBounds then uses that value.
        setPosShift(0, 0);

        topImage.reset();

        singleton.getStyles().getObjectStyle(this.styleIndex).getAlchemistObjectData(this);

        setBounds(screenPosition.x, screenPosition.y, this.size, this.size);

        setColor(Color.WHITE);
        // A freshly set-up object is hidden, not touchable and has its top image hidden, so the
        // caller decides when it appears.
        setVisible(false);

        setTouchable(Touchable.disabled);
        setName("AO_" + gridPosition.x + "_" + gridPosition.y);

        topImage.hide();
    }

    public final void setDifficultyGridPosition(final int start)
    {
        // The column is start + 1, plus one more unless the grid is 4 or 5 wide. The row is the
        // grid height minus 2, so start 0 on a 6 x 8 grid gives (2, 6).
        int x = start + 1;
        if (Difficulty.getCurrentData().gridSize.x != 5
                && Difficulty.getCurrentData().gridSize.x != 4)
            x++;
        final int y = Difficulty.getCurrentData().gridSize.y - 2;
        gridPosition.set(x, y);

        updatePosition();
    }

    public void initPreviewObjectsPosition(final Vector2 offset)
    {
        // Preview objects ignore the grid and are placed at the given offset plus the shift.
        screenPosition.set(offset).add(positionShift);
        setPosition(screenPosition.x, screenPosition.y);
    }

    @Override
    public void reset()
    {
        super.resetValues();

        // Called by the pool on free; it restores the placeholder region and clears the top image.
        setRegion(Singleton.getInstance().getAssets().getRegion("nothing"));
        topImage.reset();
    }

    public void setPosShift(final float x, final float y)
    {
        positionShift.set(x, y);
        updatePosition();
    }

    public void setScale(final Vector2 verhaltnis)
    {
        setScale(verhaltnis.x, verhaltnis.y);
    }

    public void setScaleFactor(final float x, final float y)
    {
        // The factor is stored and applied at once, so a later refreshTexture resets it to (1, 1).
        scaleFactor.set(x, y);
        setScale(scaleFactor.x, scaleFactor.y);
    }

    public void setScreenPosition()
    {
        // Moves the actor to the last computed screenPosition, so updatePosition must run first
        // for the value to be current.
        setPosition(screenPosition.x, screenPosition.y);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        // Before initialization, the top image is only ever hidden, never shown, by this call.
        if (topImage.initialized)
            topImage.setVisible(visible);
        else if (!visible)
            topImage.setVisible(false);

        // Hiding the actor cancels its pending actions, such as fades. The top image's actions are
        // cleared only if it is hidden too.
        if (!isVisible())
        {
            clearActions();
            if (!topImage.isVisible())
                topImage.clearActions();
        }
    }

    @Override
    public void toFront()
    {
        super.toFront();
        // The top image is restacked after the actor moves to the front so it stays above it.
        topImage.updateZIndex();
    }

    public void setScreenPosition(Vector2 position)
    {
        // Unlike the no-argument version, this sets screenPosition from the given point plus the
        // shift, with no grid or new-object gap.
        screenPosition.set(position).add(positionShift);
        setPosition(screenPosition.x, screenPosition.y);
    }

    /**
     * GAME, STYLESCREEN and BIGOBJECT choose the same texture variant, and NEWOBJECT gets the top
     * gap when the mode is not gravity.
     */
    public enum Choices
    {PREVIEW, NEWOBJECT, LIST, GAME, STYLESCREEN, BIGOBJECT,}
}
