/*
 * Checks that a locale-change broadcast makes the main screen start the launcher in a cleared
 * task, and that a finished main screen no longer reacts to it. The queue of recorded activity
 * starts is drained before the first broadcast, so each read of it shows only what a broadcast
 * started.
 */
package com.chat.luck.tabi.bview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.TabiActStart;

import host.TabiHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: a change of the system language starts the app again from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    @After
    public void stop() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    private static TabiActMain main(Activity screen) {
        // Steps through launcher and sign-in screens until the main screen appears; a null from
        // next ends the loop and returns null.
        while (screen != null && !(screen instanceof TabiActMain)) {
            screen = TabiHost.next(10_000);
        }
        return (TabiActMain) screen;
    }

    @Test
    public void theMainScreenRestartsTheAppOnALanguageChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TabiHost.startServer();
        TabiActMain main = main(TabiHost.launch());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the broadcast starts
        }
        // Sends the system's locale-change broadcast; settle gives the receiver time to run.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TabiHost.settle(200);
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(TabiActStart.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // the old task goes (its main screen lets go of the receiver) and the launcher signs in again
        main.finish();
        TabiActMain again = main(TabiHost.start(launcher));
        // The new main screen is finished too, so no main screen is left to answer the second
        // broadcast.
        again.finish();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TabiHost.settle(200);
        // Nothing was started, so neither finished main screen still reacts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
