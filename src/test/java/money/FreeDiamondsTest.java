/*
 * Tests the free diamonds reward reached from the Me tab. openFromMeTab switches to the Me tab
 * through MoneyHost, clicks the entry and creates the bill activity. The first test watches one ad
 * and checks the bonus in the dialog, in the local user cache, on the server and on the Me tab.
 * The second test uses up all five chances and then checks the disabled watch button and the
 * bill's text when it is opened again.
 */
package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.chat.base.tabi.tactivity.TabiActBill;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;

import app.dialog.BillDialog;
import app.util.UserDataCache;
import host.TabiHost;

@RunWith(RobolectricTestRunner.class)
public class FreeDiamondsTest {

    @After
    public void stop() {
        // MoneyHost.stop runs after every test, so a failed assertion does not leave the app or
        // its screens running.
        MoneyHost.stop();
    }

    private static TabiActBill openFromMeTab(TabiActMain main) {
        MoneyHost.meTab(main);
        View entry = main.findViewById(R.id.taiFillRed);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity bill = TabiHost.next(3000);
        assertTrue(bill instanceof TabiActBill);
        // Lets the bill load its bonus and remaining chances before they are read.
        TabiHost.settle(1000);
        return (TabiActBill) bill;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAdWatchedFromTheMeTabIsRewardedAndTheBillShowsTheBonus() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        TabiActBill bill = openFromMeTab(main);
        assertEquals("+10 diamonds", text(bill, R.id.tabi_bill_bonus));
        assertEquals("5 chances left today", text(bill, R.id.tabi_bill_left_over));
        // the ad takes its time: the Me tab refreshes itself at most every 2 s
        TabiHost.settle(2000);
        // Each watch takes one chance: 5 becomes 4 here.
        bill.findViewById(R.id.tabi_bill_watch).performClick();
        BillDialog dialog = MoneyHost.dialog(BillDialog.class, 5000);
        assertNotNull(dialog);
        assertEquals("+10 diamonds", ((TextView) dialog.findViewById(R.id.a2)).getText().toString());
        assertEquals("4 chances left today", ((TextView) dialog.findViewById(R.id.Y1)).getText().toString());
        // The balance starts at 60, and one +10 reward brings it to 70. The local cache and the
        // server must agree.
        assertEquals(70L, (long) UserDataCache.getInstance().getUserInfo().getBalance());
        assertEquals(70L, (long) MoneyHost.serverUser().getBalance());
        // back on the Me tab
        dialog.dismiss();
        bill.findViewById(R.id.iv_back).performClick();
        // Moves the app's clock on 600 ms to run the refresh it posted, then polls for the new
        // diamonds value.
        TabiHost.advance(600);
        assertTrue(TabiHost.waitFor(() -> "70".equals(text(main, R.id.taiDiamondsValue)), 5000));
    }

    @Test
    public void whenTheLeftOverCountRunsOutTheBillSaysSoAndOffersNoMoreAds() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        TabiActBill bill = openFromMeTab(main);
        for (int i = 0; i < 5; i++) {
            bill.findViewById(R.id.tabi_bill_watch).performClick();
            // Clicks the view r in each reward dialog before the next watch.
            MoneyHost.dialog(BillDialog.class, 5000).findViewById(R.id.r).performClick();
            TabiHost.settle(200);
        }
        assertEquals("0 chance left today", text(bill, R.id.tabi_bill_left_over));
        assertFalse(bill.findViewById(R.id.tabi_bill_watch).isEnabled());
        // Five rewards of 10 on a start of 60 give 110.
        assertEquals(110L, (long) MoneyHost.serverUser().getBalance());
        bill.finish();
        // Opens the bill again through its static launcher; with no chances left it shows a
        // different text.
        TabiActBill.taiBillLaunch("YOUR_REWARD_PLACEMENT_ID_1");
        Activity again = TabiHost.next(3000);
        TabiHost.settle(1000);
        assertEquals("No free diamonds this time", text(again, R.id.tabi_bill_left_over));
        assertFalse(again.findViewById(R.id.tabi_bill_watch).isEnabled());
    }
}
