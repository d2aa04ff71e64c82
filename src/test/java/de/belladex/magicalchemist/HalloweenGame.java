package de.belladex.magicalchemist;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.GlThreadDriver;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The Halloween program started from AndroidLauncher as on a phone, driven frame by frame, with taps on its real actors. */
public class HalloweenGame {
    public final ActivityController<AndroidLauncher> controller;
    public final GlThreadDriver driver;
    public final GameAbstract game;

    private HalloweenGame() throws ReflectiveOperationException {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        driver = new GlThreadDriver(controller.get(), 480, 800);
        game = (GameAbstract) Gdx.app.getApplicationListener();
    }

    /** Starts the program and drives it until the menu is up and its buttons are in place. */
    public static HalloweenGame startToMenu() throws ReflectiveOperationException {
        HalloweenGame run = new HalloweenGame();
        run.until(() -> run.game.currentScreen instanceof ScreenMenuHalloween, 600);
        run.frames(200);
        return run;
    }

    public ScreenAbstract screen() {
        return game.currentScreen;
    }

    public void frames(int count) throws IllegalAccessException {
        driver.frames(count);
    }

    /** Drives frames until the condition holds; fails after max frames. */
    public void until(BooleanSupplier condition, int max) throws IllegalAccessException {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            driver.frames(1);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached after " + max + " frames; screen " + game.currentScreen);
        }
    }

    /** Where the actor's centre is on the device screen (pixels from the top left). */
    public Vector2 onScreen(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    /** A finger tap on the actor's centre, then a few frames. */
    public void tap(Actor actor) throws IllegalAccessException {
        Vector2 point = onScreen(actor);
        driver.tap(point.x, point.y);
        frames(3);
    }

    /** A finger drag from one screen point to another in steps, one frame apart. */
    public void drag(float fromX, float fromY, float toX, float toY, int steps) throws IllegalAccessException {
        driver.touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frames(1);
        for (int i = 1; i <= steps; i++) {
            driver.touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
            frames(1);
        }
        driver.touch(MotionEvent.ACTION_UP, toX, toY);
        frames(3);
    }
}
