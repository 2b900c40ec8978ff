/*
 * Shared steps for the money tests. They grant permissions and start the test server, bring the
 * app to its main screen, and tear everything down after each test. They also switch to the Me
 * tab, read the user as the server has it, and lay out views at a fixed screen size so list rows
 * exist. `dialog` polls Robolectric's latest dialog until it has the wanted type and is showing,
 * or the timeout ends. Each test calls `toMain` first, and its `@After` calls `stop`.
 */
package money;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.bview.TabiBottomNavigationView;

import app.tabi.api.UserApi;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import app.util.BillingManager;
import app.util.EncryptedJsonReader;
import app.util.UserDataCache;
import host.TabiHost;

/** The money jobs' common steps: the app from its launcher to the main screen, taps in lists, the latest dialog. */
final class MoneyHost {

    /**
     * Holds static helpers only, so no instance is made.
     */
    private MoneyHost() {
    }

    static TabiActMain toMain() throws Exception {
        // Camera and microphone are granted before the app starts, so permission checks on the way
        // to the main screen pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The server is started before the app so that the app's first requests reach it.
        TabiHost.startServer();
        Activity screen = TabiHost.toMain();
        assertNotNull("the app reached its main screen", screen);
        TabiHost.settle(500);
        // The cast assumes the main screen is a `TabiActMain`.
        return (TabiActMain) screen;
    }

    /** Ends the test's app: its screens, billing, the server, and the IM store (the next test's user has the same uid). */
    static void stop() {
        TabiHost.closeScreens();
        // Ending the connection takes this client off the billing client's connected list, so
        // purchases reported in the next test do not reach it.
        BillingManager.getInstance().endConnection();
        // Each conversation's messages are cleared as a private chat with its target id. Both
        // callbacks ignore success and errors alike.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) {
                    RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, c.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean done) {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Lets the posted IM callbacks run before the server stops.
        TabiHost.settle(100);
        TabiHost.stopServer();
    }

    static void meTab(TabiActMain main) {
        ((TabiBottomNavigationView) main.findViewById(R.id.bn_bottom)).selectTab(3);
        TabiHost.settle(300);
    }

    static long uid() {
        return UserDataCache.getInstance().getUserInfo().getUid();
    }

    /** The user as the server has it now, asked through the app's own API. */
    static TabiUserInfo serverUser() {
        // `blockingFirst` blocks the test thread until the reply arrives. The reply's data is
        // encrypted JSON, which `EncryptedJsonReader` turns into a `TabiUserInfo`.
        TabiBaseBean<String> rsp = TabiRetrofitUtil.getRetrofit().create(UserApi.class).userBasic().blockingFirst();
        return EncryptedJsonReader.decryptAndParse(rsp.getData(), TabiUserInfo.class);
    }

    static void layout(View root) {
        // A RecyclerView has no bound rows until it is measured and laid out, so the whole tree
        // gets an exact 1080×2200 pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
    }

    static View row(RecyclerView list, int position) {
        layout(list.getRootView());
        // Gives null for a position outside the laid-out screen, and then `itemView` throws, so
        // only rows visible in 2200 pixels can be reached.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the latest dialog to be one of the given type and showing. */
    static <T extends Dialog> T dialog(Class<T> type, long timeoutMs) {
        // The wait's result is ignored. The check below repeats the condition and returns null on
        // timeout. Only the latest dialog counts, so a matching dialog hidden under a newer one is
        // not found.
        TabiHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), timeoutMs);
        Dialog latest = ShadowDialog.getLatestDialog();
        return type.isInstance(latest) && latest.isShowing() ? type.cast(latest) : null;
    }
}
