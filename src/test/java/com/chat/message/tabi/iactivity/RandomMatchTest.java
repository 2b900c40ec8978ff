/*
 * Drives the random video match under Robolectric, from the main screen's match entry to the
 * result cards in the match activity. startMatching opens the match screen and stores it in match.
 * shown and card then read that field, so startMatching has to run first in every test. card polls
 * both result views until one has settled on a new nickname, and shown taps the skip button until
 * the wanted host comes up. The tests cover a heart from both sides opening a call, a host who
 * costs more than the balance, hosts following one another quickly with short videos, and the VIP
 * tips that replace a match.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chat.luck.tabi.R;
import com.chat.luck.tabi.bme.act.TabiActVideoMatch;
import com.chat.luck.tabi.bview.match.TabiVideoMatchResultView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.dialog.RechargeDialog2;
import app.dialog.VipPrivilegeDialog;
import app.message.voice.PreViewManager;
import app.util.SpUtil;
import host.TabiHost;

/** J8: the random match from the Hot page's match button; the server recommends Lucia (60), then Valentina (80). */
@RunWith(RobolectricTestRunner.class)
public class RandomMatchTest extends CallJobBase {

    /**
     * Set by startMatching and read by card() and the tests, so each test must call startMatching
     * before anything else.
     */
    private TabiActVideoMatch match;

    private TabiVideoMatchResultView startMatching(String expectedHost) {
        main.findViewById(R.id.matchLayout).performClick();
        // The click only records the start intent; next waits up to 3 s for it and creates the
        // match activity.
        match = next(TabiActVideoMatch.class, 3_000);
        click(match, R.id.tai_main_start_btn);
        // Passing null as the host accepts whichever host comes first.
        return shown(expectedHost, "");
    }

    /**
     * The result card showing that host (null: any), once its recommendation came (after the 6 s of matching);
     * hosts shown before it are skipped (the main screen's call banner asks the server for hosts too).
     */
    private TabiVideoMatchResultView shown(String nickName, String before) {
        // Up to ten cards are skipped. Each pass waits for a nickname other than the one just
        // seen, so every skip must bring a different host or the wait fails.
        for (int skips = 0; skips < 10; skips++) {
            TabiVideoMatchResultView card = card(before);
            String shown = ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString();
            if (nickName == null || shown.equals(nickName)) {
                return card;
            }
            // Skips this host; the next card() call then excludes this nickname through before.
            card.findViewById(R.id.setting_notice_dialog_tt).performClick();
            before = shown;
        }
        throw new AssertionError("the match never shows " + nickName);
    }

    private TabiVideoMatchResultView card(String notHost) {
        // A one-element array, so the polling lambda can hand the view it finds back out.
        TabiVideoMatchResultView[] card = new TabiVideoMatchResultView[1];
        boolean seen = await(() -> {
            // Reset on each poll, so a view that qualified earlier but has since changed is not
            // returned.
            card[0] = null;
            for (int id : new int[]{R.id.match_result_main, R.id.match_result_sub}) {
                TabiVideoMatchResultView view = match.findViewById(id);
                CharSequence host = ((TextView) view.findViewById(R.id.tv_nickname)).getText();
                // A card counts only when it is visible, fully slid in (x is 0), and shows neither
                // the excluded host nor the layout's "Nickname" placeholder. If both views
                // qualify, the sub view wins because it is checked last.
                if (view.isShown() && view.getX() == 0 && !notHost.contentEquals(host) && !"Nickname".contentEquals(host)) {
                    card[0] = view;
                }
            }
            // Also waits until the activity is no longer loading a host, so the card's data has
            // settled.
            return card[0] != null && !match.isLoadingAnchor();
        }, 20_000);
        // Records each view's visibility, x position and nickname for the failure message. For
        // example, "false0.0Nickname " means the main card is hidden with only the placeholder.
        StringBuilder state = new StringBuilder();
        for (int id : new int[]{R.id.match_result_main, R.id.match_result_sub}) {
            View v = match.findViewById(id);
            state.append(v.isShown()).append(v.getX()).append(((TextView) v.findViewById(R.id.tv_nickname)).getText()).append(' ');
        }
        assertTrue("a host is shown: " + state + match.isLoadingAnchor() + ShadowDialog.getLatestDialog(), seen);
        // Runs the main looper for another 1.2 s, since await with a false condition simply times
        // out, so the card's animation ends before anything is tapped.
        await(() -> false, 1_200);
        return card[0];
    }

