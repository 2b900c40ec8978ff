/*
 * Runs the app's main tabbed screen: onCreate checks for a cached user, builds a bottom navigation
 * that lazily adds and shows four tab fragments, subscribes to many LiveEventBus keys and starts
 * the billing, sound and live helpers. Purchase results arrive through onPurchasesUpdated, while
 * pending receipts and orders held in BlackListStore are re-sent through buildNewSubscriber, and
 * each "tai_consume_success" event starts another receipt upload. Message, clear, insert and
 * chat-login events all refresh the navigation badge from ChatTargetUtil's unread count. finish()
 * tears down the helpers, the locale receiver and the sound poll that onCreate set up.
 */
package com.chat.luck.tabi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.tabi.api.CallApi;
import app.tabi.api.PaymentApi;
import app.tabi.api.UserApi;
import app.dialog.MessageDialog;
import app.dialog.RechargeDialog2;
import app.util.AdManager;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.BlackListStore;
import app.util.ChatTargetUtil;
import app.util.EncryptedJsonReader;
import app.chat.base.common.util.SessionManager;
import app.util.SoundPlayer;
import app.chat.base.common.util.SoundPlayerManager;
import app.util.SpUtil;
import app.util.UserDataCache;
import app.message.voice.LiveManager;
import app.message.voice.PreViewManager;
import app.dialog2.BonusTipDialog;
import app.dialog2.OfficialDiamondDialog;
import app.dialog2.OfficialVipDialog;
import app.dialog2.PolicyDialog;
import app.dialog.RatingDialog;
import app.message.notify.NotificationHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.common.OfficialMessage;
import com.chat.base.tabi.tbean.msg.TabiMessageExtraResponse;
import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.chat.base.tabi.tbean.msg.TabiUpdateDisturb;
import com.chat.base.tabi.tbean.params.TabiGlReceiptParams;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.bdialog.TabiHeartService;
import com.chat.luck.tabi.bme.TabiFrgCardTab;
import com.chat.luck.tabi.bme.TabiFrgHomeTab;
import com.chat.luck.tabi.bme.TabiFrgPersonalTab;
import com.chat.luck.tabi.bview.TabiBottomNavigationView;
import com.chat.luck.tabi.bview.TabiLangChangeReceiver;
import com.chat.luck.tabi.bview.TabiMainViewModel;
import com.chat.luck.tabi.useless.BiCircleView;
import com.chat.luck.tabi.useless.BiIQiYiInfiniteLoadingView;
import com.chat.luck.tabi.useless.BiPatternView;
import com.chat.message.tabi.TabiFrgMessageTab;
import com.chat.message.tabi.iactivity.TabiActVideoMockCallee;
import com.chat.message.tabi.iview.TabiVideoNotifyView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own PurchasesUpdatedListener, so the same instance is passed as both context and
 * listener whenever the billing client is initialised.
 */
public class TabiActMain extends TabiActBase implements PurchasesUpdatedListener {

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint rather than exit.
     */
    private long exitTime = 0;
    private PaymentApi payServiceApi;
    /**
     * Assigned only when no sound was playing at startup, so it may stay null; finish() checks for
     * that.
     */
    private Disposable soundTabiDisposable;
    /**
     * Registered in taiIntentFilter and unregistered in finish(); stays null if onCreate returned
     * early.
     */
    private TabiLangChangeReceiver taiLangChangeReceiver;
    private TabiBottomNavigationView taiBottomNav;
    /**
     * The four tab fragments stay null until their tab is first shown; taiBottomIndex creates and
     * adds each one once, and later selections only show or hide it.
     */
    private TabiFrgHomeTab taiHomeTab;
    private TabiFrgCardTab taiDiscoverTab;
    private TabiFrgMessageTab taiMessageTab;
    private TabiFrgPersonalTab taiPersonalTab;
    private TabiMainViewModel tabiMainViewModel;

