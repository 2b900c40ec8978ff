/*
 * Tests the recharge entry points and the payment picker. The first test goes from the Me tab to
 * the product list (7 rows) and then to the channel picker (2 channels). Choosing Google there
 * runs a Play flow that the billing client always ends as `USER_CANCELED`, so the balance, the
 * pending orders and the receipts stay unchanged. The second test shows a `RechargeDialog` whose
 * country switch fails in two ways and still keeps its dialog shown and closable. The third opens
 * the dialogs from the Hot page banner, the match button and a call the balance can't pay for.
 * `findList` is shared with `VipCentreTest`.
 */
package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.chat.base.tabi.tbean.common.TabiCountry;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;
import com.youth.banner.Banner;

import app.dialog.DiamondDialog;
import app.dialog.RechargeDialog;
import app.dialog.RechargeDialog2;
import app.util.BlackListStore;
import app.util.CountryManager;
import app.util.UserDataCache;
import host.TabiHost;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @After
    public void stop() {
        MoneyHost.stop();
    }

    @Test
    public void aProductFromTheMeTabGoesThroughTheChannelPickerToPlayAndEndsUnpaid() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        // The cached balance before any purchase, compared with both balances after the flow.
        long balance = UserDataCache.getInstance().getUserInfo().getBalance();
        MoneyHost.meTab(main);
        main.findViewById(R.id.taiAddGemstonesClickArea).performClick();
        RechargeDialog2 products = MoneyHost.dialog(RechargeDialog2.class, 2000);
        assertNotNull(products);
        RecyclerView list = products.findViewById(R.id.j1);
        // The product dialog must list 7 products.
        assertEquals(7, list.getAdapter().getItemCount());

        MoneyHost.row(list, 0).performClick();
        // Waits for a showing dialog other than the product list. The wait is not asserted, so
        // `picker` is simply the latest dialog.
        TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() != products && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView channels = findList(picker.getWindow().getDecorView(), TabiPaymentChannel.class);
        // The user's country offers 2 channels here, and row 0 is Google.
        assertEquals(2, channels.getAdapter().getItemCount());
        // the Google channel: the order is made, Play's purchase flow runs and ends unpaid
        MoneyHost.row(channels, 0).performClick();
        // `launchBillingFlow` posts `USER_CANCELED` to the main looper; settling lets the app
        // handle it and close the picker.
        TabiHost.settle(2000);
        assertFalse(picker.isShowing());
        // The server balance must be unchanged by the unpaid flow.
        assertEquals(balance, (long) MoneyHost.serverUser().getBalance());
        // The cached balance must be unchanged as well.
        assertEquals(balance, (long) UserDataCache.getInstance().getUserInfo().getBalance());
        // an unpaid flow leaves no pending order and no receipt behind
        assertTrue(BlackListStore.getPendingOrders().isEmpty());
        assertTrue(BlackListStore.getPendingReceipts().isEmpty());
    }

    @Test
    public void aCountrySwitchThatFailsLeavesTheShownPickerWorking() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        // The picker is shown directly with the first diamond product, without a recharge entry.
        RechargeDialog picker = RechargeDialog.newInstance();
        picker.show(main, UserDataCache.getInstance().getProductInfo().getDiamonds().get(0), false);
        // The test reads the picker's `dialog` field directly and waits until it exists and shows.
        assertTrue(TabiHost.waitFor(() -> picker.dialog != null && picker.dialog.isShowing(), 5000));
        Dialog shown = picker.dialog;
        // The second country in the list is the one switched to.
        TabiCountry country = CountryManager.getInstance().getCountries().get(1);
        // a restarted server knows no session: the reply is not OK
        TabiHost.server.stop();
        TabiHost.startServer();
        picker.loadChannel(country);
        TabiHost.settle(1000);
        // The same `Dialog` object must still be in the field: a non-OK reply neither replaced nor
        // cleared it.
        assertSame(shown, picker.dialog);
        // no server: the request fails
        TabiHost.server.stop();
        // The second case has no server at all, so the request itself fails.
        TabiHost.server = null;
        picker.loadChannel(country);
        TabiHost.settle(1000);
        assertSame(shown, picker.dialog);
        // `d0` must still close the dialog after both failures.
        shown.findViewById(R.id.d0).performClick();
        assertFalse(shown.isShowing());
    }

    /**
     * Walks the view tree depth-first and checks a view before its children, taking children in
     * index order. Returns the first RecyclerView met, or null if there is none.
     */
    static RecyclerView findList(View view, Class<?> itemType) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), itemType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void everyEntryOpensItsDialog() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        // the Me tab's entry is the job's test above; here the Hot page's recharge banner
        Banner banner = main.findViewById(R.id.taiBanner);
        // Jumps to banner item 2 without smooth scrolling.
        banner.setCurrentItem(2, false);
        // Lays out the whole window so the ViewPager2's inner RecyclerView gets its page views.
        MoneyHost.layout(main.getWindow().getDecorView());
        ((RecyclerView) ((ViewPager2) banner.getViewPager2()).getChildAt(0)).getChildAt(0).performClick();
        RechargeDialog2 fromBanner = MoneyHost.dialog(RechargeDialog2.class, 2000);
        assertNotNull(fromBanner);
        // Closes this dialog with `d0` before the next entry is tried.
        fromBanner.findViewById(R.id.d0).performClick();

        // the match button's first-recharge check: the server's offer for a user who never bought
        main.findViewById(R.id.ivTabi).performClick();
        app.dialog2.RechargeDialog offer = MoneyHost.dialog(app.dialog2.RechargeDialog.class, 5000);
        assertNotNull(offer);
        // A user who never bought is offered product `d100` by the server.
        assertEquals("d100", offer.product.getProductId());
        offer.dismiss();

        // a call the balance can't pay for (Layla asks 150 a minute, a new user has 60)
        TabiActVideoChatCaller.videoCallerLaunch(main, 0, 20008L, "", "Layla", 25);
        // The dialog is looked for only after these steps forward in time.
        TabiHost.next(3000);
        TabiHost.settle(1500);
        TabiHost.advance(2100);
        DiamondDialog lowBalance = MoneyHost.dialog(DiamondDialog.class, 2000);
        assertNotNull(lowBalance);
        // The low-balance dialog's `h1` list must hold 3 products.
        assertEquals(3, ((RecyclerView) lowBalance.findViewById(R.id.h1)).getAdapter().getItemCount());
    }
}
