/*
 * Computes and serves the screen layout of the game. init sets the shared button and scroll sizes.
 * It then builds one PositionsLevel per difficulty level for both normal and gravity mode and
 * records the right-most playfield corner among them. Getters without a level argument use the
 * stored level, and every getter picks the map for the game mode current at the time of the call.
 * changeLevel rebuilds everything through init, and the landscape banner is placed from the
 * recorded corner.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.PositionsAbstract;
import de.belladex.hasi.SingletonAbstract;

public class Positions extends PositionsAbstract {

    /**
     * Stays null until init or changeLevel runs; init then takes the level from the preferences.
     */
    public Difficulty.LEVEL level;
    /**
     * Screen space kept free at the bottom: the safe inset, plus the banner height in portrait
     * only.
     */
    public static float bannerOffset;

    public final Singleton singleton = Singleton.getInstance();

    /**
     * x is the largest playfield right edge over all levels and both modes; y is the bottom of
     * that same playfield.
     */
    public final Vector2 maxPlayfieldCorner = new Vector2();

    public final ObjectMap<Difficulty.LEVEL, PositionsLevel> normalLevels = new ObjectMap<>(Difficulty.LEVEL.values().length);
    public final ObjectMap<Difficulty.LEVEL, PositionsLevel> gravityLevels = new ObjectMap<>(Difficulty.LEVEL.values().length);

    public Positions() {
    }

    /**
     * Reads the static game mode on every call, so a mode switch takes effect without a rebuild.
     * Before init both maps are empty and ObjectMap.get returns null.
     */
    public final PositionsLevel getLevelPositions(Difficulty.LEVEL l) {
        return Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? gravityLevels.get(l) : normalLevels.get(l);
    }

    public PositionsLevel.PosValueWithSize getBorder(Difficulty.LEVEL l) {
        return getLevelPositions(l).border;
    }

    public PositionsLevel.PosValueWithSize getBorder() {
        return getBorder(level);
    }

    public float getBorderTopNewObjectsGap() {
        return getLevelPositions(level).borderTopNewObjectsGap;
    }

    public PositionsLevel.PosValue getButtonsTop(Difficulty.LEVEL l) {
        return getLevelPositions(l).buttonsTop;
    }

    public PositionsLevel.PosValue getButtonsTop() {
        return getButtonsTop(level);
    }

    /**
     * The unzoomed object width from stdObj times the zoom factor, which is 1 while zoom is off.
     */
    public float getObjectSize() {
        float base = getStdObj().normal().x;
        return getZoomValue() * base;
    }

    public PositionsLevel.PosValueWithSize getHeadline() {
        return getLevelPositions(level).headline;
    }

    public PositionsLevel.PosValueWithSize getLabelScore(Difficulty.LEVEL l) {
        return getLevelPositions(l).labelScore;
    }

    public PositionsLevel.PosValueWithSize getLabelScore() {
        return getLabelScore(level);
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderBottom(Difficulty.LEVEL l) {
        return getLevelPositions(l).physicsBorderBottom;
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderBottom() {
        return getPhysicsBorderBottom(level);
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderLeft(Difficulty.LEVEL l) {
        return getLevelPositions(l).physicsBorderLeft;
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderLeft() {
        return getPhysicsBorderLeft(level);
    }

    public PositionsLevel.PosValueWithSize getPhysicsBorderRight(Difficulty.LEVEL l) {
        return getLevelPositions(l).physicsBorderRight;
    }


    public PositionsLevel.PosValueWithSize getPhysicsBorderRight() {
        return getPhysicsBorderRight(level);
    }

    public PositionsLevel.PosValueWithSize getPlayfield() {
        return getLevelPositions(level).playfield;
    }

    /**
     * Example: a playfield height of 120 and object size 10 give 100 in normal mode and 120 in
     * gravity mode.
     */
    public float getPlayfieldHeightMinusRows() {
        // the normal mode reserves two rows above the playfield
        final int rows = Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? 0 : 2;
        return getPlayfield().size().y - getObjectSize() * rows;
    }

    /**
     * Does the same subtraction on the unzoomed playfield height, taking
     * LayoutUtils.normalPosition(singleton).x per reserved row.
     */
    public final float getNormalPlayfieldHeight() {
        final int rows = Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? 0 : 2;
        return getPlayfield().sizeNormal().y - LayoutUtils.normalPosition(singleton).x * rows;
    }

    /**
     * id indexes the level's previewObjects array directly; an id outside it throws.
     */
    public PositionsLevel.PosValueWithSize getPreviewObject(int id) {
        return getLevelPositions(level).previewObjects[id];
    }

    public PositionsLevel.PosValueWithSize getSidebar(Difficulty.LEVEL l) {
        return getLevelPositions(l).sidebar;
    }

    public PositionsLevel.PosValueWithSize getSidebar() {
        return getSidebar(level);
    }

    public PositionsLevel.PosValue getStdObj() {
        return getLevelPositions(level).stdObj;
    }

    public PositionsLevel.PosValueWithSize getTopBar(Difficulty.LEVEL l) {
        return getLevelPositions(l).topBar;
    }

    public PositionsLevel.PosValueWithSize getTopBar() {
        return getTopBar(level);
    }

    /**
     * Prefs.zoom chooses between the level's zoom value and 1.
     */
    public float getZoomValue(Difficulty.LEVEL l) {
        return Prefs.zoom ? getLevelPositions(l).zoomValue : 1f;
    }

    public float getZoomValue() {
        return getZoomValue(level);
    }

    public PositionsLevel.PosValue getTopObjectMove() {
        return getLevelPositions(level).topObjectMove;
    }

    /**
     * Rebuilds the layouts of all levels, not just this one, and only when the level really
     * changes; passing the same level does nothing.
     */
    public void changeLevel(Difficulty.LEVEL l) {
        if (this.level != l) {
            level = l;
            init();
        }
    }

    @Override
    public void init() {
        // Sizes scale with the unit: unit 10 gives buttons of 70, gaps of 15, a side margin of 70
        // / 1.8 ≈ 38.9 and edge spacing of 20.
        ButtonsAbstract.bottomButtonSize = 7f * SingletonAbstract.unit;
        ButtonsAbstract.gapSize = 1.5f * SingletonAbstract.unit;
        ButtonsAbstract.sideMargin = ButtonsAbstract.bottomButtonSize / 1.8f;
        ButtonsAbstract.edgeSpacing = 2f * SingletonAbstract.unit;

        if (SingletonAbstract.landscape) {
            // Landscape replaces the margin with half a button scaled by unitRatio, e.g. 35 *
            // unitRatio for unit 10.
            ButtonsAbstract.sideMargin = ButtonsAbstract.bottomButtonSize / 2f * SingletonAbstract.unitRatio;
        }

        final Rectangle scrollBounds = ButtonsAbstract.scrollBounds;

        // The scroll area starts at the left edge of the centered layout plus the left safe inset
        // and the edge spacing. It spans the layout width less both insets and 1.25 edge spacings,
        // and the safe height upward from the bottom inset.
        scrollBounds.set((SingletonAbstract.screenWidth / 2f - SingletonAbstract.layoutWidth / 2f) + SingletonAbstract.safeInsetLeft + ButtonsAbstract.edgeSpacing, SingletonAbstract.safeInsetBottom, SingletonAbstract.layoutWidth - SingletonAbstract.safeInsetLeft - SingletonAbstract.safeInsetRight - ButtonsAbstract.edgeSpacing * 1.25f, SingletonAbstract.safeHeight);
        // The text area is the scroll area narrowed by one gap, placed at origin 0,0.
        ButtonsAbstract.textBounds.set(0, 0, scrollBounds.width - ButtonsAbstract.gapSize, scrollBounds.height);


        if (level == null) {
            level = singleton.getPrefs().difficulty;
        }

        bannerOffset = SingletonAbstract.safeInsetBottom + (SingletonAbstract.landscape ? 0 : singleton.getBannerAdHeight());

        // Both maps and the corner are rebuilt from scratch, so a level or screen change leaves no
        // stale entries.
        normalLevels.clear();
        gravityLevels.clear();

        maxPlayfieldCorner.setZero();

        // find the right-most playfield edge over all levels and both game modes
        for (Difficulty.LEVEL i : Difficulty.LEVEL.values()) {

            normalLevels.put(i, new PositionsLevel(Singleton.GAMEMODE.NORMAL, i));
            gravityLevels.put(i, new PositionsLevel(Singleton.GAMEMODE.GRAVITY, i));

            // Both the false and true variants of each right edge are compared. The strict > keeps
            // the first playfield found when edges tie.
            if (normalLevels.get(i).playfield.getRight(false) > maxPlayfieldCorner.x) {
                maxPlayfieldCorner.set(normalLevels.get(i).playfield.getRight(false), normalLevels.get(i).playfield.bounds.y);
            }

            if (normalLevels.get(i).playfield.getRight(true) > maxPlayfieldCorner.x) {
                maxPlayfieldCorner.set(normalLevels.get(i).playfield.getRight(true), normalLevels.get(i).playfield.bounds.y);
            }

            if (gravityLevels.get(i).playfield.getRight(false) > maxPlayfieldCorner.x) {
                maxPlayfieldCorner.set(gravityLevels.get(i).playfield.getRight(false), gravityLevels.get(i).playfield.bounds.y);
            }

            if (gravityLevels.get(i).playfield.getRight(true) > maxPlayfieldCorner.x) {
                maxPlayfieldCorner.set(gravityLevels.get(i).playfield.getRight(true), gravityLevels.get(i).playfield.bounds.y);
            }

        }

        // The hook runs only after every level and the corner exist, so an override can read any
        // of them.
        for (Difficulty.LEVEL i : Difficulty.LEVEL.values()) {
            localData(normalLevels.get(i));
            localData(gravityLevels.get(i));
        }
    }

    /**
     * Empty here; a subclass can override it to adjust each level's data.
     */
    public void localData(PositionsLevel l) {
    }

    @Override
    public Rectangle getBannerAdPosition() {
        // Portrait keeps the base position. Landscape moves the banner to the right of half the
        // message box's maximum width plus one unit, and up to the playfield corner's y above the
        // bottom inset.
        final Rectangle res = super.getBannerAdPosition();
        if (SingletonAbstract.landscape) {
            final float leftX = SingletonAbstract.screenWidth / 2f + (singleton.getMessageBox().maxWidth / 2f) + SingletonAbstract.unit;
            final float leftY = SingletonAbstract.safeInsetBottom + maxPlayfieldCorner.y;

            res.setPosition(leftX, leftY);

            // the size is taken from the position just set
            final float leftW = SingletonAbstract.screenWidth - SingletonAbstract.safeInsetRight - res.x;
            // The height fills the safe height above the new y, less 2.5 side margins.
            final float leftH = SingletonAbstract.safeHeight - res.y - ButtonsAbstract.sideMargin * 2.5f;

            res.setSize(leftW, leftH);
        }

        return res;
    }
}
