/*
 * Drives the game's Android backend by hand from the test thread. The constructor launches the
 * activity, then hands AndroidGraphics reflection proxies for GL10 and GL20, followed by the
 * surface-created and surface-changed calls a GL thread would make. Each frame() pins the
 * backend's last frame time one FRAME back, renders once, then drains the main looper so posted
 * callbacks run. launch() builds a host; tap, seconds and runUntil advance the game only through
 * frame(), while withFrames renders on a helper thread for steps that block the calling thread.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalvelix.birdpuzzle.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.game.BirdPuzzleGame;

/**
 * Test-side host: launches AndroidLauncher under Robolectric and plays the GL thread that nothing
 * plays here (surface, size, frames of 1/30 s game time), with touches at stage coordinates on the
 * 720x1280 world. GL itself is a stand-in that draws nothing.
 */
public final class GameHost {
    /**
     * Game time per frame in seconds; seconds() rounds up to whole frames, so 0.05 s is 1.5 frames
     * and plays 2.
     */
    public static final float FRAME = 1 / 30f;
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    private final GL10 gl10;

    private GameHost() {
        // Every data source reports a 1000 ms duration, so Robolectric's MediaPlayer shadow has
        // media info for any sound or music the game opens.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() runs create, start and resume, so AndroidLauncher has already set Gdx.graphics
        // when it is cast below.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        // The GL10 proxy answers only glGetString with a version string; every other call gets the
        // value zero() picks for its return type.
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (p, m, a) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0" : zero(m.getReturnType()));
        // The calls follow a GL thread's order; the 720x1280 size is the screen height that tap()
        // assumes when it flips y.
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(gl20());
        graphics.onSurfaceChanged(gl10, 720, 1280);
    }

    /** Starts the game and plays frames until the splash has handed over to the menu or a level. */
    public static GameHost launch() {
        GameHost host = new GameHost();
        // Done means a game exists and its screen is set and is not the SplashScreen; with no
        // frame limit, only runUntil's 120 s cap ends a start that hangs.
        host.runUntil(() -> game() != null && game().getScreen() != null
                && !(game().getScreen() instanceof app.level.SplashScreen), Integer.MAX_VALUE);
        // Two more frames let the new screen render before tests act on it.
        host.frames(2);
        return host;
    }

    /** Stores int preferences (key, value, key, value...), then launches. */
    public static GameHost launchWith(Object... prefs) {
        // This is the same preferences file StartGame reads, written before the activity exists so
        // the game starts with these values.
        android.content.SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.zalvelix.birdpuzzle.v2.playerprefs", 0).edit();
        // Arguments pair as key then value; an odd count makes prefs[i + 1] throw, and a
        // non-String key or non-Integer value throws ClassCastException.
        for (int i = 0; i < prefs.length; i += 2) {
            editor.putInt((String) prefs[i], (Integer) prefs[i + 1]);
        }
        // commit() writes synchronously, so the values are stored before launch() builds the
        // activity.
        editor.commit();
        return launch();
    }

    public static BirdPuzzleGame game() {
        return BirdPuzzleGame.getInstance();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    public void seconds(float seconds) {
        frames((int) Math.ceil(seconds / FRAME));
    }

    /** Plays frames until done, for at most maxFrames frames and 120 s. */
    public void runUntil(BooleanSupplier done, int maxFrames) {
        // The wall-clock deadline is separate from game time, so a condition that never comes true
        // still fails within 120 s.
        long end = System.currentTimeMillis() + 120_000;
        for (int i = 0; i < maxFrames && !done.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            frame();
        }
        // Checked again after the loop, so a condition met on the last allowed frame passes;
        // otherwise the test fails with AssertionError.
        if (!done.getAsBoolean()) {
            throw new AssertionError("not reached");
        }
    }

    private void frame() {
        try {
            // libGDX takes the frame delta from lastFrameTime, so setting it one FRAME before now
            // makes each onDrawFrame see about 1/30 s however fast the test runs.
            Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            last.setAccessible(true);
            last.setLong(graphics, System.nanoTime() - (long) (FRAME * 1e9));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        graphics.onDrawFrame(gl10);
        // Idling the main looper runs queued Handler posts, such as the ad SDKs' init callbacks,
        // between frames.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at a point of the 720x1280 stage, delivered on the next frame. */
    public void tap(float x, float y) {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        // Stage y grows upward and screen y downward, so stage (100, 200) becomes screen (100,
        // 1080).
        float screenY = 1280 - y;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, screenY, 0));
        // libGDX queues touches and handles them during a frame; a frame between down and up makes
        // the stage see a separate press and release.
        frame();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, screenY, 0));
        frame();
    }

    /** A tap on the middle of an actor that is on the stage. */
    public void tap(Actor actor) {
        // The actor's middle in its own coordinates is converted through its parents into the
        // stage coordinates that tap(float, float) takes.
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(middle.x, middle.y);
    }

    /** Runs an activity step that waits for the GL thread, playing frames beside it until it ends. */
    public void withFrames(Runnable step) {
        // Unlike frame(), this loop neither pins lastFrameTime nor idles the looper, so frames run
        // on wall-clock deltas every 5 ms. A RuntimeException from one frame is dropped so the
        // loop goes on.
        Thread player = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    graphics.onDrawFrame(gl10);
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException ignored) {
                }
            }
        });
        player.start();
        try {
            step.run();
        } finally {
            // Interrupt, then join, so no frame is still drawing when the caller continues; an
            // interrupt during sleep ends the loop through the InterruptedException branch.
            player.interrupt();
            try {
                player.join();
            } catch (InterruptedException e) {
                // join() was interrupted, so the caller's interrupt flag is restored.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Gives false or 0 for boolean, int, long and float return types, and null for void and other
     * object types.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }

    private static GL20 gl20() {
        // Ids start at 1, so each created shader, program, buffer or texture gets a distinct
        // non-zero handle; GL reads 0 as no object.
        AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
            String name = m.getName();
            if (name.equals("glGetString")) return "OpenGL ES 2.0";
            // && binds tighter than ||, so every glCreate* method gets an id, while a glGen*
            // method gets one only when it returns an int.
            if (name.startsWith("glCreate") || name.startsWith("glGen") && m.getReturnType() == int.class) return ids.getAndIncrement();
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            // Writes 1 into the result buffer for compile and link status queries, so shader and
            // program checks see success.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) a[2]).put(0, 1);
            }
            // Reports a 4096 maximum texture size to code that queries it.
            if (name.equals("glGetIntegerv") && (int) a[0] == GL20.GL_MAX_TEXTURE_SIZE) ((IntBuffer) a[1]).put(0, 4096);
            return zero(m.getReturnType());
        });
    }
}
