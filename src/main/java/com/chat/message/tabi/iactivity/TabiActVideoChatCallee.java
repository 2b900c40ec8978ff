/*
 * Shows the incoming video call screen to the called user, built from Intent extras that
 * videoCalleeLaunch sets, and lets them answer or reject the call. onCreate reads the extras,
 * registers a LiveManager call-state listener, draws the caller's details, starts timers and
 * requests camera and microphone permissions. Answering goes through LiveManager, and its
 * onAccepted callback sends the server accept; success marks the call connected and opens
 * TabiActLoadingVideo. finish() releases the preview and the call alert only when no call
 * connected, and it always clears the call-state listener.
 */
package com.chat.message.tabi.iactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.call.TabiCallChannel;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiDrawerBehavior;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.message.tabi.iview.TabiVideoNotifyView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.tabi.api.CallApi;
import app.dialog.DiamondDialog;
import app.dialog.MessageDialog;
import app.util.BlackListStore;
import app.core.base.common.util.CallAlertManager;
import app.util.AppUtils;
import app.message.voice.PreViewManager;
import app.message.voice.LiveManager;
import app.display.ScreenInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabiActVideoChatCallee extends TabiActBase {

    /**
     * Both buttons share this timestamp, so a tap on either one blocks the other for one second.
     * For example, an answer at t=1000 ms means a reject at t=1800 ms is ignored, because 800 <
     * 1000.
     */
    private long clickTime;
    private Long channelId;
    private Long callerId;
    private String callerAvatar;
    private String callerNickName;
    private String calleeToken;
    private int callerAge;
    private ImageView answerImageBtn;
    private ImageView rejectImageBtn;
    private CallApi callServiceApi;

    /**
     * A balance below 60 shows DiamondDialog and leaves the call unanswered; exactly 60 proceeds.
     * The answer button is disabled before answerCall to stop repeat sends. The server accept is
     * sent later, when LiveManager reports onAccepted.
     */
    private void onAnswerClick(View view) {
        long now = System.currentTimeMillis();
        if (now - clickTime < 1_000) {
            return;
        }
        clickTime = now;

        // Runs on every tap that passes the debounce, even when the balance check then fails.
        TabiVideoNotifyView.resetRejectTimeTai();


        if (BlackListStore.getUserInfo().getBalance() < 60) {
            DiamondDialog.createAndShow(this, getString(R.string.b0));
        } else {
            answerImageBtn.setEnabled(false);

            LiveManager.getInstance().answerCall(callerId, channelId);
        }
    }

    /**
     * The button stays disabled until taiRejectCall's response re-enables it or the screen closes.
     */
    private void onRejectClick(View view) {
        long now = System.currentTimeMillis();
        if (now - clickTime < 1_000) {
            return;
        }
        clickTime = now;

        TabiVideoNotifyView.rejectTimeAddTai();

        rejectImageBtn.setEnabled(false);

        taiRejectCall();
    }

    /**
     * onCreate compares this against 696. It starts at 1.
     */
    private int taiChatCalleeLess = 1;

    private void initChatCalleeUseless() {
        setTaiChatCalleeLess(48);

        BiGroupingTagView groupingTagView = new BiGroupingTagView(this);
        groupingTagView.clearAnimation();

        BiDrawerBehavior drawerBehavior = new BiDrawerBehavior(this, null);
        drawerBehavior.toString();

        ScreenInfo screenInfo = new ScreenInfo(this);
        screenInfo.toString();
    }

    /**
     * Index into the dot array, post-incremented on each tick and reset to 0 whenever the tips
     * timer starts.
     */
    private int refreshDotTimes = 0;

    private void initTaiCallerTips() {
        refreshDotTimes = 0;

        String[] dotArray = {".", "..", "...", ""};

        TextView callerTipsTextView = findViewById(R.id.t1);

        // The first tick comes after 800 ms and then every 800 ms. observeOn moves ticks to the
        // main thread because setText must run there. The subscription goes into baseDisposable,
        // which the base class holds.
        baseDisposable.add(Flowable
                .interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> refreshCallerTips(dotArray, callerTipsTextView, aLong)));
    }

    /**
     * Set true only when the server accept succeeds with non-null data. finish() reads it and
     * skips releasing the preview and CallAlertManager, so the next screen can keep using them.
     */
    private boolean isCallConnected = false;

    /**
     * Uses its own counter modulo 4 instead of the tick value. For example, a count of 5 gives 5 %
     * 4 = 1 and appends "..". Ticks 0 to 3 append ".", "..", "..." and "", then the cycle repeats.
     */
    private void refreshCallerTips(String[] dotArray, TextView callerTipsTextView, Long aLong) throws Exception {
        callerTipsTextView.setText(getString(R.string.x) + dotArray[refreshDotTimes++ % dotArray.length]);
    }

    /**
     * Called once by the 3-second timer in onCreate. It attaches the loaded animation to the hint
     * view and sets that view INVISIBLE.
     */
    private void playHintAnimation(Long aLong) throws Exception {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.e);
        TextView rejectHintTextView = findViewById(R.id.e2);
        rejectHintTextView.setAnimation(anim);
        rejectHintTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * PermissionX calls this when a permission was denied but can still be asked for. It shows the
     * reason dialog with a positive and a negative button.
     */
    private void showPermissionRationale(ExplainScope rationale, List<String> permissions) {
        String msg = getString(R.string.f0);
        String yes = getString(R.string.k);
        String no = getString(R.string.j);
        rationale.showRequestReasonDialog(permissions, msg, yes, no);
    }

    /**
     * PermissionX calls this for permissions that can no longer be requested in-app. The dialog
     * sends the user to the system settings and has only a positive button.
     */
    private void showPermissionDenied(ForwardScope scope, List<String> permissions) {
        String msg = getString(R.string.f0);
        String yes = getString(R.string.k);
        scope.showForwardToSettingsDialog(permissions, msg, yes);
    }


    /**
     * When any permission is denied, the whole request runs again, so this screen keeps asking
     * until both are granted. The preview calls must run in this order: init, then attach to view
     * H, then start.
     */
    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            rejectImageBtn.setEnabled(true);
            answerImageBtn.setEnabled(true);

            // Show the local preview once the permissions are granted
            PreViewManager.getInstance().init();
            PreViewManager.getInstance().setupPreview(this, findViewById(R.id.H));
            PreViewManager.getInstance().startPreview();
        } else {
            reqTaiPermissions();
        }
    }

    private void reqTaiPermissions() {
        PermissionBuilder permissionBuilder = PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionBuilder.onExplainRequestReason(this::showPermissionRationale);
        permissionBuilder.onForwardToSettings(this::showPermissionDenied);
        permissionBuilder.request(this::onPermissionResult);
    }

    /**
     * Both success paths close the screen after 510 ms: non-null data launches TabiActLoadingVideo
     * first, null data only shows a toast. Other server errors also toast and close. An invalid
     * token shows the relogin dialog and returns without closing. A network error shows a toast
     * and closes.
     */
    private void taiAcceptCall(Long fromUserId) {
        buildNewSubscriber(callServiceApi.acceptCall(channelId), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
                if (response.taiRespOk()) {
                    if (response.getData() != null) {
                        isCallConnected = true;
                        TabiActLoadingVideo.loadingLaunch(channelId, calleeToken, fromUserId, callerAvatar, callerNickName, false);
                    } else {
                        AppUtils.showShortToast("Accept failed");
                    }
                } else if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(TabiActVideoChatCallee.this);
                    return;
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }

                taiDelayClose(510);
            }

            @Override
            public void onError(Throwable t) {
                AppUtils.showToast(R.string.netErrorText);
                taiDelayClose(510);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Missing long extras default to 0, and a missing callerAge falls back to
     * AppUtils.randomDelay(). This must run before the views are filled in onCreate, which read
     * these fields.
     */
    private void taiIntentView() {
        channelId = getIntent().getLongExtra("channelId", 0);
        callerId = getIntent().getLongExtra("callerId", 0);
        callerAvatar = getIntent().getStringExtra("callerAvatar");
        callerNickName = getIntent().getStringExtra("callerNickName");
        callerAge = getIntent().getIntExtra("callerAge", AppUtils.randomDelay());
        calleeToken = getIntent().getStringExtra("calleeToken");

        callServiceApi = TabiRetrofitUtil.getRetrofit().create(CallApi.class);
        // CallAlertManager is started here and released in finish() when no call connected.
        CallAlertManager.getInstance().start(this);
        BlackListStore.saveChatUser(String.valueOf(callerId), callerNickName, callerAvatar);
    }


    /**
     * A successful reject stops the ringing, shows a toast and closes after 510 ms. An invalid
     * token returns with the button still disabled. Other failures and network errors re-enable
     * the button. onComplete re-enables it as well, including after a success while the close is
     * still pending.
     */
    private void taiRejectCall() {
        buildNewSubscriber(callServiceApi.rejectCall(channelId), new DisposableSubscriber<TabiBaseBean<TabiCallChannel>>() {
            @Override
            public void onNext(TabiBaseBean<TabiCallChannel> response) {
                if (response.taiRespOk()) {
                    LiveManager.getInstance().stopRinging();
                    AppUtils.showShortToast(getString(R.string.p));
                    taiDelayClose(510);
                } else if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(TabiActVideoChatCallee.this);
                    return;
                } else {
                    rejectImageBtn.setEnabled(true);
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                rejectImageBtn.setEnabled(true);
            }

            @Override
            public void onComplete() {
                rejectImageBtn.setEnabled(true);
            }
        });
    }

    /**
     * Starts the screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * required. The extra keys must match those read in taiIntentView.
     */
    public static void videoCalleeLaunch(Long channelId, Long callerId, String avatar, String callerNickName, String calleeToken, int callerAge) {
        Context context = TabiApplication.taiContext;

        Intent intent = new Intent(context, TabiActVideoChatCallee.class)
                .putExtra("channelId", channelId)
                .putExtra("callerId", callerId)
                .putExtra("callerAvatar", avatar)
                .putExtra("callerNickName", callerNickName)
                .putExtra("calleeToken", calleeToken)
                .putExtra("callerAge", callerAge)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void taiListener() {
        // The callbacks are moved onto the UI thread with runOnUiThread. this::acceptCall and
        // this::showCancelledAndClose refer to this listener's own private methods. finish()
        // clears the listener so later callbacks do not reach a closed screen.
        LiveManager.getInstance().setCallStateListener(new LiveManager.CallStateListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(this::acceptCall);
            }

            @Override
            public void onCanceled() {
                runOnUiThread(this::showCancelledAndClose);
            }

            private void acceptCall() {
                taiAcceptCall(callerId);
            }

            private void showCancelledAndClose() {
                AppUtils.showShortToast(getString(R.string.q));
                taiDelayClose(510);
            }
        });
    }

    private void taiLiveView() {
        // The observer is tied to this activity's lifecycle. Any event on this key closes the
        // screen after 500 ms, whatever the payload.
        LiveEventBus.get("tabi_dialog_recharge_close").observe(this, o -> onRechargeDialogClosed(o));
    }

    private void onRechargeDialogClosed(Object o) {
        taiDelayClose(500);
    }

    @Override
    public void finish() {
        // super.finish() runs first, and the cleanup follows in the same call.
        super.finish();
        if (!isCallConnected) {
            PreViewManager.getInstance().release();
            CallAlertManager.getInstance().stop();
        }
        LiveManager.getInstance().setCallStateListener(null);
    }

    /**
     * The empty body disables the back key. The screen closes only through reject, cancel, a
     * recharge close or an accept response.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b);
        // FLAG_SECURE blocks screenshots and showing the window on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // The extras must be read before the listener is registered and the views are filled,
        // since both use callerId and the caller fields.
        taiIntentView();
        taiListener();

        // Background
        ImageView callerAvatarImageView = findViewById(R.id.h2);
        TabiImageLoad.loadBlurredImage(this, callerAvatar, callerAvatarImageView);

        ImageView callerImageView = findViewById(R.id.m0);
        TabiImageLoad.loadWebpResource(this, callerImageView, R.mipmap.u);

        // Avatar
        ImageView avatarImageView = findViewById(R.id.Y);
        TabiImageLoad.loadImageWithFade(this, callerAvatar, avatarImageView);

        // NickName
        TextView nameTextView = findViewById(R.id.N1);
        nameTextView.setText(callerNickName);

        // Age
        TextView ageTextView = findViewById(R.id.c2);
        ageTextView.setText(String.valueOf(callerAge));

        // Answer
        answerImageBtn = findViewById(R.id.X);
        TabiImageLoad.loadWebpResource(this, answerImageBtn, R.mipmap.t);
        answerImageBtn.setOnClickListener(this::onAnswerClick);

        // Reject
        rejectImageBtn = findViewById(R.id.r0);
        rejectImageBtn.setOnClickListener(this::onRejectClick);

        // A one-shot timer that triggers the hint animation 3 seconds after creation.
        baseDisposable.add(Flowable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::playHintAnimation));

        taiLiveView();

        // Tips
        initTaiCallerTips();

        // The answer and reject buttons are enabled in onPermissionResult once both permissions
        // are granted.
        reqTaiPermissions();
        if (getTaiChatCalleeLess() == 696) {
            initChatCalleeUseless();
        }
    }

    public int getTaiChatCalleeLess() {
        return taiChatCalleeLess;
    }

    /**
     * Sets the value that onCreate compares against 696.
     */
    public void setTaiChatCalleeLess(int taiChatCalleeLess) {
        this.taiChatCalleeLess = taiChatCalleeLess;
    }
}
