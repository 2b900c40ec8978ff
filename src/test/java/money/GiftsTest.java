/*
 * Tests gifts sent in a host's mock video call. toMockCall listens on the IM client for the
 * server's "mockVideo" command and launches TabiActMockView with its data. The first test checks
 * that a rose costs 10 (60 becomes 50) and that no animation plays while nothing is downloaded. It
 * then reports a purchase and runs the download service by hand, binding the downloader's service
 * in this process. Once the files are cached, a second rose plays its animation from the cache.
 * The last test checks that an animation whose file is missing closes its dialog.
 */
package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import com.android.billingclient.api.BillingClient;
import com.chat.base.tabi.tutils.TabiDownloadService;
import com.chat.base.tabi.tview.TabiGiftSelectorLayout;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.message.tabi.iactivity.TabiActMockView;

import app.dialog.VideoDialog2;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import app.dialog2.OfficialDiamondDialog;
import app.util.UserDataCache;
import host.TabiHost;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    @After
    public void stop() {
        MoneyHost.stop();
    }

    /** A host's mock video call as the server sends it over the IM; the call screen starts with it. */
    private static TabiActMockView toMockCall() throws Exception {
        MoneyHost.toMain();
        String[] video = new String[1];
        // Keeps the data of the first "mockVideo" command it receives; other messages are ignored.
        RongIMClient.OnReceiveMessageWrapperListener listener = new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                if (message.getContent() instanceof CommandMessage && "mockVideo".equals(((CommandMessage) message.getContent()).getName())) {
                    video[0] = ((CommandMessage) message.getContent()).getData();
                }
                return false;
            }
        };
        RongIMClient.addOnReceiveMessageListener(listener);
        // Asks the server to send the mock video command to this user over the IM.
        assertTrue(TabiHost.server.sendMockVideo(MoneyHost.uid()));
        TabiHost.waitFor(() -> video[0] != null, 5000);
        // Removes the listener, so it does not outlive this setup.
        RongIMClient.removeOnReceiveMessageListener(listener);
        TabiActMockView.mockLaunch(video[0]);
        Activity call = TabiHost.next(3000);
        TabiHost.settle(500);
        return (TabiActMockView) call;
    }

    private static View gift(TabiGiftSelectorLayout panel, int index) {
        // Lays out the window first, because the GridView creates its cells only during layout.
        MoneyHost.layout(panel.getRootView());
        // The pager's first child is the first page of gifts, and index counts cells on it.
        GridView page = (GridView) ((ViewGroup) panel.findViewById(R.id.tabi_gift_pager)).getChildAt(0);
        return page.getChildAt(index);
    }

    /** The next service the app started of the given type (Robolectric keeps them; the host creates them). */
    static Intent startedService(Class<?> type, long timeoutMs) {
        // Drains the started-service queue. Services of other types are dropped along the way, and
        // the result is null if none of the type turns up in time.
        Intent[] found = new Intent[1];
        TabiHost.waitFor(() -> {
            Intent next;
            // Drains every service already queued before the next wait.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    @Test
    public void aGiftSentInTheMockCallIsChargedAndADownloadedOnePlaysItsAnimation() throws Exception {
        TabiActMockView call = toMockCall();
        call.findViewById(R.id.n).performClick();
        TabiGiftSelectorLayout panel = call.findViewById(R.id.P);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("60", ((TextView) panel.findViewById(R.id.tabi_gift_balance)).getText().toString());
        // a user who never spent sends the rose (10) at once; its animation isn't downloaded
        gift(panel, 0).findViewById(R.id.U).performClick();
        // The rose costs 10, so the balance goes from 60 to 50 in the cache and on the server.
        TabiHost.waitFor(() -> UserDataCache.getInstance().getUserInfo().getBalance() == 50, 5000);
        assertEquals("50", ((TextView) panel.findViewById(R.id.tabi_gift_balance)).getText().toString());
        assertEquals(50L, (long) MoneyHost.serverUser().getBalance());
        // No animation dialog opens, because no file has been downloaded yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof VideoDialog2);

        // the user has spent now: a purchase's message refreshes the account and downloads what it can pay for
        BillingClient.reportPurchase("tabi_d300");
        // The purchase message makes the app start its download service, which the host does not
        // create by itself.
        Intent download = startedService(TabiDownloadService.class, 8000);
        assertNotNull(download);
        // the downloader's own service, in this process
        ComponentName downloader = new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Makes binding to the downloader's service return the binder of an instance created here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(downloader,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // Creates the download service with the recorded intent and delivers one start command,
        // flags 0 and start id 1.
        Robolectric.buildService(TabiDownloadService.class, download).create().startCommand(0, 1);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        // Waits up to 8 s for the rose and kiss files in the cache's download folder; the car's
        // file must not appear.
        assertTrue(TabiHost.waitFor(() -> new File(dir, "rose").exists() && new File(dir, "kiss").exists(), 8000));
        assertFalse(new File(dir, "car").exists());

        // Dismisses the latest dialog before the panel is opened again.
        ShadowDialog.getLatestDialog().dismiss();
        // Read after the purchase, so the expected charge is exactly 10 below this value.
        long balance = UserDataCache.getInstance().getUserInfo().getBalance();
        call.findViewById(R.id.n).performClick();
        gift(panel, 0).findViewById(R.id.U).performClick();
        assertTrue(TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VideoDialog2, 5000));
        VideoDialog2 animation = (VideoDialog2) ShadowDialog.getLatestDialog();
        // The dialog plays the cached rose file.
        assertEquals(new File(dir, "rose").getAbsolutePath(), animation.filePath);
        assertEquals(balance - 10, (long) UserDataCache.getInstance().getUserInfo().getBalance());
        // the animation plays to its end and closes
        assertTrue(TabiHost.waitFor(() -> !animation.isShowing(), 5000));
    }

    @Test
    public void anAnimationThatFailsToPlayClosesItsDialog() {
        // A bare activity, with no server or app flow, just to host the dialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // a cached file that can't be played (here: gone since it was found)
        VideoDialog2 animation = new VideoDialog2(screen, new File(screen.getCacheDir(), "download/gone").getAbsolutePath());
        // With a missing file, the dialog has to close itself within 5 s.
        animation.show();
        assertTrue(TabiHost.waitFor(() -> !animation.isShowing(), 5000));
    }
}
