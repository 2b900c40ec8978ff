/*
 * Builds the personal tab: it fills the profile header, diamond balance, VIP state and Do Not
 * Disturb switch from UserDataCache, then wires each row to its screen or dialog. Server calls go
 * through buildSubscriber, which runs them on the IO scheduler, delivers results on the main
 * thread and tracks them in baseDisposable until onDestroyView clears it. LiveEventBus ties the
 * tab to other screens: showing the tab posts a VIP-update event that this tab itself observes to
 * reload the profile at most once per two seconds, while nickname and avatar events patch the
 * header directly. Do Not Disturb changes flow from the container tap through the switch's
 * listener to the cache and a saved preference.
 */
package com.chat.luck.tabi.bme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chat.base.tabi.tactivity.TabiActBill;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiBasicData;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.base.TabiPreferenceEnum;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.bdialog.TabiHeartService;
import com.chat.luck.tabi.bme.act.TabiActAboutUs;
import com.chat.luck.tabi.bme.act.TabiActBlackList;
import com.chat.luck.tabi.bme.act.TabiActCallRecord;
import com.chat.luck.tabi.bme.act.TabiActDiamondFlow;
import com.chat.luck.tabi.bme.act.TabiActMyFollow;
import com.chat.luck.tabi.bme.act.TabiActSettingUserInfo;
import com.chat.luck.tabi.useless.BiBezierCurveView;
import com.chat.luck.tabi.useless.BiCircleView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.UserApi;
import app.tabi.api.MiscApi;
import app.dialog.VipPrivilegeDialog;
import app.dialog.RechargeDialog2;
import app.dialog.MessageDialog;
import app.util.AdManager;
import app.tabi.core.base.util.AiHelperManager;
import app.util.EncryptedJsonReader;
import app.util.UserDataCache;
import app.util.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Personal tab showing the user's profile, balance and settings entries.
 */
public class TabiFrgPersonalTab extends Fragment {

  /**
   * Retrofit services created in onCreateView; both must exist before updateUserInfo or
   * submitDontDisturb runs.
   */
  private UserApi taiCenterServiceApi;
  private MiscApi commonBizServiceApi;

  /**
   * Holds every request started through buildSubscriber; onDestroyView calls clear rather than
   * dispose, so the same container still accepts requests from a view created again.
   */
  public CompositeDisposable baseDisposable = new CompositeDisposable();
  /**
   * Profile object taken from UserDataCache in onCreateView; the nickname and avatar handlers
   * write into it.
   */
  private TabiUserInfo userInfo;

  private TextView mTvMyDiamondsCount;
  private ImageView avatarImage;

  /**
   * Found in initDontDisturbMode; onDontDisturbClick and checkDontDisturbOn read and set it, so it
   * must be assigned before any tap reaches them.
   */
  private Switch dontDisturbBtn;
  private TextView nickNameText;

  private int taiMineUselessNum = 1;

  /**
   * Confirm action of the Do Not Disturb dialog; checking the switch fires onDontDisturbToggled
   * with true, which records and saves the opened mode.
   */
  private void checkDontDisturbOn() {
    dontDisturbBtn.setChecked(true);
  }

  private <T> void buildSubscriber(
          Flowable<T> taiBiFlowableBuilt, DisposableSubscriber<T> taiBiSubscriberBuilt) {
    // retry(2) resubscribes up to two more times, so a request is tried at most three times before
    // onError; observeOn puts onNext on the main thread, where it may touch views.
    taiBiFlowableBuilt.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .retry(2L).subscribeWith(taiBiSubscriberBuilt);
    // The subscriber is registered with baseDisposable so onDestroyView can cancel in-flight
    // requests.
    baseDisposable.add(taiBiSubscriberBuilt);
  }

  /**
   * Runs for every change of the switch once initDontDisturbMode has attached it, whether the
   * change came from the container tap or from the dialog.
   */
  private void onDontDisturbToggled(CompoundButton buttonView, boolean isChecked) {
    String taiOnString;
    if (isChecked) {
      taiOnString = "opened";
    } else {
      // getActivity() is null once the fragment is detached, so the service start is skipped then
      // while the mode is still recorded and saved.
      if (isAdded()) {
        // If Do Not Disturb is turned off, start the TabiHeartService
        getActivity().startService(
            new Intent(getActivity(), TabiHeartService.class));
      }
      taiOnString = "closed";
    }
    // The cached mode is updated before the request, so the cache keeps the user's choice even
    // when saving on the server fails.
    TabiBasicData taiBasicData = UserDataCache.getInstance().getBasicData();
    taiBasicData.setDontDisturbMode(taiOnString);
    submitDontDisturb(taiOnString);
  }

