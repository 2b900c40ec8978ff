/*
 * Checks the Me tab of the signed-in user against the server's record, and that each menu entry
 * opens its screen or dialog. Setup reaches the main screen through TabiHost and taps the Me tab.
 * The first test buys VIP by posting a receipt straight to the server's payment API. It then posts
 * the event the tab listens for, so the refresh must read the new VIP state, expiry date and
 * balance from the server.
 */
package com.chat.luck.tabi.bme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chat.base.tabi.tbean.params.TabiGlReceiptParams;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.chat.luck.tabi.bme.act.TabiActAboutUs;
import com.chat.luck.tabi.bme.act.TabiActBlackList;
import com.chat.luck.tabi.bme.act.TabiActCallRecord;
import com.chat.luck.tabi.bme.act.TabiActDiamondFlow;
import com.chat.luck.tabi.bme.act.TabiActMyFollow;
import com.chat.luck.tabi.bme.act.TabiActSettingUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.RechargeDialog2;
import app.dialog.VipPrivilegeDialog;
import app.tabi.api.PaymentApi;
import app.tabi.api.UserApi;
import app.util.EncryptedJsonReader;

import java.text.SimpleDateFormat;
import java.util.Locale;

import host.TabiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: the Me tab of the signed-in user, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private TabiActMain main;

    @Before
    public void startAtTheMeTab() throws Exception {
        TabiHost.startServer();
        Activity screen = TabiHost.toMain();
        main = (TabiActMain) screen;
        main.findViewById(R.id.ll_say_hi_tab_say_hi).performClick();
        // Lets the tab's fragment show and run its first refresh.
        TabiHost.settle(300);
    }

    @After
    public void stop() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    /**
     * The text of a view on the main screen; the cast requires the id to name a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads the user's record from the server and decrypts it, so expected values come from the
     * server rather than from the app's cache.
     */
    private static TabiUserInfo serverUser() {
        return EncryptedJsonReader.decryptAndParse(TabiRetrofitUtil.getRetrofit().create(UserApi.class)
                .userBasic().blockingFirst().getData(), TabiUserInfo.class);
    }

    @Test
    public void showsTheUserAndRefreshesAfterAVipPurchase() {
        TabiUserInfo user = serverUser();
        assertEquals(user.getNickName(), text(R.id.taiUserNickName));
        assertEquals(String.valueOf(user.getUid()), text(R.id.taiUserUid));
        // A new user starts with 60 diamonds, shown with the not-VIP layout and no expiry.
        assertEquals("60", text(R.id.taiDiamondsValue));
        assertEquals(View.VISIBLE, main.findViewById(R.id.taiNotVipLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.taiExpiredLayout).getVisibility());

        TabiGlReceiptParams receipt = new TabiGlReceiptParams();
        receipt.setReceipt("{\"productId\":\"tabi_vip7\",\"orderId\":\"GPA.me-tab\"}");
        // Posted to the server directly, so the app learns of it only through the event below.
        TabiRetrofitUtil.getRetrofit().create(PaymentApi.class).submitGoogleReceipt(receipt).blockingFirst();
        TabiHost.settle(2_100); // the tab refreshes at most once in 2 s (it did when shown)
        // The event the tab listens for; it triggers the refresh the wait below looks for.
        LiveEventBus.get("tabi_update_user_vip_member").post("vip bought");
        assertTrue(TabiHost.waitFor(() -> main.findViewById(R.id.taiExpiredLayout).getVisibility() == View.VISIBLE, 5_000));

        user = serverUser();
        assertEquals(View.GONE, main.findViewById(R.id.taiNotVipLayout).getVisibility());
        // Both sides are formatted as dd/MM/yyyy, so the dates match when the tab shows the
        // server's expiry date.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(user.getVipExpiredDate()), text(R.id.taiExpiredDate));
        assertEquals(String.valueOf(user.getBalance()), text(R.id.taiDiamondsValue));
        // The purchase also credits diamonds, so the balance must be above the starting 60.
        assertTrue(user.getBalance() > 60);
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started activities so each tap below is checked against its own
        // intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the taps below start
        }
        // Entries and screens are matched by index: tapping entries[i] must start screens[i].
        int[] entries = {R.id.taiSettingsUserInfoLi, R.id.taiGemstoneFlow, R.id.taiRecordFrom, R.id.taiSettingsAbout,
                R.id.taiMyFollow, R.id.taiBlacklist};
        Class<?>[] screens = {TabiActSettingUserInfo.class, TabiActDiamondFlow.class, TabiActCallRecord.class,
                TabiActAboutUs.class, TabiActMyFollow.class, TabiActBlackList.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        main.findViewById(R.id.taiVipContainer).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPrivilegeDialog);
        // Dismissed so the next check sees the dialog the next tap opens.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.taiAddGemstonesClickArea).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog2);
        ShadowDialog.getLatestDialog().dismiss();

        // the AI helper is off while the server's basic data has no helper page
        main.findViewById(R.id.taiAIHelper).performClick();
        // The page's alert text comes from the app's string resources, so the check holds in any
        // locale.
        assertEquals(main.getString(R.string.taiAIHelperClickAlert), ShadowToast.getTextOfLatestToast());
    }
}
