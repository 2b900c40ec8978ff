/*
 * Shows the About screen, whose rows open system settings, the user agreement and privacy pages,
 * or logout and deactivation dialogs. Both dialogs confirm into the same steps: post the relogin
 * event, toast, and close the screen. Taps on the app icon are counted within a time window, and
 * the tenth reveals the signing key hash.
 */
package com.chat.luck.tabi.bme.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tactivity.TabiActWeb;
import com.chat.luck.tabi.R;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.facebook.FacebookSdk;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.MessageDialog;
import app.util.DebugFlags;
import app.util.AppUtils;
import app.display.ScreenInfo;
import app.display.RandomHolder;
import app.window.WindowStyleHelper;

public class TabiActAboutUs extends TabiActBase {

  private int taiUselessAbout = 1;
  /**
   * Taps counted in the current window, and below it the start of that window in ms; only
   * onHiddenKeyClick changes them.
   */
  private int clickTimes = 0;
  private long latestFlagTime = 0L;

  /**
   * Starts the screen from the application context rather than an Activity, which is why
   * FLAG_ACTIVITY_NEW_TASK is added.
   */
  public static void aboutLaunch() {
    Intent taiIntent = new Intent(TabiApplication.taiContext,
        TabiActAboutUs.class);
    taiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    TabiApplication.taiContext.startActivity(taiIntent);
  }

  private void onSettingsClick(View taiV) {
    AppUtils.openSettings(this, true);
  }

  private void onUserAgreementClick(View taiV) {
    TabiActWeb.webLaunch(
        getString(R.string.taiUserAgreement), DebugFlags.userAgreementUrl);
  }

  private void onPrivacyPolicyClick(View taiV) {
    TabiActWeb.webLaunch(
        getString(R.string.taiPrivacyPolicy), DebugFlags.privacyPolicyUrl);
  }

  /**
   * Confirm action for logout: posts tabi_re_login_event to its observers, shows the saved notice
   * and closes this screen.
   */
  private void logoutAndFinish() {
    LiveEventBus.get("tabi_re_login_event").post("relogin");
    AppUtils.showShortToast(getString(R.string.taiChangesSaved));
    finish();
  }

  private void onLogoutClick(View taiV) {
    MessageDialog taiLogoutDialog = MessageDialog.create(this);
    taiLogoutDialog.setTitleRes(R.string.taiTipsLogout);
    taiLogoutDialog.setMessageRes(R.string.taiLogoutNotice);
    taiLogoutDialog.setCancelRes(R.string.taiCancel);
    taiLogoutDialog.setConfirmRes(R.string.taiLogout);
    taiLogoutDialog.setConfirmListener(
        this::logoutAndFinish
    );
  }

  /**
   * Confirm action for deactivation; it runs the same three steps as logoutAndFinish.
   */
  private void forceReLogin() {
    LiveEventBus.get("tabi_re_login_event").post("relogin");
    AppUtils.showShortToast(getString(R.string.taiChangesSaved));
    finish();
  }

  private void onDeactivateClick(View taiV) {
    MessageDialog taiDeactivateDialog = MessageDialog.create(this);
    taiDeactivateDialog.setTitleRes(R.string.taiTipsDeactivate);
    taiDeactivateDialog.setMessageRes(R.string.taiDeactivateNotice);
    taiDeactivateDialog.setCancelRes(R.string.taiCancel);
    taiDeactivateDialog.setConfirmRes(R.string.taiConfirm);
    taiDeactivateDialog.setConfirmListener(
        this::forceReLogin
    );
  }

  /**
   * Ten taps on the app icon within three seconds of the first tap
   * show the key hash in a toast.
   *
   * @param taiV the clicked view
   */
  private void onHiddenKeyClick(View taiV) {
    final int necessaryClicks = 10;
    long taiCurMS = System.currentTimeMillis();
    // The window starts at the first tap, and later taps do not move it. Taps at 0, 300, …, 2,700
    // ms make the tenth count inside 3000 ms and show the toast. An eleventh tap gives 11 and
    // shows nothing, and a tap after 3000 ms restarts the count at 1.
    if (taiCurMS - latestFlagTime < 3000) {
      clickTimes += 1;
      if (clickTimes == necessaryClicks) {
        // Appends a trailing '=', removes line breaks and maps the URL-safe Base64 characters '-'
        // and '_' to '+' and '/'.
        String sfbKey = (FacebookSdk.getApplicationSignature(TabiActAboutUs.this) + "=").replaceAll("\\n", "")
                .replaceAll("-", "+")
                .replaceAll("_", "/");

        AppUtils.showShortToast(sfbKey);
      }
    } else {
      latestFlagTime = taiCurMS;
      clickTimes = 1;
    }
  }

  private void onBackClick(View taiV) {
    onBackPressed();
  }

  private void taiInitClick() {
    findViewById(R.id.taiSettings).setOnClickListener(
        this::onSettingsClick);
    findViewById(R.id.taiUserAgreement).setOnClickListener(
        this::onUserAgreementClick);
    findViewById(R.id.taiPrivacyPolicy).setOnClickListener(
        this::onPrivacyPolicyClick);
    findViewById(R.id.taiLogout).setOnClickListener(
        this::onLogoutClick);
    findViewById(R.id.taiDeactivate).setOnClickListener(
        this::onDeactivateClick);
    findViewById(R.id.taiAppIcon).setOnClickListener(
        this::onHiddenKeyClick);
    if (getTaiUselessAbout() == 225) {
      taiInitUseless();
    }
  }

  /**
   * Shows only the back arrow and the About title in the shared title bar, hiding both right-hand
   * items.
   */
  private void taiInitTitle() {
    findViewById(R.id.taiTitleBack).setVisibility(View.VISIBLE);
    findViewById(R.id.taiTitleBack).setOnClickListener(
        this::onBackClick
    );
    TextView taiCurTitle = findViewById(R.id.taiTitle);
    taiCurTitle.setVisibility(View.VISIBLE);
    taiCurTitle.setText(R.string.taiAbout);
    findViewById(R.id.taiTitleRight).setVisibility(View.GONE);
    findViewById(R.id.taiTitleRightImg)
        .setVisibility(View.GONE);
  }

  private void taiInitUseless() {
    setTaiUselessAbout(16);
    RandomHolder rhUseless = new RandomHolder();
    String strUseless = rhUseless.toString();
    ScreenInfo displayInfo = new ScreenInfo(this);
    strUseless = displayInfo.toString();
    BiFlowLayout flowLayout = new BiFlowLayout(this);
    ViewGroup.LayoutParams uselessLp = flowLayout.generateLayoutParams(null);
  }

  public int getTaiUselessAbout() {
    return taiUselessAbout;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window style is applied before setContentView, and both init methods run after it
    // because they look up views in that layout.
    WindowStyleHelper.applyStyle(getWindow());
    setContentView(R.layout.tabi_acty_about);
    taiInitTitle();
    taiInitClick();
  }

  public void setTaiUselessAbout(int taiUselessAbout) {
    this.taiUselessAbout = taiUselessAbout;
  }
}