  private void dontDisturbMakeSure() {
    MessageDialog taiDontDisturbDialog = MessageDialog.create(getActivity());
    taiDontDisturbDialog.setTitleRes(R.string.taiTipsDontDisturb);
    taiDontDisturbDialog.setMessageRes(R.string.taiDontDisturbContent);
    taiDontDisturbDialog.setCancelRes(R.string.taiCancel);
    taiDontDisturbDialog.setConfirmRes(R.string.taiSure);
    taiDontDisturbDialog.setConfirmListener(
        this::checkDontDisturbOn);
  }

  /**
   * taiPhoneNum is the VIP expiry in epoch milliseconds; format(Object) takes it as a Number, so
   * it must be non-null whenever taiBilever is true. Locale.US keeps the day/month/year digits
   * Latin.
   */
  private void fillTabiVipExpiredDate(View taiFragView, boolean taiBilever, Long taiPhoneNum) {
    LinearLayout taiVipLayout = taiFragView.findViewById(R.id.taiNotVipLayout);
    LinearLayout taiExpiredLayout = taiFragView.findViewById(R.id.taiExpiredLayout);
    if (taiBilever) {
      taiVipLayout.setVisibility(View.GONE);
      taiExpiredLayout.setVisibility(View.VISIBLE);
      TextView mTaiExpiredDate = taiFragView.findViewById(R.id.taiExpiredDate);
      SimpleDateFormat taiFormatData = new SimpleDateFormat(
          "dd/MM/yyyy", Locale.US);
      mTaiExpiredDate.setText(taiFormatData.format(taiPhoneNum));
    } else {
      taiVipLayout.setVisibility(View.VISIBLE);
      taiExpiredLayout.setVisibility(View.GONE);
    }
  }

  private void onDontDisturbClick(View view) {
    // Turning off applies at once; turning on asks for confirmation first
    if (dontDisturbBtn.isChecked()) {
      dontDisturbBtn.setChecked(false);
    } else {
      dontDisturbMakeSure();
    }
  }

  /**
   * Creates a fresh fragment on each call with no arguments; all state comes from UserDataCache
   * when the view is made.
   */
  public static TabiFrgPersonalTab getInstance() {
    return new TabiFrgPersonalTab();
  }

  private void initDontDisturbMode(View taiFragView, TabiBasicData taiTable) {
    String mode = taiTable.getDontDisturbMode();
    // An empty or missing mode counts as closed, and any value other than closed turns the switch
    // on.
    if (TextUtils.isEmpty(mode)) {
      mode = "closed";
    }
    dontDisturbBtn = taiFragView.findViewById(R.id.taiDontDisturbBtn);
    // Disabled so the switch cannot be flipped by touching it; changes arrive only through the
    // container tap.
    dontDisturbBtn.setEnabled(false);
    if (mode.equals("closed")) {
      dontDisturbBtn.setChecked(false);
    } else {
      dontDisturbBtn.setChecked(true);
    }
    // The listener is attached after the initial setChecked, so restoring the saved mode neither
    // sends a save request nor starts the service.
    dontDisturbBtn.setOnCheckedChangeListener(
        (compoundButton, taiOnOff) -> onDontDisturbToggled(compoundButton, taiOnOff));

    // Gives this area its own empty click handler, so taps on it do nothing.
    taiFragView.findViewById(R.id.taiDontDisturbArea)
        .setOnClickListener(view1 -> {
          // do nothing
        });
    taiFragView.findViewById(R.id.taiDontDisturbContainer)
        .setOnClickListener(
          taiView -> onDontDisturbClick(taiView));
  }

  private void initTaiUselessMine() {
    setTaiMineUselessNum(68);
    BiCircleView taiUselessUtilCircle = new BiCircleView(getActivity());
    taiUselessUtilCircle.animate();
    BiGroupingTagView taiTagViewAnim = new BiGroupingTagView(getActivity());
    taiTagViewAnim.clearAnimation();
    BiBezierCurveView taiBezierCurveView = new BiBezierCurveView(getActivity());
    taiBezierCurveView.callOnClick();
  }

  /**
   * Drops calls within 2000 ms of the last accepted one: with calls at 10,000, 11,500 and 12,000
   * ms, the first and third reload and the second returns. Because latestFlagTime starts at 0, the
   * first call passes.
   */
  private void refreshUserInfoThrottled(View taiFragView, Object taiObjParam) {
    long taiCurMS = System.currentTimeMillis();
    if (taiCurMS - latestFlagTime < 2000) {
      return;
    }
    latestFlagTime = taiCurMS;
    updateUserInfo(taiFragView);
  }

