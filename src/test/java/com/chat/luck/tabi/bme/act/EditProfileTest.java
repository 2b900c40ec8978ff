/*
 * Checks profile editing from the Me tab against the local server that TabiHost starts. Setup
 * reaches the main screen, opens the Me tab, drains the recorded activity starts and opens the
 * user-info screen. It then waits until the birthday reads 01/01/2000, the sign that the extra
 * info has loaded. Each test changes a field through the UI, then reads it back from the screens
 * and from the server through the app's own UserApi, whose data EncryptedJsonReader decrypts. The
 * avatar test plays both sides of the photo picker by handing activity results first to the picker
 * and then to the settings screen.
 */
package com.chat.luck.tabi.bme.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.base.tabi.tbean.user.TabiUserExtra;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.TabiActMain;
import com.huantansheng.easyphotos.AlbumPickerActivity;

import app.tabi.api.UserApi;
import app.util.EncryptedJsonReader;
import app.util.UserDataCache;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import host.TabiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J26: editing the profile from the Me tab, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Kept so tests can check that the Me tab's nickname follows an edit or stays put after a
     * refusal.
     */
    private TabiActMain main;
    private TabiActSettingUserInfo settings;
    /**
     * Created from the app's Retrofit instance, so the test's server reads go to the same server
     * as the app's own calls.
     */
    private UserApi api;

    @Before
    public void openEditProfile() throws Exception {
        TabiHost.startServer();
        Activity screen = TabiHost.toMain();
        main = (TabiActMain) screen;
        main.findViewById(R.id.ll_say_hi_tab_say_hi).performClick();
        TabiHost.settle(300);
        // Empties the recorded activity starts, so only the tap below is left to start a screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the taps below start
        }
        main.findViewById(R.id.taiSettingsUserInfoLi).performClick();
        // The cast fails at once if the tap opened some other screen.
        settings = (TabiActSettingUserInfo) TabiHost.next(5_000);
        api = TabiRetrofitUtil.getRetrofit().create(UserApi.class);
        // the birthday and intro editors open once the extra info has come (a new user has no birthday)
        assertTrue(TabiHost.waitFor(() -> text(settings, R.id.tvTaiSettingBirthdate).equals("01/01/2000"), 5_000));
    }

    @After
    public void stop() {
        TabiHost.closeScreens();
        TabiHost.stopServer();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private TabiUserInfo serverUser() {
        // Blocks on the first userBasic response and decrypts its data into a TabiUserInfo: the
        // server's copy, not the app's cache.
        return EncryptedJsonReader.decryptAndParse(api.userBasic().blockingFirst().getData(), TabiUserInfo.class);
    }

    @Test
    public void avatarFromThePickerIsUploadedAndSaved() throws Exception {
        // Grants both storage permissions before the tap, so the flow below does not stop on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.clTaiSettingAvatar).performClick();
        TabiHost.settle(300);
        // Taps the dialog's camera entry; the test then expects an album picker started for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.taiPictureCamera).performClick();

        // the host plays the user in the picker stand-in: a picture from the system picker
        ShadowActivity.IntentForResult album = shadowOf(settings).getNextStartedActivityForResult();
        // The settings screen is expected to start the picker with request code 9999.
        assertEquals(9999, album.requestCode);
        // Built from the intent the settings screen sent, so the picker sees the same extras.
        AlbumPickerActivity picker = Robolectric.buildActivity(AlbumPickerActivity.class, album.intent).setup().get();
        File picture = new File(settings.getCacheDir(), "me.png");
        // Eight bytes that open with the PNG signature; the server's stored copy must come back
        // byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(picture.toPath(), bytes);
        // Answers the picker's own request with the file's URI, as a system picker would.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Hands the picker's result code and intent back to the settings screen under its original
        // request, which starts the upload.
        shadowOf(settings).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Polls the server until the avatar URL lies under /oss/user_avatar/; String.valueOf keeps
        // a null avatar from throwing while it waits.
        assertTrue(TabiHost.waitFor(() -> String.valueOf(serverUser().getAvatar()).contains("/oss/user_avatar/"), 10_000));
        String avatar = serverUser().getAvatar();
        try (InputStream stored = new URL(avatar).openStream()) {
            assertArrayEquals(bytes, stored.readAllBytes());
        }
        // The local user cache may take the URL later than the server does, hence the wait.
        assertTrue(TabiHost.waitFor(() -> avatar.equals(UserDataCache.getInstance().getUserInfo().getAvatar()), 5_000));
    }

    @Test
    public void birthdayNicknameAndIntroAreSavedAndShown() {
        settings.findViewById(R.id.clTaiSettingBirthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the screen should show
        // 20/05/1995.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TabiHost.waitFor(() -> text(settings, R.id.tvTaiSettingBirthdate).equals("20/05/1995"), 5_000));
        TabiUserExtra extra = EncryptedJsonReader.decryptAndParse(api.userExtra().blockingFirst().getData(), TabiUserExtra.class);
        // Formats the birthday from the server as dd/MM/yyyy, which must give the same day.
        assertEquals("20/05/1995", app.util.DateUtils.formatDate(extra.getBirthday(), "dd/MM/yyyy"));

        settings.findViewById(R.id.clTaiSettingNickName).performClick();
        Activity nickname = TabiHost.next(5_000);
        // The nickname editor opens with the cached nickname already filled in.
        assertEquals(UserDataCache.getInstance().getUserInfo().getNickName(), text(nickname, R.id.tabi_setting_edit));
        ((EditText) nickname.findViewById(R.id.tabi_setting_edit)).setText("Nova");
        nickname.findViewById(R.id.tv_right).performClick();
        assertTrue(TabiHost.waitFor(() -> text(settings, R.id.tvTaiSettingNickName).equals("Nova"), 5_000));
        // The Me tab on the main screen shows the new nickname without a reload.
        assertEquals("Nova", text(main, R.id.taiUserNickName));
        assertEquals("Nova", serverUser().getNickName());
        // The editor is expected to be finishing once the clock has moved on by 600.
        TabiHost.advance(600);
        assertTrue(nickname.isFinishing());

        settings.findViewById(R.id.clTaiSettingInfo).performClick();
        Activity intro = TabiHost.next(5_000);
        ((EditText) intro.findViewById(R.id.tabi_setting_edit)).setText("Hello from the loopback");
        intro.findViewById(R.id.tv_right).performClick();
        assertTrue(TabiHost.waitFor(() -> text(settings, R.id.tvTaiSettingInfo).equals("Hello from the loopback"), 5_000));
        extra = EncryptedJsonReader.decryptAndParse(api.userExtra().blockingFirst().getData(), TabiUserExtra.class);
        assertEquals("Hello from the loopback", extra.getIntro());
    }

    @Test
    public void aNicknameTakenByAHostIsRefused() {
        // Kept to check that a refused name leaves the server, this screen and the Me tab
        // unchanged.
        String before = text(settings, R.id.tvTaiSettingNickName);
        settings.findViewById(R.id.clTaiSettingNickName).performClick();
        Activity nickname = TabiHost.next(5_000);
        ((EditText) nickname.findViewById(R.id.tabi_setting_edit)).setText("Lucia");
        nickname.findViewById(R.id.tv_right).performClick();
        // The refusal comes as a toast with the text nickname already taken.
        assertTrue(TabiHost.waitFor(() -> "nickname already taken".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertEquals(before, serverUser().getNickName());
        assertEquals(before, text(settings, R.id.tvTaiSettingNickName));
        assertEquals(before, text(main, R.id.taiUserNickName));
        TabiHost.advance(600);
        // Unlike a save, a refusal keeps the editor open after the clock moves on.
        assertTrue(!nickname.isFinishing());
    }
}
