// Stand-in for cocos2d-android's CCDirector (the engine is served by no registry). Plain: it holds
// the running scene and ticks it on the main looper (android.os.Handler on Looper.getMainLooper(),
// so a test's looper clock drives it) once per animation interval: scene changes asked for during a
// frame happen at the start of the next one (old scene onExit and cleanup, new scene onEnter, then
// onEnterTransitionDidFinish unless a transition runs), then timers, updates and actions advance.
// It hands the view's touches to the touch-enabled layers and menus of the running scene. Nothing
// is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.transitions.CCFlipXTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    /** The activity of the view; set by the CCGLSurfaceView constructor. */
    public static Activity theApp;

    private static CCDirector shared;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private CCScene runningScene, nextScene;
    private boolean landscape, displayFPS, animating;
    private double interval = 1 / 60.0;
    private long lastTime;
    private final Runnable frame = new Runnable() {
        public void run() {
            if (!animating) return;
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTime) / 1000f;
            lastTime = now;
            drawScene(dt);
            if (animating) handler.postDelayed(this, Math.max(1, (long) (interval * 1000)));
        }
    };

    public static CCDirector sharedDirector() {
        if (shared == null) shared = new CCDirector();
        return shared;
    }

    public Activity getActivity() {
        return theApp;
    }

    public boolean attachInView(View v) {
        view = v;
        startAnimation();
        return true;
    }

    public void setLandscape(boolean on) {
        landscape = on;
    }

    public void setDisplayFPS(boolean on) {
        displayFPS = on;
    }

    public void setAnimationInterval(double seconds) {
        interval = seconds;
    }

    /** The size of the screen, its long side vertical unless landscape was set. */
    public CGSize winSize() {
        DisplayMetrics m = (view != null ? view.getResources() : theApp.getResources()).getDisplayMetrics();
        float small = Math.min(m.widthPixels, m.heightPixels), large = Math.max(m.widthPixels, m.heightPixels);
        return landscape ? CGSize.make(large, small) : CGSize.make(small, large);
    }

    /** View coordinates (y down) to GL coordinates (y up). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.make(p.x, winSize().height - p.y);
    }

    public void runWithScene(CCScene scene) {
        nextScene = scene;
        startAnimation();
    }

    public void replaceScene(CCScene scene) {
        nextScene = scene;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    /** No layer of this game takes keys, so key events stay unhandled here. */
    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public void onPause() {
        animating = false;
        handler.removeCallbacks(frame);
    }

    public void onResume() {
        startAnimation();
    }

    public void end() {
        onPause();
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
    }

    private void startAnimation() {
        if (animating) return;
        animating = true;
        lastTime = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    private void drawScene(float dt) {
        if (nextScene != null) {
            CCScene old = runningScene, next = nextScene;
            nextScene = null;
            if (old != null) {
                old.onExit();
                old.cleanup();
            }
            runningScene = next;
            next.onEnter();
            if (!(next instanceof CCFlipXTransition)) next.onEnterTransitionDidFinish();
        }
        if (runningScene != null) runningScene.tick(dt);
    }

    /** Called by a transition when it is over: the incoming scene becomes the running one. */
    public void transitionDidFinish(CCFlipXTransition transition, CCScene in) {
        if (runningScene != transition) return;
        transition.cleanup();
        runningScene = in;
        in.onEnterTransitionDidFinish();
    }

    /**
     * Gives a touch to the touch-enabled layers of the running scene, menus first, then the others
     * from the top-most down, until one claims it by returning true.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (runningScene == null || runningScene instanceof CCFlipXTransition) return false;
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collect(runningScene, layers);
        List<CCLayer> ordered = new ArrayList<CCLayer>();
        for (CCLayer l : layers) if (l instanceof CCMenu) ordered.add(l);
        for (CCLayer l : layers) if (!(l instanceof CCMenu)) ordered.add(l);
        for (CCLayer l : ordered) {
            boolean claimed;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    claimed = l.ccTouchesBegan(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    claimed = l.ccTouchesMoved(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    claimed = l.ccTouchesEnded(event);
                    break;
                default:
                    claimed = false;
            }
            if (claimed) return true;
        }
        return false;
    }

    /** Touch-enabled, running, visible layers below node, the last drawn first. */
    private static void collect(CCNode node, List<CCLayer> out) {
        if (!node.getVisible()) return;
        List<CCNode> children = node.getChildren();
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) collect(children.get(i), out);
        }
        if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled() && node.isRunning()) out.add((CCLayer) node);
    }
}
