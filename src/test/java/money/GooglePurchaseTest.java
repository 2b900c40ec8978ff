/*
 * Tests how the app handles a Google Play purchase that the billing client reports. The purchase
 * must be credited on the server and in the local cache, and the new balance must show on the main
 * screen and in an open recharge dialog. A second report of the same purchase as an order must
 * credit nothing. The `buy` helper registers `counter` on the account-info bus key, has the
 * billing client report a 300-diamond purchase, and waits for the official diamond dialog. `stop`
 * runs after each test and removes that observer before tearing the app down.
 */
package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.chat.base.tabi.tbean.common.OfficialMessage;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.RechargeDialog2;
import app.dialog2.OfficialDiamondDialog;
import app.util.BlackListStore;
import app.util.UserDataCache;
import host.TabiHost;

@RunWith(RobolectricTestRunner.class)
public class GooglePurchaseTest {

    /**
     * Values posted on the account-info key, kept in arrival order; the first test reads index 0,
     * and the second test expects exactly one entry.
     */
    private final List<Object> official = new ArrayList<>();
    /**
     * A single method-reference object is kept in a field so that `stop` passes `removeObserver`
     * the same instance that `observeForever` registered; a fresh `official::add` would be a
     * different object.
     */
    private final Observer<Object> counter = official::add;

    @After
    public void stop() {
        LiveEventBus.get("tabi_update_user_account_info").removeObserver(counter);
        MoneyHost.stop();
    }

    /** The store reports a purchase of 300 diamonds; returns the official message the server sent for it. */
    private OfficialMessage buy(TabiActMain main) {
        // The observer is registered before the purchase is reported so that the message posted
        // when the purchase is credited is caught. Observing forever needs no lifecycle owner.
        LiveEventBus.get("tabi_update_user_account_info").observeForever(counter);
        // Posts a paid `tabi_d300` purchase to each connected billing client's listener on the
        // main looper. The purchase stays owned until it is consumed.
        BillingClient.reportPurchase("tabi_d300");
        // Waits up to 10 s; `MoneyHost.dialog` gives null on timeout, so the assertion fails if
        // the dialog never shows.
        assertNotNull(MoneyHost.dialog(OfficialDiamondDialog.class, 10_000));
        // Assumes the first posted value is an `OfficialMessage`; an empty list throws
        // `IndexOutOfBoundsException` and another type throws `ClassCastException`.
        return (OfficialMessage) official.get(0);
    }

    @Test
    public void aReportedPurchaseIsCreditedAndTheMainScreenShowsItsMessageAndBalance() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        MoneyHost.meTab(main);
        main.findViewById(R.id.taiAddGemstonesClickArea).performClick();
        RechargeDialog2 open = MoneyHost.dialog(RechargeDialog2.class, 2000);
        OfficialMessage message = buy(main);
        // The new user's starting 60, plus 300 for `tabi_d300`, plus the server's bonus. For
        // example, a bonus of 30 gives 390.
        long expected = 60 + 300 + message.getBonus();
        // The local cache may update later than the dialog, so its balance is polled for up to 5
        // s.
        assertTrue(TabiHost.waitFor(() -> UserDataCache.getInstance().getUserInfo().getBalance() == expected, 5000));
        assertEquals(expected, (long) MoneyHost.serverUser().getBalance());
        // Moving the clock 2100 ms and settling lets delayed UI updates run before the text
        // checks.
        TabiHost.advance(2100);
        TabiHost.settle(500);
        assertEquals(String.valueOf(expected), ((TextView) main.findViewById(R.id.taiDiamondsValue)).getText().toString());
        // `open` is the recharge dialog opened before the purchase; its balance text must follow
        // the credit too.
        assertEquals("the open recharge dialog", String.valueOf(expected), ((TextView) open.findViewById(R.id.C1)).getText().toString());
        // the receipt went to the server and left the store
        assertTrue(BlackListStore.getPendingReceipts().isEmpty());
    }

    @Test
    public void thePurchaseReportedAgainAsAnOrderCreditsNothing() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        // Only the credit and the observer registration are needed here; the returned message is
        // ignored.
        buy(main);
        long credited = MoneyHost.serverUser().getBalance();
        // the heartbeat's order report sends the same purchase again
        LiveEventBus.get("tabi_google_order_reported").post("report google order");
        // The wait's result is not asserted; the check on `getReported()` below covers it.
        TabiHost.waitFor(() -> {
            List<TabiGooglePaymentOrder> orders = BlackListStore.getPendingOrders();
            return !orders.isEmpty() && orders.get(0).getReported() == 1;
        }, 5000);
        TabiHost.advance(2400);
        TabiHost.settle(1500);
        assertEquals(1, BlackListStore.getPendingOrders().get(0).getReported());
        assertEquals(credited, (long) MoneyHost.serverUser().getBalance());
        // Only the first purchase produced a message, so a second credit would make this 2.
        assertEquals(1, official.size());
    }
}
