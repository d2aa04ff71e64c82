package de.belladex.magicalchemist;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Screen layout of one level in one game mode, in stage pixels. Every value has an unzoomed and a
 * zoomed form; pos() and size() follow Prefs.zoom.
 * <p>
 * From top to bottom: the top bar (score label left, buttons right, the undo button hanging below
 * it), the headline, and the playfield standing on the bottom margin above the banner. Left of the
 * playfield runs the sidebar, one column with the list of forms and, at the height of the new
 * objects, the previews. Zoomed, the playfield grows to the layout width and covers the sidebar;
 * the previews then sit in its top left cell.
 */
public class PositionsLevel {

    /**
     * Width of the sidebar in cells.
     */
    public static final float SIDEBAR_CELLS = 1.4f;
    /**
     * Size of a preview in cells, and the space between the two previews.
     */
    public static final float PREVIEW_CELLS = 0.55f;
    public static final float PREVIEW_GAP_CELLS = 0.1f;

    /**
     * Position of the frame around sidebar and playfield (left of the sidebar), with the size of
     * the playfield. In gravity mode that size is the area the objects fall in.
     */
    public final PosValueWithSize border = new PosValueWithSize();
    public final PosValueWithSize headline = new PosValueWithSize();
    public final PosValueWithSize labelScore = new PosValueWithSize();
    /**
     * The three walls of gravity mode, in coordinates of the playfield group (origin at the
     * playfield's lower left corner); zooming scales the group, so they do not change.
     */
    public final PosValueWithSize physicsBorderBottom = new PosValueWithSize();
    public final PosValueWithSize physicsBorderLeft = new PosValueWithSize();
    public final PosValueWithSize physicsBorderRight = new PosValueWithSize();
    /**
     * The grid of gridSize cells.
     */
    public final PosValueWithSize playfield = new PosValueWithSize();
    public final PosValueWithSize[] previewObjects = new PosValueWithSize[]{new PosValueWithSize(), new PosValueWithSize()};
    public final PosValueWithSize sidebar = new PosValueWithSize();
    public final PosValueWithSize topBar = new PosValueWithSize();
    /**
     * x relative to the top bar: the first of the three top buttons.
     */
    public final PosValue buttonsTop = new PosValue();
    /**
     * Both coordinates hold the cell size.
     */
    public final PosValue stdObj = new PosValue();
    /**
     * y: how far a new object in the top row ends lower, so the pair stays inside the playfield.
     */
    public final PosValue topObjectMove = new PosValue();
    public float zoomValue;
    /**
     * New objects float this many cells above their row.
     */
    public float borderTopNewObjectsGap;

