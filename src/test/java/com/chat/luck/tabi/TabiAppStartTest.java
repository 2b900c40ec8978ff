package com.chat.luck.tabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chat.base.tabi.tbean.common.TabiCountryInfoMd;
import com.chat.luck.tabi.bme.TabiFrgHomeTab;
import com.chat.luck.tabi.bview.TabiBottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.MessageDialog;
import app.util.AdManager;
import app.util.BlackListStore;
import app.util.GsonHelper;
import app.util.SpUtil;
import app.util.UserDataCache;
import app.util.VideoCacheHelper;
import host.TabiHost;

/** The app's start: launcher, sign-in, start-up data, the main screen; a refused sign-in; the re-login. */
@RunWith(RobolectricTestRunner.class)
public class TabiAppStartTest {

    /**
     * Robolectric keeps statics across tests, so the country is cleared and the next test starts
     * as a new device.
     */
    @After
    public void close() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
        UserDataCache.getInstance().setCountryInfo(null);
    }

    /**
     * Clears the country so the server places the user in its default country. The launcher must
     * hand over to the main screen within 10 s and finish itself.
     */
    private static Activity signIn() throws Exception {
        TabiHost.startServer();
        UserDataCache.getInstance().setCountryInfo(null);
        Activity start = TabiHost.launch();
        assertTrue(start instanceof TabiActStart);
        Activity main = TabiHost.next(10_000);
        assertTrue(main instanceof TabiActMain);
        assertTrue(start.isFinishing());
        return main;
    }

    @Test
    public void theLauncherSignsInStoresTheStartUpDataAndOpensTheMainScreen() throws Exception {
        // Cleared first, so the readiness check below only passes if signing in loads a reward ad
        // again.
        AdManager.getInstance().rewardAdPrimary = null;
        Activity main = signIn();

        String token = SpUtil.getAuthToken().getAccessToken();
        // The stored user must be the one the server bound to this access token.
        long uid = TabiHost.server.uidOfToken(token);
        assertEquals(uid, BlackListStore.loadUserInfo().getUid().longValue());
        assertEquals("USA", BlackListStore.loadCountryInfo().getCountry());
        // The IM token the server hands out is the access token with an "im-" prefix.
        assertEquals("im-" + token, BlackListStore.loadBasicData().getRongCloudToken());
        assertEquals(3, BlackListStore.loadGiftResources().size());
        assertFalse(BlackListStore.loadProductInfo().getDiamonds().isEmpty());
        // what the app starts: the recharge video out of the assets, and the ads once signed in
        assertTrue(new File(VideoCacheHelper.getVideoPath()).exists());
        assertTrue(AdManager.getInstance().isRewardReady("YOUR_REWARD_PLACEMENT_ID_1"));

        TabiBottomNavigationView bar = main.findViewById(R.id.bn_bottom);
        assertTrue(bar.isShown());
        assertEquals(0, bar.selectedIndex);
        // Keeps the last visible fragment, so exactly the home tab must be the one showing.
        Fragment shown = null;
        for (Fragment tab : ((TabiActMain) main).getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) shown = tab;
        }
        assertTrue(shown instanceof TabiFrgHomeTab);
    }

    @Test
    public void aSignInFromAnAreaNotOpenShowsTheServersMessageAndEndsTheApp() throws Exception {
        TabiHost.startServer();
        // the device last signed in from a country the service is not open in
        UserDataCache.getInstance().setCountryInfo(GsonHelper.getInstance().fromJson("{\"country\":\"CHN\",\"region\":\"all\"}", TabiCountryInfoMd.class));
        Activity start = TabiHost.launch();
        // The refusal arrives as a MessageDialog once the sign-in call answers.
        TabiHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10_000);

        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tabi is not open in your area yet", dialog.messageView.getText().toString());
        // A refused sign-in stores no token and, unlike a network error, offers no retry.
        assertNull(SpUtil.getAuthToken());
        assertEquals(View.GONE, start.findViewById(R.id.start_retry).getVisibility());
        // Confirming ends the app without opening another screen.
        dialog.confirmButton.performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutTheServerTheLauncherOffersARetryThatSignsIn() throws Exception {
        // No server is running yet, so the sign-in fails as a network error, with a toast and the
        // retry button.
        Activity start = TabiHost.launch();
        View retry = start.findViewById(R.id.start_retry);
        TabiHost.waitFor(retry::isShown, 10_000);
        assertEquals(start.getString(R.string.netErrorText), ShadowToast.getTextOfLatestToast());

        // The server starts only now, so the tap has to make a fresh sign-in.
        TabiHost.startServer();
        retry.performClick();
        assertTrue(TabiHost.next(10_000) instanceof TabiActMain);
    }

    @Test
    public void theReLoginEventClearsTheSessionAndSignsInAgainFromTheLauncher() throws Exception {
        Activity main = signIn();
        String before = SpUtil.getAuthToken().getAccessToken();

        // Posted by name, as the app does. It must clear the token and finish the main screen.
        LiveEventBus.get("tabi_re_login_event").post("relogin");
        TabiHost.settle(100);
        assertNull(SpUtil.getAuthToken());
        assertTrue(main.isFinishing());

        assertTrue(TabiHost.next(10_000) instanceof TabiActStart);
        assertTrue(TabiHost.next(10_000) instanceof TabiActMain);
        // A second sign-in must get a new token, not the cleared one.
        assertFalse(before.equals(SpUtil.getAuthToken().getAccessToken()));
    }
}