    /**
     * Set from intent extras in onNewIntent, then consumed and reset in onResume, so each request
     * acts once.
     */
    public boolean isNeedSelectedFragment = false;
    public boolean isNeedShowRechargeDialog = false;

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !AppUtils.isListEmpty(list)) {
            for (Purchase purchase : list) {
                BillingManager.getInstance().handlePurchase(purchase);
            }
        }
    }

    /**
     * Also runs on the delayed event posted by onGoogleOrderReported, so receipts are retried
     * shortly after orders are reported.
     */
    private void onConsumeSuccess(Object obj) {
        taiSendGooglePaymentToServer();
    }

    /**
     * The flag is ignored; the dialog's listener closes this activity, which also runs the cleanup
     * in finish().
     */
    private void onAgoraLoginFailure(Boolean isLogined) {
        MessageDialog.showWithMessageResListener(this, R.string.vi_string_empty_return, this::finish);
    }

    private void onRongLoginSuccess(Object obj) {
        taiSetUnreadMessageCount();
    }

    /**
     * A null payload also fails the instanceof test and is dropped.
     */
    private void onResponseMessage(Object obj) {
        if (!(obj instanceof TabiMessageExtraResponse)) {
            return;
        }
        delaySendMsg((TabiMessageExtraResponse) obj);
    }

    /**
     * Routes the bus event through the view model so onOpenHomeFrg, observing it, selects tab 0.
     */
    private void onVideoGoToCall(Object obj) {
        tabiMainViewModel.getOpenFrgHome().postValue("open");
    }

    private void onOpenHomeFrg(String value) {
        taiBottomNav.selectTab(0);
    }

    private void onShowFreeDialog(String value) {
        BonusTipDialog.showDialog(this);
    }

    private void initTaiMainUnless() {
        setTaiMainCountUless(65);
        BiPatternView biPatternView = new BiPatternView(this);
        biPatternView.clearSelection();
        BiIQiYiInfiniteLoadingView biIQiYiInfiniteLoadingView = new BiIQiYiInfiniteLoadingView(this);
        biIQiYiInfiniteLoadingView.animate();
        BiCircleView biCircleView = new BiCircleView(this);
        biCircleView.animate();
    }

    /**
     * Refreshes the badge first, then posts a notification built with the application context.
     */
    private void onMessageReceived(Message message) {
        taiSetUnreadMessageCount();
        NotificationHelper.showMessageNotification(TabiApplication.taiContext, message);
    }

    private void onMessageInserted(Object obj) {
        taiSetUnreadMessageCount();
    }

    private void onMessageCleared(Object obj) {
        taiSetUnreadMessageCount();
    }

    /**
     * Clears the session and all preferences before starting the launch screen, so that screen
     * starts with no stored login; finish() then releases the helpers.
     */
    private void onReLogin(Object obj) {
        SessionManager.getInstance().clearSession();
        SpUtil.clearAll();
        TabiActStart.startLaunch();
        ChatTargetUtil.reset();
        finish();
    }

    /**
     * Rebuilds the billing client when another component asks for a reconnect.
     */
    private void onGplayReconnect(Object obj) {
        BillingManager.getInstance().initBillingClient(this, this);
    }

    /**
     * Reports the id to the server; the response and any error are ignored.
     */
    private void onAfReported(Long id) {
        buildNewSubscriber(payServiceApi.reportTrade(id), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    /**
     * The payload must be an OfficialMessage. Type 0 shows the diamond dialog and type 1 the VIP
     * dialog; any other type shows nothing, but the user data is still refreshed.
     */
    private void onUserAccountUpdated(Object obj) {

        OfficialMessage message = (OfficialMessage) obj;
        if (message.getType() == 0) {
            OfficialDiamondDialog.showDialog(this, message);
        } else if (message.getType() == 1) {
            OfficialVipDialog.showDialog(this, message);
        }

        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(UserApi.class).userBasic(), new DisposableSubscriber<TabiBaseBean<String>>() {

            @Override
            public void onNext(TabiBaseBean<String> response) {
                if (response.taiRespOk()) {
                    // The response body is encrypted JSON; a null parse result stops before the
                    // cache is touched.
                    TabiUserInfo userInfo = EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                    AppUtils.startDownloadService(TabiActMain.this, null);
                    UserDataCache.getInstance().setUserInfo(userInfo);
                    // Tells other observers that the cached user info has changed.
                    LiveEventBus.get("tabi_update_user_vip_member").post("update user info via msg");
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }

        });

    }

    /**
     * Returns before scheduling anything when no orders are pending; otherwise
     * "tai_consume_success" fires after 2300 ms so pending receipts are sent again.
     */
    private void onGoogleOrderReported(Object obj) {
        List<TabiGooglePaymentOrder> orderList = BlackListStore.getPendingOrders();
        if (AppUtils.isListEmpty(orderList)) return;
        LiveEventBus.get("tai_consume_success").postDelay("report consume success", 2300L);
        for (TabiGooglePaymentOrder variable: orderList) {
            if (variable.getReported() > 0) {
                // Reported orders are dropped only after 30 minutes (1800000 ms): an order created
                // 40 minutes ago is removed, one created 10 minutes ago is kept; either way it is
                // not sent again.
                if (System.currentTimeMillis() - variable.getCreatedTime() > 1800000L) {
                    BlackListStore.removeOrder(variable);
                }
                continue;
            }
            buildNewSubscriber(payServiceApi.reportGoogleOrder(variable), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

                @Override
                public void onNext(TabiBaseBean<Boolean> response) {
                    // Any response marks the order as reported and saves it, so the next pass
                    // skips it; on an error the order stays unreported and is retried.
                    variable.setReported(1);
                    BlackListStore.updateOrder(variable);
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                }

            });
        }
    }

    private void onDisturbModeChanged(TabiUpdateDisturb updateDisturb) {
        changeDisturbMode(updateDisturb.getType(), updateDisturb.getStatus());
    }

    private void changeDisturbMode(int type, int value) {
        // The API takes the status value first and the type second, the reverse of this method's
        // parameters.
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(CallApi.class).changeDoNotDisturb(value, type), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    /**
     * Runs 12 s after startup for users with no spending; the free dialog is requested only if
     * cost is still 0 and balance is exactly 60.
     */
    private void queryBalance() {
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(UserApi.class).userBasic(), new DisposableSubscriber<TabiBaseBean<String>>() {

            @Override
            public void onNext(TabiBaseBean<String> response) {
                if (response.taiRespOk()) {
                    TabiUserInfo userInfo = EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                    if (userInfo.getTotalCost() == 0 && userInfo.getBalance() == 60) {
                        tabiMainViewModel.getShowFreeDialog().postValue("showDlg");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    /**
     * Called on each of up to five ticks. When sound is playing it plays the task sound once and
     * disposes the interval, so no more ticks arrive; otherwise it starts playback and waits for
     * the next tick.
     */
    private void onSoundTimer(Long tick) throws Exception {
        if (SoundPlayerManager.getInstance().isPlaying()) {
            SoundPlayerManager.getInstance().playSound(this, R.raw.sound_task);
            soundTabiDisposable.dispose();
        } else {
            SoundPlayerManager.getInstance().startPlayback();
        }
    }

    private void showReviewDialog() {
        RatingDialog.showRating(this);
    }

    private void taiViewModel() {
        // getTabiViewModel is provided by the base activity; the model must exist before the
        // observers and taiInitDialog use it.
        tabiMainViewModel = getTabiViewModel(TabiMainViewModel.class);
    }

    private void taiApiService() {
        payServiceApi = TabiRetrofitUtil.getRetrofit().create(PaymentApi.class);
    }

    /**
     * Listens for system locale changes while this activity lives; finish() unregisters it.
     */
    private void taiIntentFilter() {
        IntentFilter langFilter = new IntentFilter();
        langFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        taiLangChangeReceiver = new TabiLangChangeReceiver();
        registerReceiver(taiLangChangeReceiver, langFilter);
    }

    /**
     * Hides every tab that has already been created (null ones were never added), then lets
     * taiBottomIndex show or add the selected one in the same transaction.
     */
    private void taiInitFrgTab(FragmentTransaction ft, int idx) {
        if (taiHomeTab != null) {
            ft.hide(taiHomeTab);
        }
        if (taiDiscoverTab != null) {
            ft.hide(taiDiscoverTab);
        }
        if (taiPersonalTab != null) {
            ft.hide(taiPersonalTab);
        }
        if (taiMessageTab != null) {
            ft.hide(taiMessageTab);
        }
        taiBottomIndex(idx, ft);
    }

    /**
     * Each index creates its fragment on first use and adds it to fl_container, tagged with its
     * class name; an index outside 0..3 adds nothing but still commits, leaving all tabs hidden.
     */
    private void taiBottomIndex(int idx, FragmentTransaction ft) {
        switch (idx) {
            case 0:
                if (taiHomeTab == null) {
                    taiHomeTab = TabiFrgHomeTab.getInstance();
                    ft.add(R.id.fl_container, taiHomeTab, TabiFrgHomeTab.class.getName());
                } else {
                    ft.show(taiHomeTab);
                }
                break;
            case 1:
                if (taiDiscoverTab == null) {
                    taiDiscoverTab = TabiFrgCardTab.getInstance();
                    ft.add(R.id.fl_container, taiDiscoverTab, TabiFrgCardTab.class.getName());
                } else {
                    ft.show(taiDiscoverTab);
                }
                break;
            case 2:
                if (taiMessageTab == null) {
                    taiMessageTab = TabiFrgMessageTab.getInstance();
                    ft.add(R.id.fl_container, taiMessageTab, TabiFrgMessageTab.class.getName());
                } else {
                    ft.show(taiMessageTab);
                }
                break;
            case 3:
                if (taiPersonalTab == null) {
                    taiPersonalTab = TabiFrgPersonalTab.getInstance();
                    ft.add(R.id.fl_container, taiPersonalTab, TabiFrgPersonalTab.class.getName());
                } else {
                    ft.show(taiPersonalTab);
                }
                break;
        }
        // Commits the hides and the show or add together, so only the selected tab is visible.
        ft.commit();
    }

    /**
     * Each tab change uses a fresh transaction, since a committed transaction cannot be reused.
     */
    private void taiShowFragment(int idx) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        taiInitFrgTab(ft, idx);
    }

    private void taiBottomView() {
        taiBottomNav = findViewById(R.id.bn_bottom);
        // The navigation view calls this filter with the chosen index to switch the visible
        // fragment.
        taiBottomNav.setTbFilter((index) -> {
            taiShowFragment(index);
        });
        taiBottomNav.selectTab(0);
    }

    private void taiVideoCallLive() {
        // Bus and view model observers are bound to this activity's lifecycle, so they stop
        // delivering once it is destroyed.
        LiveEventBus.get("tabi_video_go_to_call").observe(this, this::onVideoGoToCall);
        tabiMainViewModel.getOpenFrgHome().observe(this, this::onOpenHomeFrg);
        tabiMainViewModel.getShowFreeDialog().observe(this, this::onShowFreeDialog);
    }

    private void taiMessageSendLive() {
        LiveEventBus.get("tabi_message_clear_status_success").observe(this, this::onMessageCleared);
    }

    private void taiMessageReceiveLive() {
        LiveEventBus.get("tabi_message_insert_receive_success").observe(this, this::onMessageInserted);
    }

    private void taiDisturbModeLive() {
        LiveEventBus.get("tabi_change_disturb_mode", TabiUpdateDisturb.class).observe(this, this::onDisturbModeChanged);
    }

    private void taiResponseLive() {
        LiveEventBus.get("tabi_insert_a_response_message").observe(this, this::onResponseMessage);
    }

    private void taiRongLive() {
        LiveEventBus.get("tabi_rongyun_login_success").observe(this, this::onRongLoginSuccess);
    }

    private void taiPayLive() {
        LiveEventBus.get("tai_gplay_reconnect_msg").observe(this, this::onGplayReconnect);
        LiveEventBus.get("tai_consume_success").observe(this, this::onConsumeSuccess);
        LiveEventBus.get("tai_agora_login_failure", Boolean.class).observe(this, this::onAgoraLoginFailure);
    }

    private void taiPushLive() {
        // A change in notification permission state reschedules notifications through
        // NotificationHelper.
        LiveEventBus.get("tabi_notification_state_change", Boolean.class).observe(this, NotificationHelper::resetSchedule);
    }

    private void taiReceiveMockVideo() {
        LiveEventBus.get("tabi_message_download_virtual_video_success", TabiMockVideoMessage.class).observe(this, (video) -> {
            // Launches the incoming-call screen only for a payload with a resource URL, and only
            // when AppUtils allows a popup.
            if (video != null && video.getResUrl() != null && AppUtils.canShowPopup()) {
                TabiActVideoMockCallee.mockCalleeLaunch(video);
            }
        });
    }

    private void taiAfLive() {
        LiveEventBus.get("tai_af_reported_id", Long.class).observe(this, this::onAfReported);
        LiveEventBus.get("tabi_update_user_account_info").observe(this, this::onUserAccountUpdated);
        LiveEventBus.get("tabi_google_order_reported").observe(this, this::onGoogleOrderReported);
    }

    private void taiLiveEvent() {
        // The session is started before any observer is registered.
        SessionManager.getInstance().startSession();
        taiVideoCallLive();
        taiMessageSendLive();
        taiDisturbModeLive();
        taiResponseLive();
        taiMessageReceiveLive();
        taiReceiveMockVideo();
        LiveEventBus.get("tabi_message_receive", Message.class).observe(this, this::onMessageReceived);
        LiveEventBus.get("tabi_re_login_event").observe(this, this::onReLogin);
        taiRongLive();
        taiPayLive();
        taiAfLive();
        taiPushLive();
    }

    private void taiInitOther() {
        ChatTargetUtil.init();
        LiveManager.getInstance().initialize();
        // Passes this activity as the purchase listener, so results come back to
        // onPurchasesUpdated.
        BillingManager.getInstance().initBillingClient(this, this);
        if (SoundPlayerManager.getInstance().isPlaying()) {
            SoundPlayerManager.getInstance().playSound(this, R.raw.sound_task);
        } else {
            // Polls every 2 seconds, at most 5 times, on the main thread
            soundTabiDisposable = Flowable.interval(2L, 2L, TimeUnit.SECONDS).take(5L).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSoundTimer);
        }
    }

    private void taiInitDialog() {
        // Relies on the user info being non-null, which onCreate checks first.
        PolicyDialog.showIfNotAgreed(this);
        AppUtils.checkAppUpdate(this, false);
        // Three cases: cost 0 and balance 60 shows the free dialog now; cost 0 with any other
        // balance rechecks after 12000 ms; any spending shows nothing.
        if (UserDataCache.getInstance().getUserInfo().getTotalCost() == 0 && UserDataCache.getInstance().getUserInfo().getBalance() == 60) {
            tabiMainViewModel.getShowFreeDialog().postValue("show");
        } else if (UserDataCache.getInstance().getUserInfo().getTotalCost() == 0) {
            // Posting on the navigation view needs taiBottomView to have run, which onCreate does
            // first.
            taiBottomNav.postDelayed(this::queryBalance, 12000);
        }
    }

    private void taiSendGooglePaymentToServer() {
        // Each pending receipt is submitted separately; only an OK response removes it, so failed
        // ones stay stored for the next consume event or the next launch.
        List<TabiGlReceiptParams> params = BlackListStore.getPendingReceipts();
        if (AppUtils.isListEmpty(params)) return;
        PaymentApi tabiPayService = TabiRetrofitUtil.getRetrofit().create(PaymentApi.class);
        for (TabiGlReceiptParams variable: params) {
            buildNewSubscriber(tabiPayService.submitGoogleReceipt(variable), new DisposableSubscriber<TabiBaseBean<Boolean>>() {

                @Override
                public void onNext(TabiBaseBean<Boolean> response) {
                    if (response.taiRespOk()) {
                        BlackListStore.removeReceipt(variable);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                }

            });
        }
    }

    private void taiVideoAib() {
        TabiVideoNotifyView videoNotify = findViewById(R.id.va_msg_aib);
        // Starts the timer of the notification view in the main layout.
        videoNotify.startTimer();
    }

    private void taiSetUnreadMessageCount() {
        ChatTargetUtil.getUnreadMessageCount(new RongIMClient.ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer count) {
                // A null count is shown as 0, and an error also clears the badge to 0.
                taiBottomNav.setBadgeCount(count == null ? 0: count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                taiBottomNav.setBadgeCount(0);
            }

        });
    }

    /**
     * Releases singleton helpers started in taiInitOther and elsewhere: notifications, the chat
     * target, ads, the billing connection, sound, preview and live managers.
     */
    private void taiRongDestroy() {
        NotificationHelper.cancelAll();
        ChatTargetUtil.reset();
        AdManager.getInstance().clearNativeView();
        BillingManager.getInstance().endConnection();
        SoundPlayerManager.getInstance().release();
        PreViewManager.getInstance().clear();
        LiveManager.getInstance().release();
    }

    /**
     * Returns true when this app's process is foreground or visible. The loop stops at the first
     * process whose name matches the package. A null service or an empty process list gives false.
     */
    private boolean taiAppOnForeground() {
        ActivityManager taiAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean taiForeground = false;
        if (taiAm != null && !AppUtils.isListEmpty(taiAm.getRunningAppProcesses())) {
            for (ActivityManager.RunningAppProcessInfo taiAi : taiAm.getRunningAppProcesses()) {
                if (taiAi.processName.equals(getPackageName())) {
                    if (taiAi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || taiAi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        taiForeground = true;
                        break;
                    } else {
                        break;
                    }
                }
            }
        }
        return taiForeground;
    }

    public int getTaiMainCountUless() {
        return taiMainCountUless;
    }

    private int taiMainCountUless = 1;

    @Override
    public void onBackPressed() {
        // Back exits only when pressed within 2200 ms of the last hint: a press at 10000 ms shows
        // the hint, a press at 11500 ms (1500 ms later) exits, while a press at 13000 ms shows the
        // hint again and resets the time.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - exitTime) < 2200) {
            super.onBackPressed();
        } else {
            AppUtils.showToast(R.string.exit_hint);
            exitTime = currentTime;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The view model and payment API are set up before the user check, so they exist even when
        // onCreate returns early.
        taiViewModel();
        taiApiService();
        // Without a cached user, preferences are cleared and the dialog closes the activity; none
        // of the later setup runs, so the navigation, receiver and sound poll stay unset.
        if (UserDataCache.getInstance().getUserInfo() == null) {
            SpUtil.clearAll();
            MessageDialog.showWithMessageResListener(this, R.string.vi_string_empty_return, this::finish);
            return;
        }
        // Must run before taiLiveEvent and taiInitDialog, because the badge callbacks and the
        // delayed balance query use taiBottomNav.
        taiBottomView();
        taiLiveEvent();
        taiInitOther();
        taiIntentFilter();
        taiInitDialog();
        // Sends receipts left pending from earlier sessions at startup.
        taiSendGooglePaymentToServer();
        taiVideoAib();
        taiInitReviewMode();
        if (getTaiMainCountUless() == 678) {
            initTaiMainUnless();
        }
    }

    /**
     * setIntent replaces the stored intent so getIntent returns the new one; missing extras read
     * as false. The flags are acted on in onResume, which follows onNewIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isNeedSelectedFragment = getIntent().getBooleanExtra("isNeedSelectedHomeFragment", false);
        isNeedShowRechargeDialog = getIntent().getBooleanExtra("isNeedShowRechargeDialog", false);
    }

    private void taiInitReviewMode() {
        if (!UserDataCache.getInstance().getBasicData().isAppReviewMode() && !NotificationHelper.areNotificationsEnabled(this)) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setMessageRes(R.string.not_avlb_to_call);
            dialog.setCancelRes(R.string.vi_string_cancel);
            dialog.setConfirmRes(R.string.vi_string_confirm_msg);
            dialog.setCancelListener(this::showReviewDialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the billing manager to restore purchases on every resume.
        BillingManager.getInstance().restorePurchases();
        // The heart service is started only when the process is foreground or visible.
        if (taiAppOnForeground()) {
            startService(new Intent(this, TabiHeartService.class));
        }
        if (isNeedSelectedFragment) {
            // Each flag is cleared before it is acted on, so a later resume does not repeat the
            // action.
            isNeedSelectedFragment = false;
            taiShowFragment(0);
            taiBottomNav.selectTab(0);
        }

        if (isNeedShowRechargeDialog) {
            isNeedShowRechargeDialog = false;
            RechargeDialog2.showRecharge(TabiActMain.this, 0L, getString(R.string.getcoins));
        }
    }

    public void setTaiMainCountUless(int taiMainCountUless) {
        this.taiMainCountUless = taiMainCountUless;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved
    }

    /**
     * Calls super.finish() first and then releases resources, so the cleanup also runs when finish
     * comes from a dialog listener or a re-login.
     */
    @Override
    public void finish() {
        super.finish();
        taiRongDestroy();
        SoundPlayer.getInstance().release();
        // Releases a second SoundPlayer class from a different package, not the one imported
        // above.
        app.message.sound.SoundPlayer.getInstance().release();
        stopService(new Intent(this, TabiHeartService.class));
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when finish() runs twice; the catch keeps the rest of the
        // cleanup running.
        try {
            if (taiLangChangeReceiver != null) {
                unregisterReceiver(taiLangChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disposing stops the sound poll if it is still ticking.
        if (soundTabiDisposable != null) {
            soundTabiDisposable.dispose();
        }
    }
}
