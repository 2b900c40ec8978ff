package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.DebugFlags;
import com.chat.base.tabi.TabiApplication;
import server.TabiServer;

/**
 * Plays the host's part for the app under Robolectric: the app's server stand-in on the port of the
 * app's BASE_URL setting, the launcher activity as the manifest declares it, and each activity that
 * the app starts. Robolectric keeps the started intents; the host creates the activities.
 */
public final class TabiHost {

    /**
     * Public and reassignable: tests stop it and set it to null to play a server that is gone.
     */
    public static TabiServer server;
    /** The activities created and not yet destroyed; one that finishes is destroyed, as Android does. */
    private static final List<ActivityController<? extends Activity>> alive = new ArrayList<>();
    /** While set, the alive activities are stopped (background()). */
    private static boolean inBackground;

    private TabiHost() {
    }

    /** Starts the server stand-in where the app's setting points (the app's Retrofit reads it once). */
    public static TabiServer startServer() throws Exception {
        // The port is taken from BASE_URL; a URL ending in ":8080" gives 8080, and one without a
        // port gives -1.
        server = TabiServer.start(URI.create(DebugFlags.BASE_URL).getPort());
        return server;
    }

    /** Stops the server stand-in and ends the app's activities still open. */
    public static void stopServer() {
        closeScreens();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Destroys the screens the host created, so that none of them (nor its observers of the app's
     * static event bus) outlives the test.
     */
    public static void closeScreens() {
        // Only finish is called here; destroyFinished then takes each one through the lifecycle
        // steps its state needs.
        alive.forEach(c -> c.get().finish());
        destroyFinished();
        // Cleared so that the next start does not restart screens as if coming from the
        // background.
        inBackground = false;
    }

    /** Starts the app the way a user does: the launcher intent of the manifest. */
    public static Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // A fresh start: no earlier test's screen is left, and the app's count of started activities is 0.
        closeScreens();
        TabiApplication.taiActCount.set(0);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(launcher);
    }

    /** Launches the app and creates each screen it opens until its main screen (null if it never gets there). */
    public static Activity toMain() {
        Activity screen = launch();
        while (screen != null && !(screen instanceof com.chat.luck.tabi.TabiActMain)) {
            screen = next(10_000);
        }
        return screen;
    }

    public static Activity start(Intent intent) {
        ActivityController<? extends Activity> running = aliveSingleTask(intent);
        if (running != null) {
            // As Android does: the screens above it finish, and it gets the intent (from the background, restarted).
            alive.subList(alive.indexOf(running) + 1, alive.size()).forEach(c -> c.get().finish());
            destroyFinished();
            (inBackground ? running.restart() : running.pause()).newIntent(intent).resume();
            inBackground = false;
            settle(100);
            return running.get();
        }
        try {
            // The intent must name its component; a class that is not an Activity fails the cast.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() creates the activity and brings it to resumed and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            alive.add(controller);
            settle(100);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The alive instance of the intent's activity when the manifest makes it single-task, else null. */
    private static ActivityController<? extends Activity> aliveSingleTask(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> c : alive) {
                    // A finishing instance is never reused.
                    if (c.get().getClass().getName().equals(info.name) && !c.get().isFinishing()) {
                        return c;
                    }
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (running the main looper) for the app to start an activity, and creates it. */
    public static Activity next(long timeoutMs) {
        Intent[] intent = new Intent[1];
        // The assignment inside the condition keeps the intent; each poll takes at most one queued
        // intent.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        // Null when the time ran out before the app started anything.
        return intent[0] == null ? null : start(intent[0]);
    }

    /** Runs the main looper while other threads (network, Rx) work, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling runs the looper's due work; destroyFinished then ends activities finished by
            // that work before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            destroyFinished();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so even a timeout of 0 tests the
            // condition once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause lets network and Rx threads progress between polls.
            sleep(10);
        }
    }

    private static void destroyFinished() {
        // A copy is iterated because the loop removes entries from alive.
        for (ActivityController<? extends Activity> c : new ArrayList<>(alive)) {
            if (c.get().isFinishing()) {
                alive.remove(c);
                (inBackground ? c : c.pause().stop()).destroy();
            }
        }
    }

    /** Sends the app to the background (every live activity stopped) or brings it back. */
    public static void background(boolean background) {
        inBackground = background;
        for (ActivityController<? extends Activity> controller : alive) {
            if (background) {
                controller.pause().stop();
            } else {
                controller.start().resume();
            }
        }
        settle(100);
    }

    public static void settle(long ms) {
        // The condition never holds, so this always runs the looper for the full time in real
        // time.
        waitFor(() -> false, ms);
    }

    /** Moves the app's clock on, running what it had posted for that time. */
    public static void advance(long ms) {
        // Unlike settle, this advances the looper's clock without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
