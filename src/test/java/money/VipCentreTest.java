/*
 * Tests the VIP centre reached from the Me tab. A non-VIP user sees the not-VIP layout. The VIP
 * dialog lists 2 products, and the first opens a channel picker with one channel. A `tabi_vip7`
 * purchase is then reported straight from the billing client. The test expects the official VIP
 * dialog, a VIP cached user, and the Me tab showing the expiry date in dd/MM/yyyy.
 */
package money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.android.billingclient.api.BillingClient;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;

import app.dialog.RechargeDialog;
import app.dialog.VipPrivilegeDialog;
import app.dialog2.OfficialVipDialog;
import app.util.UserDataCache;
import host.TabiHost;

@RunWith(RobolectricTestRunner.class)
public class VipCentreTest {

    @After
    public void stop() {
        MoneyHost.stop();
    }

    @Test
    public void theVipCentreOffersVipProductsAndAVipPurchaseShowsOnTheMeTab() throws Exception {
        TabiActMain main = MoneyHost.toMain();
        MoneyHost.meTab(main);
        // Before the purchase, the Me tab shows the not-VIP layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.taiNotVipLayout).getVisibility());
        main.findViewById(R.id.taiVipContainer).performClick();
        VipPrivilegeDialog vip = MoneyHost.dialog(VipPrivilegeDialog.class, 2000);
        assertNotNull(vip);
        RecyclerView products = vip.findViewById(R.id.k1);
        assertEquals(2, products.getAdapter().getItemCount());
        MoneyHost.row(products, 0).performClick();
        // Waits for a showing dialog other than the VIP dialog; that latest dialog is taken as the
        // picker.
        TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() != vip && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Reuses the first-RecyclerView search from `RechargeTest`.
        RecyclerView channels = RechargeTest.findList(picker.getWindow().getDecorView(), TabiPaymentChannel.class);
        // the VIP channels of the user's country (the stand-in serves VIP through Google only)
        assertEquals(1, channels.getAdapter().getItemCount());
        // Both dialogs are closed; the purchase below does not go through this picker.
        picker.dismiss();
        vip.dismiss();

        // The billing flow only ever ends unpaid, so a paid VIP purchase can come only from
        // `reportPurchase`.
        BillingClient.reportPurchase("tabi_vip7");
        assertNotNull(MoneyHost.dialog(OfficialVipDialog.class, 10_000));
        // The cached VIP flag may lag the dialog, so it is polled for up to 5 s.
        assertTrue(TabiHost.waitFor(() -> UserDataCache.getInstance().isVip(), 5000));
        TabiHost.advance(2100);
        TabiHost.settle(1000);
        // After the purchase, `taiExpiredLayout` must be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.taiExpiredLayout).getVisibility());
        // `Locale.US` keeps the format independent of the default locale; the cached expiry date
        // formatted this way must equal the screen's text.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(UserDataCache.getInstance().getUserInfo().getVipExpiredDate()),
                ((TextView) main.findViewById(R.id.taiExpiredDate)).getText().toString());
    }
}
