package de.belladex.hasi;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in for the tests: does for an AndroidApplication activity (set up by Robolectric)
 * what a device's GL thread does, which Robolectric never starts. The constructor creates and
 * sizes the surface (the listener's create() and resize()); each frame runs the main looper for
 * FRAME_MILLIS of Robolectric's clock, then draws with libGDX seeing the same time step. Touches
 * and keys go into the game's view as on a device. Every media file gets media info (an hour of
 * music: a looping track that ends in Robolectric doubles its pending events on each loop), so
 * that MediaPlayer prepares the game's music. FileProvider forgets the files folder
 * of earlier tests (a device keeps one; Robolectric gives each test a new one).
 */
public class GlThreadDriver {

    public static final long FRAME_MILLIS = 16;

    private final AndroidApplication application;
    private final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);
    private final Field lastFrameTime;
    private long downTime;

    public GlThreadDriver(AndroidApplication application, int width, int height) throws ReflectiveOperationException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        this.application = application;
        graphics = (AndroidGraphics) application.getGraphics();
        lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglGetConfigs(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), configs, 1, new int[1]);
        graphics.onSurfaceCreated(gl, configs[0]);
        graphics.onSurfaceChanged(gl, width, height);
    }

    /** The surface takes a new size, as when the device turns (the activity handles that change itself). */
    public void resize(int width, int height) {
        graphics.onSurfaceChanged(gl, width, height);
    }

    /** Runs the main looper and draws, count times. */
    public void frames(int count) throws IllegalAccessException {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_MILLIS * 1000000);
            graphics.onDrawFrame(gl);
        }
    }

    /** One finger on the game's view: action is MotionEvent.ACTION_DOWN, _MOVE or _UP; x, y in view pixels from the top left. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A press and release at one point. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A key press and release (a KeyEvent keycode) through the activity, which hands it to the focused game view. */
    public void key(int keyCode) {
        application.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        application.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