    public PositionsLevel(Singleton.GAMEMODE mode, Difficulty.LEVEL level) {
        final GridPoint2 grid = Difficulty.getLevel(mode, level).gridSize;
        final boolean gravity = mode == Singleton.GAMEMODE.GRAVITY;
        // The standard grid holds the two rows of the new objects; gravity drops them from above.
        final int rowsAbove = gravity ? 2 : 0;
        final int newObjectRow = gravity ? grid.y : grid.y - 2;
        borderTopNewObjectsGap = 0.25f;

        // layout box: the centred layout width, inside the safe insets
        final float left = Math.max(SingletonAbstract.screenWidth / 2f - SingletonAbstract.layoutWidth / 2f, SingletonAbstract.safeInsetLeft);
        final float right = Math.min(SingletonAbstract.screenWidth / 2f + SingletonAbstract.layoutWidth / 2f, SingletonAbstract.screenWidth - SingletonAbstract.safeInsetRight);
        final float width = right - left;
        final float top = SingletonAbstract.screenHeight - SingletonAbstract.safeInsetTop;
        final float bottom = Positions.bannerOffset;
        final float edge = ButtonsAbstract.edgeSpacing;
        final float barHeight = ButtonsAbstract.sideMargin;

        // The bar starts at x 0, so its local x is stage x, as TopBar.zoom places the score's
        // touch area.
        topBar.setRect(0, top - barHeight, right, barHeight);
        buttonsTop.setPos(right - edge - 3 * barHeight, 0);
        labelScore.setRect(left + edge, top - barHeight, width - 2 * edge - 3 * barHeight - edge, barHeight);

        // The undo button hangs 1.25 button sizes below the bar.
        final float availableWidth = width - 2 * edge;
        final float availableHeight = top - barHeight * 2.25f - bottom - edge;
        final float rows = grid.y + rowsAbove + borderTopNewObjectsGap;

        final float cell = Math.min(availableWidth / (SIDEBAR_CELLS + grid.x), availableHeight / rows);
        final float zoom = Math.max(1f, Math.min(availableWidth / (grid.x * cell), availableHeight / (rows * cell)));
        zoomValue = zoom;
        stdObj.setPos(cell, cell, cell * zoom, cell * zoom);
        topObjectMove.setPos(0, cell * borderTopNewObjectsGap);

        final float sidebarWidth = SIDEBAR_CELLS * cell;
        final float gridWidth = grid.x * cell;
        final float gridHeight = grid.y * cell;
        final float startX = left + (width - sidebarWidth - gridWidth) / 2f;
        final float startY = bottom + edge;
        final float zoomX = left + (width - gridWidth * zoom) / 2f;

        playfield.setRect(startX + sidebarWidth, startY, gridWidth, gridHeight,
                zoomX, startY, gridWidth * zoom, gridHeight * zoom);
        border.setRect(startX, startY, gridWidth, gridHeight,
                zoomX - sidebarWidth * zoom, startY, gridWidth * zoom, gridHeight * zoom);

        // The sidebar covers the rows below the new objects; zoomed it is hidden and stays put.
        sidebar.setRect(startX, startY, sidebarWidth, newObjectRow * cell);

        final float topNormal = startY + rows * cell;
        final float topZoom = startY + rows * cell * zoom;
        headline.setRect(left, topNormal, width, topBar.normal().y - topNormal,
                left, topZoom, width, topBar.normal().y - topZoom);

        // previews side by side at the height of the new objects, left of the playfield
        // Zoomed, both previews still fit in the first column.
        final float previewGap = PREVIEW_GAP_CELLS * cell;
        final float previewSize = Math.min(PREVIEW_CELLS * cell, (cell * zoom - 2 * previewGap) / 2f);
        final float pairWidth = 2 * previewSize + previewGap;
        final float rowY = startY + (newObjectRow + borderTopNewObjectsGap) * cell + (cell - previewSize) / 2f;
        final float rowYZoom = startY + (newObjectRow + borderTopNewObjectsGap) * cell * zoom + (cell * zoom - previewSize) / 2f;
        for (int i = 0; i < previewObjects.length; i++) {
            float offset = i * (previewSize + previewGap);
            previewObjects[i].setRect(startX + (sidebarWidth - pairWidth) / 2f + offset, rowY, previewSize, previewSize,
                    zoomX + (cell * zoom - pairWidth) / 2f + offset, rowYZoom, previewSize, previewSize);
        }

        // walls one cell thick, high enough for objects dropped from above
        physicsBorderBottom.setRect(-cell, -cell, gridWidth + 2 * cell, cell);
        physicsBorderLeft.setRect(-cell, 0, cell, gridHeight * 3);
        physicsBorderRight.setRect(gridWidth, 0, cell, gridHeight * 3);
    }

    /**
     * A point in its unzoomed and zoomed form.
     */
    public static class PosValue {
        public final Vector2 normalPos = new Vector2();
        public final Vector2 zoomPos = new Vector2();

        public final void setPos(float x, float y) {
            setPos(x, y, x, y);
        }

        public final void setPos(float x, float y, float zoomX, float zoomY) {
            normalPos.set(x, y);
            zoomPos.set(zoomX, zoomY);
        }

        public final Vector2 pos() {
            return pos(Prefs.zoom);
        }

        public final Vector2 pos(boolean zoom) {
            return zoom ? zoomPos : normalPos;
        }

        public final Vector2 normal() {
            return normalPos;
        }
    }

    /**
     * A rectangle (lower left corner and size) in its unzoomed and zoomed form.
     */
    public static class PosValueWithSize extends PosValue {
        public final Vector2 normalSize = new Vector2();
        public final Vector2 zoomSize = new Vector2();
        /**
         * The unzoomed rectangle, measured from the safe area's lower left corner.
         */
        public final Rectangle bounds = new Rectangle();

        public final void setRect(float x, float y, float width, float height) {
            setRect(x, y, width, height, x, y, width, height);
        }

        public final void setRect(float x, float y, float width, float height, float zoomX, float zoomY, float zoomWidth, float zoomHeight) {
            setPos(x, y, zoomX, zoomY);
            normalSize.set(width, height);
            zoomSize.set(zoomWidth, zoomHeight);
            bounds.set(x - SingletonAbstract.safeInsetLeft, y - SingletonAbstract.safeInsetBottom, width, height);
        }

        public final Vector2 size() {
            return size(Prefs.zoom);
        }

        public final Vector2 size(boolean zoom) {
            return zoom ? zoomSize : normalSize;
        }

        public final Vector2 sizeNormal() {
            return normalSize;
        }

        public final float getRight(boolean zoom) {
            return pos(zoom).x + size(zoom).x;
        }
    }
}
