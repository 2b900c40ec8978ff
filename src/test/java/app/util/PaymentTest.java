package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActWeb;
import com.chat.base.tabi.tbean.common.TabiCommonData;
import com.chat.base.tabi.tbean.params.TabiLoginParams;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.MiscApi;
import app.tabi.api.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TabiServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private TabiServer server;
    private Activity activity;
    private final List<Integer> billingResults = new ArrayList<>();

    @Before
    public void logInAndConnectBilling() throws Exception {
        // on the port of the app's setting: the app's Retrofit reads BASE_URL once per test run
        server = TabiServer.start(java.net.URI.create(DebugFlags.BASE_URL).getPort());
        TabiLoginParams params = new TabiLoginParams();
        params.setSource(1);
        params.setOpenId("payment-test");
        TabiApplication.taiContext.getSharedPreferences(SpUtil.PREFS_NAME, 0).edit().putString(SpUtil.KEY_AUTH_TOKEN,
                GsonHelper.getInstance().toJson(TabiRetrofitUtil.getRetrofit().create(UserApi.class)
                        .login(params).blockingFirst().getData())).commit();
        TabiCommonData common = EncryptedJsonReader.decryptAndParse(TabiRetrofitUtil.getRetrofit()
                .create(MiscApi.class).basicData("en").blockingFirst().getData(), TabiCommonData.class);
        UserDataCache.getInstance().setUserInfo(common.getUserInfo());
        UserDataCache.getInstance().setProductInfo(common.getProductInfo());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.getInstance().initBillingClient(activity, (result, purchases) -> billingResults.add(result.getResponseCode()));
        settle();
    }

    @After
    public void stop() {
        BillingManager.getInstance().endConnection();
        server.stop();
    }

    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static TabiProductInfo diamonds() {
        return UserDataCache.getInstance().getProductInfo().getDiamonds().get(0);
    }

    @Test
    public void theGoogleChannelGoesToPlayBillingAndOthersOpenTheOrdersPage() {
        PaymentManager.getInstance().pay(activity, diamonds(), "google", "google", "USA");
        settle();
        // the Play purchase flow ran (and ended unpaid); no page was opened
        assertEquals(1, billingResults.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        PaymentManager.getInstance().pay(activity, diamonds(), "payssion", "card", "USA");
        settle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabiActWeb.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("pageUrl").startsWith(server.baseUrl() + "/pay/"));
    }

    @Test
    public void aPaidPurchaseIsStoredConsumedAndItsReceiptKept() {
        AtomicInteger consumed = new AtomicInteger();
        LiveEventBus.get("tai_consume_success").observeForever(o -> consumed.incrementAndGet());
        // the store reports a paid purchase; the main screen hands it to BillingManager
        Purchase purchase = BillingClient.reportPurchase("tabi_" + diamonds().getProductId());
        settle();
        assertEquals(1, billingResults.size());

        BillingManager.getInstance().handlePurchase(purchase);
        settle();
        assertNotNull(BlackListStore.findPaymentOrder("STATUS.1-" + purchase.getOrderId()));
        assertEquals(1, consumed.get());
        assertEquals(1, BlackListStore.getPendingReceipts().size());
    }
}