  /**
   * Nickname event handler: updates the held profile and the header text without a server request.
   */
  private void onNickNameChanged(String taiNickName) {
    userInfo.setNickName(taiNickName);
    nickNameText.setText(taiNickName);
  }

  private void showDiamondHint(View taiV) {
    RechargeDialog2.showRecharge(
            getActivity(), 0,
            getString(R.string.taiDiamondsHint));
  }

  /**
   * Serves both the initial load and the avatar event; avatarImage must already be found, which
   * onCreateView does just before its first call.
   */
  private void setTabiAvatarImage(String taiNewAvatar) {
    userInfo.setAvatar(taiNewAvatar);
    TabiImageLoad.loadImage(getActivity(),
            userInfo.getAvatar(), avatarImage);
  }

  /**
   * Time in ms of the last reload accepted by refreshUserInfoThrottled.
   */
  private long latestFlagTime = 0L;

  /**
   * Saves the mode under the DONT_DISTURB preference key, then toasts the server message on
   * failure or the saved notice on success; a transport error after the retries shows nothing.
   */
  private void submitDontDisturb(String mode) {
    buildSubscriber(commonBizServiceApi.savePref(
            TabiPreferenceEnum.DONT_DISTURB.getName(), mode),
            new DisposableSubscriber<TabiBaseBean<Boolean>>() {
              @Override
              public void onNext(TabiBaseBean<Boolean> taiBaseResp) {
                if (!taiBaseResp.taiRespOk()) {
                  AppUtils.showShortToast(taiBaseResp.getMsg());
                } else {
                  AppUtils.showShortToast(getString(R.string.taiChangesSaved));
                }
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onComplete() {

              }
            });
  }


  /**
   * Whether the helper is enabled is checked at tap time, so a later change in AiHelperManager
   * applies without rebinding.
   */
  private void taiAIHelperClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiAIHelper).setOnClickListener(
        view -> {
          if (AiHelperManager.getInstance().isEnabled()) {
            AiHelperManager.getInstance().open();
          } else {
            AppUtils.showToast(R.string.taiAIHelperClickAlert);
          }
        });
  }

  private void taiAboutClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiSettingsAbout)
        .setOnClickListener(taiV -> TabiActAboutUs.aboutLaunch());
  }

  private void taiBlackClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiBlacklist)
        .setOnClickListener(taiV -> TabiActBlackList.Companion.start());
  }

  private void taiDiamondClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiAddGemstonesClickArea).setOnClickListener(
        this::showDiamondHint);
    fragTabi.findViewById(R.id.taiGemstoneFlow).setOnClickListener(
        taiV -> TabiActDiamondFlow.flowLaunch());
  }

  private void taiFollowClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiMyFollow)
        .setOnClickListener(taiV -> TabiActMyFollow.followLaunch());
  }

  private void taiInfoClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiSettingsUserInfoLi)
        .setOnClickListener(taiV -> TabiActSettingUserInfo.settingsLaunch());
  }

  private void taiRecordClick(View fragTabi) {
    fragTabi.findViewById(R.id.taiRecordFrom)
        .setOnClickListener(taiV -> TabiActCallRecord.recordLaunch());
  }

  private void taiVipClick(View taiFragView) {
    taiFragView.findViewById(R.id.taiVipContainer).setOnClickListener(
        taiPView -> TabiFrgPersonalTab.this.onVipClick(taiPView));
  }

  /**
   * Fetches the basic profile, which arrives as an encrypted string that EncryptedJsonReader turns
   * into TabiUserInfo. An invalid-token code opens the relogin dialog, other failures toast the
   * message, and a null parse result stops without changes.
   */
  private void updateUserInfo(View taiFragView) {
    buildSubscriber(taiCenterServiceApi.userBasic(),
        new DisposableSubscriber<TabiBaseBean<String>>() {
              @Override
              public void onNext(TabiBaseBean<String> taiRes) {
                if (!taiRes.taiRespOk()) {
                  if (taiRes.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(getActivity());
                  } else {
                    AppUtils.showShortToast(taiRes.getMsg());
                  }
                  return;
                }
                TabiUserInfo taiTaiUserInfo = EncryptedJsonReader.decryptAndParse(
                    taiRes.getData(), TabiUserInfo.class);
                if (taiTaiUserInfo == null) {
                  return;
                }
                // On success the cache is updated first, then the VIP block, the balance and the
                // VIP-dependent visibility of taiFillRed; nickname and avatar are not refreshed
                // here.
                UserDataCache.getInstance().setUserInfo(taiTaiUserInfo);
                fillTabiVipExpiredDate(taiFragView,
                    taiTaiUserInfo.getVipMember(),
                    taiTaiUserInfo.getVipExpiredDate());
                // myDiamondsCount
                mTvMyDiamondsCount.setText(
                    String.valueOf(taiTaiUserInfo.getBalance()));
                AdManager.getInstance().setViewVisibility(taiFragView.findViewById(
                        R.id.taiFillRed), "YOUR_REWARD_PLACEMENT_ID_1",
                        taiTaiUserInfo.getVipMember(), View.GONE);
                // notify listeners that the account info was updated
                LiveEventBus.get("tabi_after_update_user_account_info").
                        post("");
              }

              @Override
              public void onComplete() {

              }

              @Override
              public void onError(Throwable e) {
              }
            }
    );
  }

  private void onVipClick(View taiV) {
    VipPrivilegeDialog.showVip(
        getActivity(), 1);
  }

  public int getTaiMineUselessNum() {
    return taiMineUselessNum;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View fragTabi = inflater.inflate(
        R.layout.tabi_frag_tmine, container, false);
    // The cached profile must be present here; its nickname, balance, uid and avatar fill the
    // header before any request runs.
    userInfo = UserDataCache.getInstance().getUserInfo();
    taiCenterServiceApi = TabiRetrofitUtil
        .getRetrofit().create(UserApi.class);
    commonBizServiceApi = TabiRetrofitUtil
        .getRetrofit().create(MiscApi.class);

    mTvMyDiamondsCount = fragTabi.findViewById(R.id.taiDiamondsValue);
    nickNameText = fragTabi.findViewById(R.id.taiUserNickName);
    nickNameText.setText(userInfo.getNickName());
    mTvMyDiamondsCount.setText(String.valueOf(userInfo.getBalance()));
    String taiMUid = String.valueOf(UserDataCache.getInstance().getUserInfo().getUid());
    ((TextView) fragTabi.findViewById(R.id.taiUserUid)).setText(taiMUid);
    avatarImage = fragTabi.findViewById(R.id.taiAvatarImg);
    setTabiAvatarImage(userInfo.getAvatar());
    fillTabiVipExpiredDate(
        fragTabi, userInfo.getVipMember(), userInfo.getVipExpiredDate());

    // Must run before any click can reach onDontDisturbClick, which reads dontDisturbBtn.
    initDontDisturbMode(fragTabi, UserDataCache.getInstance().getBasicData());

    // Tapping the badge hides it after 300 ms and opens the bill screen with the same placement
    // key that updateUserInfo uses for the badge's visibility.
    fragTabi.findViewById(R.id.taiFillRed).setOnClickListener(
        taiViewClick -> {
          taiViewClick.postDelayed(() -> taiViewClick.setVisibility(View.GONE), 300);
          TabiActBill.taiBillLaunch("YOUR_REWARD_PLACEMENT_ID_1");
        });

    taiInfoClick(fragTabi);
    taiDiamondClick(fragTabi);
    taiRecordClick(fragTabi);
    taiVipClick(fragTabi);
    taiAboutClick(fragTabi);

    taiFollowClick(fragTabi);
    taiAIHelperClick(fragTabi);
    taiBlackClick(fragTabi);
    // Observers are bound to the view's lifecycle, so they stop when the view they update is
    // destroyed, and a view made again does not add a second set.
    LiveEventBus.get("tabi_update_user_vip_member").observe(getViewLifecycleOwner(),
        taiAObj -> refreshUserInfoThrottled(fragTabi, taiAObj));

    // Nickname and avatar events carry the new value as a String and update the header directly.
    LiveEventBus.get("tabi_setting_nick_name_success", String.class).observe(getViewLifecycleOwner(),
        this::onNickNameChanged);
    LiveEventBus.get("tabi_setting_avatar_success", String.class).observe(getViewLifecycleOwner(),
        this::setTabiAvatarImage);

    if (getTaiMineUselessNum() == 998) {
      initTaiUselessMine();
    }
    return fragTabi;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    baseDisposable.clear();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each time the tab becomes visible, it posts the VIP-update event that onCreateView observes,
    // so showing the tab reloads the profile, subject to the two-second throttle.
    if (!hidden) {
      LiveEventBus.get("tabi_update_user_vip_member").post(
          "update user info via onHiddenChanged");
    }
  }

  @Override
  public void onViewCreated(@NonNull View taiView, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(taiView, savedInstanceState);
  }

  public void setTaiMineUselessNum(int taiMineUselessNum) {
    this.taiMineUselessNum = taiMineUselessNum;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Does not call super, so no state is saved.
  }
}
