/*
 * Drives the About screen reached from the Me tab, using Robolectric and the local server that
 * TabiHost starts before each test and stops after it. openAbout walks from the launcher through
 * any sign-in screens to TabiActMain, opens the Me tab, drains the queue of recorded activity
 * starts and taps the About entry, so each later read of that queue sees only what an About entry
 * started. The tests check the intents for the legal pages and app settings, and check that logout
 * and deactivate clear the stored auth token and restart the launcher in a cleared task. A last
 * test sets an eight-byte signature on the package and checks the key-hash toast that the tenth
 * tap on the icon shows.
 */
package com.chat.luck.tabi.bme.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.chat.base.tabi.tactivity.TabiActWeb;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.TabiActStart;

import app.util.DebugFlags;
import app.util.SpUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import host.TabiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27: the About screen from the Me tab, and its way back to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    /**
     * Set by openAbout, so tests can check that the main screen finishes along with the About
     * screen; each call reassigns it, so it always holds the latest main screen.
     */
    private TabiActMain main;

    @Before
    public void startServer() throws Exception {
        TabiHost.startServer();
    }

    @After
    public void stop() {
        // Closes the screens before stopping the server, the reverse of the order the test set
        // them up in.
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    /** From the screen given (the launcher or a sign-in) to the About screen. */
    private Activity openAbout(Activity screen) {
        // Skips launcher and sign-in screens: each step takes the next screen from TabiHost, with
        // 10_000 as its limit, until a TabiActMain appears. A null screen ends the loop and leaves
        // main null, and the click below then throws.
        while (screen != null && !(screen instanceof TabiActMain)) {
            screen = TabiHost.next(10_000);
        }
        main = (TabiActMain) screen;
        // Opens the Me tab; settle lets its views and any pending launches run before the queue is
        // drained.
        main.findViewById(R.id.ll_say_hi_tab_say_hi).performClick();
        TabiHost.settle(300);
        // Empties every activity start recorded so far, so the next getNextStartedActivity returns
        // only what the About taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the taps below start
        }
        main.findViewById(R.id.taiSettingsAbout).performClick();
        // The About screen is expected to be the next screen after the tap.
        return TabiHost.next(5_000);
    }

    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void legalPagesAndAppSettingsOpen() throws Exception {
        Activity about = openAbout(TabiHost.launch());

        about.findViewById(R.id.taiUserAgreement).performClick();
        Intent page = nextIntent();
        // The User agreement entry passes its URL to the web screen under the pageUrl extra.
        assertEquals(DebugFlags.userAgreementUrl, page.getStringExtra("pageUrl"));
        // Starting the recorded intent by hand brings up the web screen, whose title and last
        // loaded URL are then checked.
        TabiActWeb web = (TabiActWeb) TabiHost.start(page);
        assertEquals(about.getString(R.string.taiUserAgreement), ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertEquals(DebugFlags.userAgreementUrl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Reads the page straight from the server to check that the URL serves the agreement text.
        try (InputStream in = new URL(DebugFlags.userAgreementUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("User agreement"));
        }

        about.findViewById(R.id.taiPrivacyPolicy).performClick();
        page = nextIntent();
        assertEquals(DebugFlags.privacyPolicyUrl, page.getStringExtra("pageUrl"));
        try (InputStream in = new URL(DebugFlags.privacyPolicyUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }

        about.findViewById(R.id.taiSettings).performClick();
        Intent settings = nextIntent();
        // The Settings entry opens the system app-details page, with this package as a package:
        // URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + about.getPackageName(), settings.getDataString());
    }

    @Test
    public void logoutAndDeactivateGoBackToTheLauncherWithTheSessionCleared() {
        Activity about = openAbout(TabiHost.launch());
        // Both entries go through the same confirm-and-restart path; each pass ends by signing in
        // again, so the second entry starts with a fresh token.
        int[] entries = {R.id.taiLogout, R.id.taiDeactivate};
        for (int entry : entries) {
            assertNotNull(SpUtil.getAuthToken());
            about.findViewById(entry).performClick();
            // Confirms in the latest dialog, which the entry's tap has just shown.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
            TabiHost.settle(300);
            assertTrue(about.isFinishing());
            assertTrue(main.isFinishing());
            assertNull(SpUtil.getAuthToken());
            Intent launcher = nextIntent();
            assertEquals(TabiActStart.class.getName(), launcher.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK makes Android clear the old task when the launcher starts.
            assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // the launcher signs in again
            about = openAbout(TabiHost.start(launcher));
        }
    }

    @Test
    public void tenTapsOnTheIconShowTheKeyHash() throws Exception {
        // Robolectric's mutable package info, so the signature set below is what the package
        // manager returns for this app.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4, 5, 6, 7, 8})};
        Activity about = TabiHost.start(new Intent(RuntimeEnvironment.getApplication(), TabiActAboutUs.class));
        // Nine taps must show no toast; the tenth is the first that does.
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.taiAppIcon).performClick();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.taiAppIcon).performClick();
        // Expected text: the Base64 form of the SHA-1 digest of the signature's bytes.
        String sha1 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray()));
        assertEquals(sha1, ShadowToast.getTextOfLatestToast());
        // more taps in the same three seconds show nothing more
        about.findViewById(R.id.taiAppIcon).performClick();
        // The eleventh tap adds no toast, so exactly one toast was shown in all.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
