package de.belladex.magicalchemist;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.GlThreadDriver;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** Drives frames until the condition holds, also in real time (libGDX's Timer runs on the wall clock); fails after maxMillis. */
    public void untilRealTime(BooleanSupplier condition, long maxMillis) throws IllegalAccessException, InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            driver.frames(1);
        }
        until(condition, 1);
    }

    /** The first actor of the type on the current screen's stage that passes the test (depth first), or null. */
    public <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        return find(game.currentScreen.stage.getRoot(), type, test);
    }

    public static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> test) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor) && test.test(type.cast(actor))) {
                return type.cast(actor);
            }
            T found = actor instanceof Group ? find((Group) actor, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on an actor in a scrolled list, once its pane has scrolled it into view. */
    public void tapInList(Actor actor) throws IllegalAccessException {
        Actor pane = actor;
        while (!(pane instanceof ScrollPane)) {
            pane = pane.getParent();
        }
        Vector2 corner = actor.localToAscendantCoordinates(((ScrollPane) pane).getActor(), new Vector2());
        ((ScrollPane) pane).scrollTo(corner.x, corner.y, actor.getWidth(), actor.getHeight(), false, true);
        ((ScrollPane) pane).updateVisualScroll();
        frames(2);
        tap(actor);
    }

    /** The open message box as "title#text" ("" when none is open). */
    public String message() {
        Array<MessageGroup> open = game.singleton.getMessageBox().groups;
        return open.isEmpty() ? "" : open.peek().titleLabel.getText() + "#" + open.peek().messageLabel.getText();
    }

    /** Taps the open message's button with this text. */
    public void tapMessageButton(String text) throws IllegalAccessException {
        tap(find(game.singleton.getMessageBox().groups.peek(), ExtendedButtonLabel.class, button -> button.label.getText().equals(text)));
    }

    /** Starts the game servers' stand-in, waiting while another run holds its ports; stop it when done. */
    public static standin.servers.GameServers servers() throws Exception {
        for (int i = 0; ; i++) {
            try {
                standin.servers.GameServers servers = new standin.servers.GameServers();
                servers.start();
                return servers;
            } catch (java.net.BindException e) {
                if (i == 60) throw e;
                Thread.sleep(2000);
            }
        }
    }
}
