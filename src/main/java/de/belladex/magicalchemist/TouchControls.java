package de.belladex.magicalchemist;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.SingletonAbstract;

/**
 * Handles touch input for game controls including drag detection
 * and direction mapping for object movement
 */
class TouchControls {
    public final Singleton singleton;
    public final ScreenGame screen;
    public final Vector2 lastTouch;

    // Drag detection thresholds
    public final float horizontalThreshold;
    public final float verticalThreshold;

    public boolean isDragging;

    /**
     * Motion enabled means shorter drag steps. For example, with unit 10: 15/35 px instead of
     * 48/75 px.
     */
    public TouchControls(ScreenGame screen) {
        singleton = Singleton.getInstance();
        this.screen = screen;
        lastTouch = new Vector2(-1, -1);

        // Set threshold values based on motion preference
        float baseThresholdX = singleton.getPrefs().motionEnabled ? 1.5f : 4.8f;
        float baseThresholdY = singleton.getPrefs().motionEnabled ? 3.5f : 7.5f;
        horizontalThreshold = SingletonAbstract.unit * baseThresholdX;
        verticalThreshold = SingletonAbstract.unit * baseThresholdY;
    }

    /**
     * Handle keyboard input
     */
    public void handleKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.SPACE:
            case Input.Keys.DOWN:
                screen.layerObjects.controlDownNewObjects();
                break;
            case Input.Keys.UP:
                screen.layerObjects.controlRotateNewObjects();
                break;
            case Input.Keys.LEFT:
                screen.layerObjects.controlMoveNewObjects(-1f);
                break;
            case Input.Keys.RIGHT:
                screen.layerObjects.controlMoveNewObjects(1f);
                break;
        }
    }

    /**
     * Handle initial touch down event
     */
    public boolean touchDown(float x, float y, int pointer) {
        // Reset before any early return so a rejected press can never drag. lastTouch is stored
        // even for rejected presses.
        isDragging = false;
        lastTouch.set(x, y);

        // Only handle primary touch
        if (pointer > 0)
            return false;

        // Ignore touches in the top bar area
        if (y > screen.topBar.getY()) {
            return false;
        }

        // Check if input is blocked
        if (isInputBlocked()) {
            return false;
        }

        // Start dragging and touch emitter
        isDragging = true;
        screen.layerEmitter.startTouchEmitter(x, y);
        return true;
    }

    /**
     * Handle touch drag event with direction detection
     */
    public boolean touchDragged(float x, float y, int pointer) {
        // Skip if not dragging or multi-touch
        if (!isDragging || pointer > 0) {
            return false;
        }

        // Check if input is blocked
        if (isInputBlocked()) {
            return false;
        }

        // The emitter follows the finger even while the screen is not touchable.
        screen.layerEmitter.setTouchEmitter(x, y);

        // Ignore drags while the screen is not touchable
        if (!screen.isTouchable()) {
            return false;
        }

        // Calculate drag distances
        float dx = x - lastTouch.x;
        float dy = y - lastTouch.y;
        float dragX = Math.abs(dx);
        float dragY = Math.abs(dy);

        // Handle touches in top bar area
        if (y > screen.topBar.getY()) {
            // Dragging into the bar only moves the reference point; no move is made.
            lastTouch.set(x, y);
            return true;
        }

        // Determine primary drag direction
        if (dragX > dragY) {
            // Horizontal movement
            if (dragX > horizontalThreshold) {
                // Resetting the reference makes a long drag produce one step per threshold
                // distance covered.
                lastTouch.set(x, y);
                screen.layerObjects.controlMoveNewObjects(dx < 0 ? -1f : 1f);
            }
        } else {
            // Vertical movement
            if (dragY > verticalThreshold) {
                lastTouch.set(x, y);
                // Downward drags (y decreasing) drop the objects; upward drags rotate them.
                if (dy < 0)
                    screen.layerObjects.controlDownNewObjects();
                else
                    screen.layerObjects.controlRotateNewObjects();
            }
        }

        return true;
    }

    /**
     * Handle touch up event
     */
    public boolean touchUp(int pointer) {
        // Only handle primary touch and check if input is allowed
        if (pointer > 0 || isInputBlocked()) {
            return false;
        }

        screen.layerEmitter.stopTouchEmitter();
        return true;
    }

    /**
     * Check if input should be blocked based on screen state
     */
    public final boolean isInputBlocked() {
        return screen.playfield == null ||
                screen.layerEmitter == null ||
                screen.paused ||
                singleton.getAssets().getManager() == null ||
                !screen.isScreenTransitionFinish();
    }
}
