package com.chat.luck.tabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chat.base.tabi.tbean.base.TabiBasicData;

import app.dialog.MessageDialog;
import app.dialog.RatingDialog;
import app.dialog2.PolicyDialog;
import app.util.AppUtils;
import app.util.SpUtil;
import app.util.UserDataCache;

import host.TabiHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J35: the prompts of the main screen: policy on first run, update check, rating. */
@RunWith(RobolectricTestRunner.class)
public class StartPromptsTest {

    @After
    public void stop() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    /**
     * This counts every dialog of the type shown during the test, whether or not it is still
     * showing.
     */
    private static long shown(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    /** The store app answers the market link. */
    private static Intent market(Application app) {
        // Without this resolve info, the shadow package manager finds no activity for the market
        // link.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                .setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, info);
        return store;
    }

    @Test
    public void thePolicyShowsOnTheFirstRunOnlyAndNoUpdateIsOfferedForTheSameVersion() throws Exception {
        TabiHost.startServer();
        Activity screen = TabiHost.toMain();
        assertEquals(1, shown(PolicyDialog.class));
        Dialog policy = ShadowDialog.getShownDialogs().stream().filter(PolicyDialog.class::isInstance).findFirst().get();
        assertTrue(policy.isShowing());
        // the server's version is the app's own
        assertEquals(UserDataCache.getInstance().getAppVersion(), UserDataCache.getInstance().getBasicData().getVersionName());
        assertEquals(0, shown(MessageDialog.class));

        policy.findViewById(R.id.buttonClose).performClick();
        assertFalse(policy.isShowing());
        screen.finish();
        // Opening the main screen again must not show a second policy dialog, so the count stays
        // at 1.
        TabiHost.start(new Intent(RuntimeEnvironment.getApplication(), TabiActMain.class));
        assertEquals(1, shown(PolicyDialog.class));
    }

    @Test
    public void aNewerServerVersionOffersTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        Intent store = market(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserDataCache.getInstance().setBasicData(new TabiBasicData());
        UserDataCache.getInstance().getBasicData().setVersionName("1.0.0");
        // The same version with the toast requested gives "already latest" and no dialog.
        AppUtils.checkAppUpdate(screen, true);
        assertEquals(app.getString(R.string.already_latest_version), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // older, or newer only past the app's own parts: nothing, and no toast unless asked
        for (String version : new String[]{"0.9.9", "1.0.0.1"}) {
            UserDataCache.getInstance().getBasicData().setVersionName(version);
            AppUtils.checkAppUpdate(screen, false);
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Only the first, requested check made a toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // A third part above the app's own offers the update, and confirming it opens the store
        // link.
        UserDataCache.getInstance().getBasicData().setVersionName("1.0.10");
        AppUtils.checkAppUpdate(screen, false);
        MessageDialog update = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_update_title), update.titleView.getText().toString());
        update.confirmButton.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(store.getData(), opened.getData());
        assertEquals("com.android.vending", opened.getPackage());
    }

    @Test
    public void theRatingPromptComesOncePerDayUntilRated() {
        Application app = RuntimeEnvironment.getApplication();
        Intent store = market(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A second argument below 30 shows nothing; 30 shows the prompt.
        RatingDialog.showIfEligible(screen, 29);
        assertNull(ShadowDialog.getLatestDialog());

        RatingDialog.showIfEligible(screen, 30);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.ratingBar.setRating(3);
        // A rating under 4 shows the comment input, and 5 hides it again.
        assertEquals(View.VISIBLE, rating.commentInput.getVisibility());
        rating.ratingBar.setRating(5);
        assertEquals(View.GONE, rating.commentInput.getVisibility());
        rating.findViewById(R.id.m).performClick();
        assertFalse(rating.isShowing());
        // The same day, even at 60, it does not come back.
        RatingDialog.showIfEligible(screen, 60);
        assertEquals(1, shown(RatingDialog.class));

        // a day later it comes again; rated 4 or more it opens the store and never comes back
        SpUtil.saveLong(screen, "tb_rating_dialog_pop_today", System.currentTimeMillis() - 24 * 3600 * 1000L);
        RatingDialog.showIfEligible(screen, 60);
        rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, shown(RatingDialog.class));
        rating.ratingBar.setRating(4);
        rating.findViewById(R.id.u).performClick();
        assertEquals(app.getString(R.string.K), ShadowToast.getTextOfLatestToast());
        assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());
        SpUtil.saveLong(screen, "tb_rating_dialog_pop_today", System.currentTimeMillis() - 24 * 3600 * 1000L);
        RatingDialog.showIfEligible(screen, 60);
        // After a rating of 4, a day later still shows nothing, so the count stays at 2.
        assertEquals(2, shown(RatingDialog.class));
    }
}
