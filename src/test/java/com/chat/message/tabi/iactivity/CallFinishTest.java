/*
 * Tests the call summary screen by opening it through TabiActVideChatFinish.callLaunch with a JSON
 * detail string, the way finish() builds it. The tests then check the summary figures, the host
 * list, a clickable view that hides after its click, and the rating dialog. rating() waits until
 * Robolectric's latest dialog is a RatingDialog and returns it. The star count then decides
 * whether the comment field shows and whether a store page is opened. The duration given to
 * finish() is the only input the tests vary: 45 leads to a rating dialog and 29 does not.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.luck.tabi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.RatingDialog;

/** J15: the finish screen of a call, opened the way the call screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CallFinishTest extends CallJobBase {

    private TabiActVideChatFinish finish(long duration) {
        // Only duration changes between tests. The first test expects balance 12 to reach the
        // cached user and callDiamond 48 to show on screen.
        String detail = "{\"balance\":12,\"callDiamond\":48,\"duration\":" + duration + ",\"giftDiamond\":0,\"remark\":\"Lucia\"}";
        TabiActVideChatFinish.callLaunch(detail, 20001L, "", "Lucia", true, false);
        return next(TabiActVideChatFinish.class, 3_000);
    }

    private RatingDialog rating() {
        // ShadowDialog reports only the most recently shown dialog, so the wait ends once the
        // rating dialog is the newest one.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog, 4_000));
        return (RatingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSummaryShowsTheCallTheNewBalanceHostsToCallNextAndFollows() {
        TabiActVideChatFinish finish = finish(45);
        assertEquals(12, balance());
        assertEquals("48", ((TextView) finish.findViewById(R.id.A1)).getText().toString());
        RecyclerView hosts = finish.findViewById(R.id.j2);
        // The list may be filled after the screen opens, so the test waits for an adapter with at
        // least one row instead of reading it at once.
        assertTrue(await(() -> hosts.getAdapter() != null && hosts.getAdapter().getItemCount() > 0, 5_000));
        assertTrue(await(() -> finish.findViewById(R.id.G0).getVisibility() == View.VISIBLE, 3_000));
        click(finish, R.id.G0);
        assertTrue(await(() -> finish.findViewById(R.id.G0).getVisibility() == View.GONE, 3_000));
        assertEquals(finish.getString(R.string.R), lastToast());
        rating();
    }

    @Test
    public void fewerThanFourStarsAskForACommentAndStayInTheApp() {
        finish(45);
        RatingDialog dialog = rating();
        dialog.ratingBar.setRating(3);
        assertEquals(View.VISIBLE, dialog.commentInput.getVisibility());
        dialog.findViewById(R.id.u).performClick();
        assertFalse(dialog.isShowing());
        // A null next started activity means nothing was launched after the dialog closed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fourStarsOrMoreOpenTheStorePage() {
        TabiActVideChatFinish first = finish(45);
        // a device with a browser but without the Play Store app
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Robolectric's package manager resolves nothing unless told to, so this entry makes the
        // store URL for this package resolve to a browser activity.
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + first.getPackageName())), browser);
        RatingDialog dialog = rating();
        dialog.ratingBar.setRating(5);
        assertEquals(View.GONE, dialog.commentInput.getVisibility());
        dialog.findViewById(R.id.u).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the action and the presence of the package name in the data are checked, so any URI
        // form that contains the package passes.
        assertTrue(store.getDataString().contains(first.getPackageName()));
    }

    @Test
    public void aCallShorterThanThirtySecondsIsNotRated() {
        finish(29);
        // The wait is expected to time out: with 29 seconds no rating dialog appears, while 45 in
        // the other tests brings one.
        assertFalse(await(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog, 3_000));
    }
}
