/*
 * Runs RechargeDialog against a local TabiServer. Before each test it logs in, stores the auth
 * token, loads the basic data into UserDataCache and CountryManager, and connects BillingManager
 * with a listener that records each result code. One test picks the USA entry, checks its two
 * payment channels and taps each. The web channel opens TabiActWeb on the server's pay page, and
 * the Play channel runs one purchase flow. The other test shows that without a product the dialog
 * takes the first cached diamonds product. settle gives the network and billing work time to
 * finish.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActWeb;
import com.chat.base.tabi.tbean.common.TabiCommonData;
import com.chat.base.tabi.tbean.params.TabiLoginParams;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;

import app.tabi.api.MiscApi;
import app.tabi.api.UserApi;
import app.util.BillingManager;
import app.util.CountryManager;
import app.util.DebugFlags;
import app.util.EncryptedJsonReader;
import app.util.GsonHelper;
import app.util.SpUtil;
import app.util.UserDataCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TabiServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    /**
     * Started on the port of DebugFlags.BASE_URL before each test and stopped after it.
     */
    private TabiServer server;
    private Activity activity;
    /**
     * Each response code the billing listener receives, in arrival order; the Play tap must add
     * exactly one.
     */
    private final List<Integer> billingResults = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        server = TabiServer.start(java.net.URI.create(DebugFlags.BASE_URL).getPort());
        TabiLoginParams params = new TabiLoginParams();
        params.setSource(1);
        params.setOpenId("recharge-test");
        // The login data is stored as JSON under the auth-token key; commit writes it
        // synchronously, before the next request is made.
        TabiApplication.taiContext.getSharedPreferences(SpUtil.PREFS_NAME, 0).edit().putString(SpUtil.KEY_AUTH_TOKEN,
                GsonHelper.getInstance().toJson(TabiRetrofitUtil.getRetrofit().create(UserApi.class)
                        .login(params).blockingFirst().getData())).commit();
        // The basic data arrives encrypted and goes through the same decryptAndParse the video
        // banner uses.
        TabiCommonData common = EncryptedJsonReader.decryptAndParse(TabiRetrofitUtil.getRetrofit()
                .create(MiscApi.class).basicData("en").blockingFirst().getData(), TabiCommonData.class);
        UserDataCache.getInstance().setCountryInfo(common.getCountryInfo());
        CountryManager.getInstance().reset();
        UserDataCache.getInstance().setUserInfo(common.getUserInfo());
        UserDataCache.getInstance().setProductInfo(common.getProductInfo());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the response code is recorded; the purchases list is ignored.
        BillingManager.getInstance().initBillingClient(activity, (result, purchases) -> billingResults.add(result.getResponseCode()));
        // Lets the billing connection and queued main-thread work finish before a test starts.
        settle();
    }

    @After
    public void stop() {
        // Both are undone after every test, so the next setup starts with a new server and a new
        // billing connection.
        BillingManager.getInstance().endConnection();
        server.stop();
    }

    private static void settle() {
        // Forty rounds of draining the main looper with 25 ms sleeps give background threads about
        // 40 × 25 = 1000 ms to post results that then run on the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Wrapped so that settle needs no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    private static View row(RechargeDialog dialog, int position) {
        // Measured and laid out by hand at 1000 × 2000 px so the RecyclerView creates its rows;
        // before a layout pass, findViewHolderForAdapterPosition returns null.
        dialog.channelList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        dialog.channelList.layout(0, 0, 1000, 2000);
        return dialog.channelList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theChosenCountrysChannelsShowAndTheChosenChannelPaysForTheProduct() {
        // Built with the first cached diamonds product, the same one the second test expects as
        // the default.
        RechargeDialog dialog = new RechargeDialog(activity, UserDataCache.getInstance().getProductInfo().getDiamonds().get(0));
        dialog.show();
        settle();
        // The country is matched by name in the manager's list and loaded; without a "USA" entry
        // nothing loads and the asserts below fail.
        for (com.chat.base.tabi.tbean.common.TabiCountry country : CountryManager.getInstance().getCountries()) {
            if (country.getName().equals("USA")) {
                dialog.loadChannels(country);
            }
        }
        settle();
        assertEquals("USA", dialog.countryCode);
        // Order matters: index 0 is the Play channel and index 1 the web one, so the taps below
        // use those positions.
        assertEquals(2, dialog.channelItems.size());
        assertEquals("google", ((TabiPaymentChannel) dialog.channelItems.get(0)).getChannelId());
        assertEquals("payssion", ((TabiPaymentChannel) dialog.channelItems.get(1)).getChannelId());
        // With these two channels, expandLayout stays hidden.
        assertEquals(View.GONE, dialog.expandLayout.getVisibility());

        // The web row is tapped first, so its started activity can be read before the Play flow
        // runs.
        row(dialog, 1).performClick();
        settle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabiActWeb.class.getName(), page.getComponent().getClassName());
        // The page url must point at the local server's /pay/ path.
        assertTrue(page.getStringExtra("pageUrl").startsWith(server.baseUrl() + "/pay/"));

        // Before this tap the list of billing results is empty, so the count of one that follows
        // comes from this flow alone.
        row(dialog, 0).performClick();
        settle();
        // the Play purchase flow ran (and ended unpaid)
        assertEquals(1, billingResults.size());
    }

    @Test
    public void withoutAProductTheFirstCachedDiamondsChannelsShow() {
        // A null product is accepted; the dialog then chooses one itself.
        RechargeDialog dialog = new RechargeDialog(activity, null);
        dialog.show();
        settle();
        // Compared with equals against the first cached diamonds entry.
        assertEquals(UserDataCache.getInstance().getProductInfo().getDiamonds().get(0), dialog.product);
        assertFalse(dialog.channelItems.isEmpty());
    }
}