    private static void bothHearts(TabiVideoMatchResultView card) {
        card.findViewById(R.id.iv_heart).performClick();
        // the host taps the heart too
        card.anchorClickHeart();
        assertTrue(card.isMatchSuccess());
    }

    @Test
    public void bothHeartsOpenTheCallAndTheHostsHangUpEndsIt() {
        // Registers one camera with the shadow, so the call and preview code can open it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        TabiVideoMatchResultView card = startMatching("Lucia");
        bothHearts(card);
        TabiActVideoChatView call = next(TabiActVideoChatView.class, 5_000);
        assertEquals(20001L, call.getIntent().getLongExtra("remoteUid", 0));
        // the match screen, paused behind the call and then closed, leaves the call's camera on
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(match);
        match.finish();
        // Reads PreViewManager's private camera field by reflection and checks through its shadow
        // that the preview survived the match screen's pause and finish.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(PreViewManager.getInstance(), "camera")).isPreviewing());
        await(() -> false, 1_200);
        // Ends the call from the host's side through the server, using the channel id that was
        // passed to the call screen.
        assertTrue(TabiHost.server.hostHangUp(call.getIntent().getLongExtra("channelId", 0)));
        TabiActVideChatFinish finish = next(TabiActVideChatFinish.class, 5_000);
        assertEquals(View.VISIBLE, finish.findViewById(R.id.J).getVisibility());
        assertEquals("60", ((TextView) finish.findViewById(R.id.A1)).getText().toString());
        // The whole balance is spent here. The recharge test, by contrast, keeps 60 because no
        // call starts.
        assertEquals(0, balance());
    }

    @Test
    public void aHostAboveTheBalanceAfterASkipOpensTheRechargeDialog() {
        // Skips the first recommended host, then waits for the second one and passes the first as
        // the nickname to exclude.
        startMatching("Lucia").findViewById(R.id.setting_notice_dialog_tt).performClick();
        bothHearts(shown("Valentina", "Lucia"));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog2, 5_000));
        // No activity may start within 500 ms: the recharge dialog takes the call's place.
        assertNull(next(500));
        assertEquals(60, balance());
    }

    @Test
    public void hostsWithOneSecondVideosFollowOneAnother() {
        // the server's videos last a second
        ((JsonObject) ReflectionHelpers.getField(TabiHost.server, "basic")).addProperty("videoSeconds", 1);
        TabiVideoMatchResultView card = startMatching(null);
        // Four skips in a row. Each shown(null, host) needs a nickname different from the previous
        // card, so consecutive hosts must differ.
        for (int i = 0; i < 4; i++) {
            String host = ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString();
            card.findViewById(R.id.setting_notice_dialog_tt).performClick();
            card = shown(null, host);
        }
    }

    @Test
    public void aNonVipUserPastTwentyMatchesGetsTheVipTipsInsteadOfAMatch() {
        // Starts the stored match count at 19, just under the limit the test covers.
        SpUtil.saveVideoMatchCount(main, 19);
        TabiVideoMatchResultView card = startMatching(null);
        assertEquals(View.VISIBLE, card.findViewById(R.id.inc_vip_tips).getVisibility());
        card.findViewById(R.id.iv_heart).performClick();
        assertTrue(VipPrivilegeDialog.sShowing);
        card.anchorClickHeart();
        // The host's heart must not complete the match while the VIP tips are shown, and no call
        // screen may start in the next 2 s.
        assertTrue(!card.isMatchSuccess());
        assertNull(next(2_000));
        // Dismisses the VIP dialog that the heart tap opened.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
