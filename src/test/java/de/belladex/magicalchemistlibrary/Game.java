package de.belladex.magicalchemistlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The cocos2d program started as its caller starts it (extras "modus" and "adid"), Robolectric's
 * clock driving the engine, and touches put on the game view at a node's place.
 */
final class Game implements AutoCloseable {
    // The classes that keep the application in a static field from their first use; Robolectric
    // gives each test a new application.
    private static final String[] APP_USERS = {"CommercialScene", "CreditsScene", "EndLayer", "GameScene",
            "HighscoreScene", "LikeScene", "ManualScene", "MenuScene", "ObjectsLayer", "OptionsScene", "ScoreLayer",
            "SplashScene"};

    final ActivityController<MagicAlchemistLibraryActivity_> controller;
    final MagicAlchemistLibraryActivity_ activity;
    final MagicAlchemist app;

    /** Starts theme 1 to 4 and waits until the splash has shown the menu. */
    static Game start(int theme) throws Exception {
        Game game = new Game(theme);
        game.idle(3);
        return game;
    }

    /** Starts theme 1 to 4 (the splash begins). */
    Game(int theme) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicAlchemistLibraryActivity_.class)
                .putExtra("modus", theme).putExtra("adid", "test");
        controller = Robolectric.buildActivity(MagicAlchemistLibraryActivity_.class, intent);
        activity = controller.get();
        app = (MagicAlchemist) activity.getApplication();
        CCDirector.theApp = activity;
        for (String name : APP_USERS) {
            for (Field f : Class.forName(getClass().getPackage().getName() + "." + name).getDeclaredFields()) {
                if (f.getType() == MagicAlchemist.class && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, app);
                }
            }
        }
        controller.setup();
        idle(0.05);
    }

    /** Taps "new game" in the menu and waits for the board. */
    void newGame() {
        tap(find(scene(), CCMenuItemSprite.class, 1));
        idle(1);
    }

    /** Presses the back key and waits for the scene it leads to. */
    void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(2);
    }

    /** Puts a piece of the type (0 = none) on the board. */
    void put(int column, int row, int type) {
        app.board[row * 6 + column].type = type;
        app.board[row * 6 + column].updateTexture("");
    }

    /** Fills column 2 up to row 2 with pieces that do not fuse and drops the pair on it. */
    void endGame() {
        for (int row = 2; row < 9; row++) put(2, row, row % 2 + 1);
        app.sideSlots[0].type = 5;
        app.sideSlots[1].type = 6;
        swipe(0, -60);
        idle(4);
    }

    void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    CCScene scene() {
        return CCDirector.sharedDirector().getRunningScene();
    }

    String text(int id) {
        return activity.getResources().getString(id);
    }

    /** Taps the node (a menu item) where it is on the screen, then runs the clock for a second. */
    void tap(CCNode node) {
        CGPoint p = node.getWorldPosition();
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(MotionEvent.ACTION_UP, p.x, p.y);
        idle(1);
    }

    /** A swipe on the board from its centre by (dx, dy) in GL coordinates (y up). */
    void swipe(float dx, float dy) {
        float x = app.screenWidth / 2, y = app.screenHeight / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(0.5);
    }

    void touch(int action, float glX, float glY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, glX, app.screenHeight - glY, 0);
        activity.glView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The first node below root (depth first) with the given class and tag. */
    static <T extends CCNode> T find(CCNode root, Class<T> type, int tag) {
        if (type.isInstance(root) && root.getTag() == tag) return type.cast(root);
        if (root.getChildren() != null) {
            for (CCNode child : root.getChildren()) {
                T found = find(child, type, tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first label below root that shows text, or null. */
    static CCNode label(CCNode root, String text) {
        CharSequence shown = root instanceof CCLabel ? ((CCLabel) root).getString()
                : root instanceof CCBitmapFontAtlas ? ((CCBitmapFontAtlas) root).getString() : null;
        if (shown != null && shown.toString().equals(text)) return root;
        if (root.getChildren() != null) {
            for (CCNode child : root.getChildren()) {
                CCNode found = label(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void close() {
        controller.pause().stop().destroy();
    }
}
