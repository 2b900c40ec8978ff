/*
 * Runs the caller side of a one-to-one video call, from dialing until the call connects, fails or
 * is cancelled. onCreate reads the callee from the intent, registers a LiveManager listener,
 * starts the dot and timeout timers and asks for camera and microphone permission. Once both are
 * granted, taiCreateCall starts the local preview and asks the server for a channel.
 * CreateCallSubscriber stores channelId and callerToken and dials through LiveManager. channelId
 * stays null until the server grants a channel, and the cancel and timeout paths branch on it.
 * failedCall sends a status message at most once per page.
 */
package com.chat.message.tabi.iactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.TabiCallInvitation;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.call.TabiCallChannel;
import com.chat.base.tabi.tbean.call.TabiCallTypeEnum;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tbean.params.TabiCallParams;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.base.tabi.useless.BiHandleView;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.tabi.api.CallApi;
import app.dialog.DiamondDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.BlackListStore;
import app.util.CallStateTracker;
import app.core.base.common.util.CallMessageSender;
import app.util.GsonHelper;
import app.util.UserDataCache;
import app.message.voice.LiveManager;
import app.message.voice.PreViewManager;
import app.message.voice.VoiceCallChecker;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabiActVideoChatCaller extends TabiActBase {

    //自己的头像
    private final String callerAvatar;
    //自己的年龄
    private final int callerAge;
    //自己的昵称
    private final String callerNickName;
    //自己的性别
    private final int callerGender;
    //对方的年龄
    private int age;
    //对方的昵称
    private String calleeNickName;
    //对方的头像
    private String calleeAvatar;
    //对方的id
    private Long calleeId;
    //通话频道id(可能会在回调线程的修改)
    private volatile Long channelId;
    //通话对话的token（调接口时来源）
    private String callerToken;


    /**
     * Created in onCreate from the shared Retrofit instance; used for both createCall and
     * cancelCall.
     */
    private CallApi callServiceApi;
    /**
     * Holds the local camera preview; tapping it switches the fullscreen flags.
     */
    private FrameLayout localVideoContainer;
    /**
     * Enabled only after a successful dial or when the recharge dialog shows; also serves as the
     * view that delayed actions are posted on.
     */
    private ImageView cancelImageBtn;
    /**
     * Starts at 1; onCreate compares it with 685 to decide whether to run initTaiCallerLess.
     */
    private int taiChatCallerNum;
    /**
     * Guard for failedCall; once true, no further status message is sent from this page.
     */
    private boolean isSendVideoCallMessage;
    /**
     * Created only when cancel is clicked after a channel exists; CancelCallSubscriber dismisses
     * it.
     */
    private LoadingDialog tabiDialogLoading;
    /**
     * Counts dot-animation ticks; reset to 0 in initTaiCallerTips.
     */
    private int refreshDotTimes;
    /**
     * Set when LiveManager reports the connection; onDestroy releases the preview only while this
     * is false.
     */
    private boolean isCallConnected;

    /**
     * Reads the caller's own profile once, so UserDataCache must already hold user info when the
     * activity is built, or getUserInfo() calls on null would throw.
     */
    public TabiActVideoChatCaller() {
        taiChatCallerNum = 1;
        isSendVideoCallMessage = false;
        refreshDotTimes = 0;
        isCallConnected = false;
        callerGender = UserDataCache.getInstance().getUserInfo().getGender();
        callerAge = UserDataCache.getInstance().getUserInfo().getAge();
        callerAvatar = UserDataCache.getInstance().getUserInfo().getAvatar();
        callerNickName = UserDataCache.getInstance().getUserInfo().getNickName();
    }

    /**
     * Runs on the main thread from the 20-second timer; the tick value is ignored.
     */
    private void showTimeoutTip(Long taiFirst) throws Exception {
        AppUtils.showLongToast(getString(R.string.v));
    }

    public void setTaiChatCallerNum(int taiChatCallerNum) {
        this.taiChatCallerNum = taiChatCallerNum;
    }

    // Reports the call result only once
    private synchronized void failedCall(TabiVideoCallStatusMessage.Status status) {
        if (isSendVideoCallMessage) {
            return;
        }
        isSendVideoCallMessage = true;
        CallMessageSender.sendCallerStatus(String.valueOf(calleeId), "00:00", status.getStatus());
    }

    /**
     * 30-second timer. Without a channel the page closes after 510 ms; with one, LiveManager hangs
     * up instead.
     */
    private void checkChannelTimeout(Long taiFirst) throws Exception {
        if (channelId == null) {
            taiDelayClose(510L);
        } else {
            LiveManager.getInstance().hangUp();
        }
    }

    private void refreshDotText(String[] dots, TextView textView, Long aLong) throws Exception {
        // Post-increment picks the entry and then advances. With four entries, ticks show ".",
        // "..", "...", "", then "." again.
        textView.setText(dots[this.refreshDotTimes++ % dots.length]);
    }

    // Shows a hint after 20 s and gives up the call after 30 s
    private void initTaiAction() {
        // Both timers count from onCreate, not from when the server grants the channel.
        this.baseDisposable.add(Flowable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> this.showTimeoutTip(aLong)));
        this.baseDisposable.add(Flowable.timer(30L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> this.checkChannelTimeout(aLong)));
    }

    private void initTaiCallerLess() {
        // Called from onCreate only when the counter equals 685; it changes the counter to 74.
        this.setTaiChatCallerNum(74);
        BiGroupingTagView biGroupingTagView = new BiGroupingTagView(this);
        biGroupingTagView.clearAnimation();
        BiFlowLayout biFlowLayout = new BiFlowLayout(this);
        biFlowLayout.addView(null);
        BiHandleView biHandleView = new BiHandleView(this);
        biHandleView.addTouchables(null);
    }

    private void initTaiCallerTips() {
        // Restarting from 0 makes the cycle begin at the first entry.
        this.refreshDotTimes = 0;
        String[] dotTips = {".", "..", "...", ""};
        TextView textView = findViewById(R.id.t1);
        // First update comes after 800 ms, then every 800 ms, on the main thread because it
        // touches the view.
        this.baseDisposable.add(Flowable.interval(800L, 800L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> this.refreshDotText(dotTips, textView, aLong)));
    }

    private void toggleSystemUi(View view) {
        // A value of 0 (VISIBLE) or LAYOUT_FULLSCREEN leads to FULLSCREEN; any other value leads
        // to LAYOUT_FULLSCREEN. Starting from 0, taps go FULLSCREEN, LAYOUT_FULLSCREEN,
        // FULLSCREEN, and so on.
        if (localVideoContainer.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN && localVideoContainer.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
            localVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            localVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void onCancelClick(View v) {
        // Same rule as the timeout: before a channel exists, close directly. After that, show a
        // loading dialog that CancelCallSubscriber dismisses when the cancel request completes or
        // fails; a failed request closes the page too.
        if (this.channelId == null) {
            taiDelayClose(510L);
        } else {
            tabiDialogLoading = new LoadingDialog(this);
            tabiDialogLoading.show();
            LiveManager.getInstance().hangUp();
        }
    }

    /**
     * super is not called, so the page stays open; leaving goes through the cancel button, a
     * timeout or a call result.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled while dialing
    }

    /**
     * Fired by the 3-second timer in onCreate. INVISIBLE keeps the tip's layout space after the
     * fade.
     */
    private void fadeOutTips(Long aLong) throws Exception {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.e);
        TextView tipsTV = this.findViewById(R.id.e2);
        tipsTV.setAnimation(fadeOutAnimation);
        tipsTV.setVisibility(View.INVISIBLE);
    }

    //显示权限explain
    private void showPermissionRationale(ExplainScope scope, List<String> permissions) {
        scope.showRequestReasonDialog(permissions, getString(R.string.f0), getString(R.string.k), getString(R.string.j));
    }

    //show permission denied
    private void showPermissionDenied(ForwardScope scope, List<String> permissions) {
        scope.showForwardToSettingsDialog(permissions, getString(R.string.f0), getString(R.string.k));
    }

    private void reqPermissions() {
        // Both permissions are requested together; the callback fires only after the user answers
        // for both.
        PermissionBuilder permissionBuilder = PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        permissionBuilder.onExplainRequestReason((scope, permissions) -> showPermissionRationale(scope, permissions));
        permissionBuilder.onForwardToSettings((scope, permissions) -> showPermissionDenied(scope, permissions));
        permissionBuilder.request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * grantedList and deniedList are not read. Any denial starts a new request, so the dialog
     * cycle repeats until both permissions are granted.
     */
    private void onPermissionResult(boolean granted, List<String> grantedList, List<String> deniedList) {
        if (granted) {
            this.taiCreateCall(calleeId);
        } else {
            this.reqPermissions();
        }
    }

    /**
     * Receives the cancelCall response. Every path except an invalid token closes the page after
     * 510 ms; with an invalid token the relogin dialog shows and the page stays open.
     */
    private class CancelCallSubscriber extends DisposableSubscriber<TabiBaseBean<Boolean>> {

        @Override
        public void onNext(TabiBaseBean<Boolean> rsp) {
            if (rsp.taiRespOk()) {
                //呼叫方挂断电话
                AppUtils.showLongToast(getString(R.string.l));
            } else {
                if (rsp.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(TabiActVideoChatCaller.this);
                    return;
                }
                AppUtils.showShortToast(rsp.getMsg());
            }
            // 关闭页面
            TabiActVideoChatCaller.this.taiDelayClose(510L);
        }

        @Override
        public void onComplete() {
            // The dialog exists only if cancel was clicked with a channel; a cancel triggered by
            // LiveManager leaves it null.
            if (tabiDialogLoading != null && tabiDialogLoading.isShowing()) {
                tabiDialogLoading.dismiss();
            }
        }

        @Override
        public void onError(Throwable t) {
            // Dismisses here as well because onComplete does not run after an error.
            if (tabiDialogLoading != null && tabiDialogLoading.isShowing()) {
                tabiDialogLoading.dismiss();
            }
            AppUtils.showToast(R.string.netErrorText);
            TabiActVideoChatCaller.this.taiDelayClose(510L);
        }
    }

    /**
     * Reports MY_HANG_UP before the request, so the status goes out even if the request fails.
     * Called only when channelId is non-null.
     */
    private void taiCancelCall() {
        this.failedCall(TabiVideoCallStatusMessage.Status.MY_HANG_UP);
        buildNewSubscriber(this.callServiceApi.cancelCall(channelId), new CancelCallSubscriber());
    }

    /**
     * Handles the createCall response on the main thread. targetId is kept so the delayed finish
     * screen can still name the callee.
     */
    private class CreateCallSubscriber extends DisposableSubscriber<TabiBaseBean<TabiCallChannel>> {

        private final Long targetId;

        CreateCallSubscriber(Long targetId) {
            this.targetId = targetId;
        }

        @Override
        public void onNext(TabiBaseBean<TabiCallChannel> rsp) {
            if (rsp.taiRespOk()) {
                TabiCallChannel data = rsp.getData();
                // A success response with no data counts as an unanswered call.
                if (data == null) {
                    AppUtils.showShortToast(getString(R.string.t));
                    taiDelayClose(510L);
                    failedCall(TabiVideoCallStatusMessage.Status.TAI_NOT_PICK_UP);
                    return;
                }
                // Error code 0 means the channel was granted. channelId is set before dialing, so
                // the timeout and cancel button now take the hang-up branch. The invitation
                // carries the caller's profile plus the callee token, serialized to JSON with
                // Gson.
                if (data.getErrorCode() == 0) {
                    TabiActVideoChatCaller.this.channelId = data.getChannelId();
                    TabiActVideoChatCaller.this.callerToken = data.getCallerToken();
                    final TabiCallInvitation taiInvitation = new TabiCallInvitation();
                    taiInvitation.setAvatar(TabiActVideoChatCaller.this.callerAvatar);
                    taiInvitation.setAge(TabiActVideoChatCaller.this.callerAge);
                    taiInvitation.setNickName(TabiActVideoChatCaller.this.callerNickName);
                    taiInvitation.setCalleeToken(data.getCalleeToken());
                    taiInvitation.setGender(TabiActVideoChatCaller.this.callerGender);
                    String invitationStr = GsonHelper.getInstance().toJson(taiInvitation);
                    LiveManager.getInstance().dial(String.valueOf(this.targetId), channelId, invitationStr);
                    cancelImageBtn.setEnabled(true);
                } else {
                    // For busy, repeated-record and unsupported codes, the finish screen opens
                    // after 2 s and no failed status is sent.
                    if (data.getErrorCode() == TabiErrorCodeEnum.CALL_USER_BUSY_NOW.getCode()
                            || data.getErrorCode() == TabiErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode()
                            || data.getErrorCode() == TabiErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()) {
                        cancelImageBtn.postDelayed(() -> navigateToCallFinish(targetId), 2000);
                        return;
                    }
                    // Low balance shows the recharge dialog after 2 s. Closing it fires the
                    // recharge-close event, which closes this page after 500 ms.
                    if (data.getErrorCode() == TabiErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                        cancelImageBtn.postDelayed(() -> showRechargeDialog(), 2000);
                        return;
                    }
                    // Any other non-zero error code counts as not picked up.
                    failedCall(TabiVideoCallStatusMessage.Status.TAI_NOT_PICK_UP);
                    TabiActVideoChatCaller.this.taiDelayClose(510L);
                }
            } else {
                // An invalid token shows relogin and sends no status; the page stays open.
                if (rsp.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(TabiActVideoChatCaller.this);
                    return;
                }
                AppUtils.showShortToast(rsp.getMsg());
                failedCall(TabiVideoCallStatusMessage.Status.TAI_NOT_PICK_UP);
                TabiActVideoChatCaller.this.taiDelayClose(510L);
            }
        }

        @Override
        public void onComplete() {
            this.dispose();
        }

        /**
         * Because of retry(1), this runs only after the second attempt also fails.
         */
        @Override
        public void onError(Throwable t) {
            this.dispose();
            AppUtils.showToast(R.string.netErrorText);
            failedCall(TabiVideoCallStatusMessage.Status.TAI_NOT_PICK_UP);
            TabiActVideoChatCaller.this.taiDelayClose(510L);
        }

        /**
         * Posted with a delay, so the page may already be finishing or destroyed; then nothing
         * happens.
         */
        private void navigateToCallFinish(Long userId) {
            if (!isFinishing() && !isDestroyed()) {
                TabiActVideChatFinish.callLaunch("", userId, calleeAvatar, calleeNickName, true, false);
                finish();
            }
        }

        private void showRechargeDialog() {
            if (!isFinishing() && !isDestroyed()) {
                cancelImageBtn.setEnabled(true);
                DiamondDialog.createAndShow(TabiActVideoChatCaller.this, getString(R.string.b0));
            }
        }
    }

    /**
     * Preview and capture start before the server request, so the caller sees their own camera
     * while dialing. onDestroy undoes the CallStateTracker registration.
     */
    private void taiCreateCall(Long targetId) {
        PreViewManager.getInstance().prepare();
        PreViewManager.getInstance().startPreview(this, localVideoContainer);
        PreViewManager.getInstance().startCapture();
        TabiCallParams callParam = new TabiCallParams();
        callParam.setCalleeId(targetId);
        callParam.setCallerRole(UserDataCache.getInstance().getRole());
        callParam.setCallType(TabiCallTypeEnum.VIDEO_NORMAL.getValue());
        CallStateTracker.getInstance().register(this);
        // The request result is handled by CreateCallSubscriber on the thread given to observeOn(...).
        this.callServiceApi.createCall(callParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(1L).subscribe(new CreateCallSubscriber(targetId));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Views and callServiceApi are set before reqPermissions because the permission result
        // calls taiCreateCall, which needs both.
        super.onCreate(bundle);
        this.setContentView(R.layout.c);
        localVideoContainer = this.findViewById(R.id.H);
        localVideoContainer.setOnClickListener((v) -> toggleSystemUi(v));
        this.callServiceApi = TabiRetrofitUtil.getRetrofit().create(CallApi.class);
        Intent srcIntent = this.getIntent();
        // A missing extra gives callee id 0 and a missing age gives 21.
        this.calleeId = srcIntent.getLongExtra("calleeId", 0);
        this.calleeAvatar = srcIntent.getStringExtra("calleeAvatar");
        this.age = srcIntent.getIntExtra("age", 21);
        this.calleeNickName = srcIntent.getStringExtra("calleeNickName");
        BlackListStore.cacheCallee(String.valueOf(calleeId), calleeNickName, calleeAvatar);
        // These callbacks may arrive off the main thread, so each one moves to the UI thread
        // before touching views.
        LiveManager.getInstance().setCallListener(new LiveManager.CallListener() {
            @Override
            public void onConnected() {
                runOnUiThread(() -> launchVideo());
            }

            @Override
            public void onPeerHangUp() {
                runOnUiThread(() -> handlePeerHangUp());
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> cancelIfPending());
            }

            // Sets the flag before finish so onDestroy does not release the preview; channelId and
            // callerToken pass to the video screen.
            private void launchVideo() {
                isCallConnected = true;
                TabiActVideoChatView.videoLaunch(channelId, callerToken, calleeId, calleeAvatar, calleeNickName, true, false);
                TabiActVideoChatCaller.this.finish();
            }

            // Without a channel there is nothing to cancel on the server, so nothing is done.
            private void cancelIfPending() {
                if (channelId != null) {
                    taiCancelCall();
                }
            }

            // Schedules the close, reports OTHER_HANG_UP unless a status was already sent, and
            // opens the finish screen.
            private void handlePeerHangUp() {
                AppUtils.showLongToast(getString(R.string.w));
                taiDelayClose(510L);
                failedCall(TabiVideoCallStatusMessage.Status.OTHER_HANG_UP);
                TabiActVideChatFinish.callLaunch("", calleeId, calleeAvatar, calleeNickName, true, false);
            }
        });
        this.initTaiCallerTips();
        this.initTaiAction();
        TabiImageLoad.loadWebpResource(this, this.findViewById(R.id.m0), R.mipmap.u);
        ImageView backImage = this.findViewById(R.id.h2);
        TabiImageLoad.loadBlurredImage(this, this.calleeAvatar, backImage);
        ImageView avatarImage = this.findViewById(R.id.Y);
        TabiImageLoad.loadImageWithFade(this, this.calleeAvatar, avatarImage);
        ((TextView) this.findViewById(R.id.N1)).setText(calleeNickName);
        ((TextView) this.findViewById(R.id.c2)).setText(String.valueOf(age));
        this.cancelImageBtn = this.findViewById(R.id.b0);
        cancelImageBtn.setOnClickListener((v) -> this.onCancelClick(v));

        this.baseDisposable.add(Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> this.fadeOutTips(aLong)));
        this.reqPermissions();
        taiLiveView();
        // The counter is 1 from the constructor unless setTaiChatCallerNum changed it first.
        if (this.getTaiChatCallerNum() == 685) {
            this.initTaiCallerLess();
        }
    }

    private void taiLiveView() {
        // Observed with this activity as lifecycle owner, so the observer follows the page's
        // lifecycle.
        LiveEventBus.get("tabi_dialog_recharge_close").observe(this, o -> onRechargeClosed(o));
    }

    private void onRechargeClosed(Object o) {
        taiDelayClose(500L);
    }

    //开启通话
    public static boolean videoCallerLaunch(Context srcActivity, int callLevel, Long calleeId, String calleeAvatar, String calleeNickName, int calleeAge) {
        // Returns false and starts nothing when VoiceCallChecker refuses the call.
        if (!VoiceCallChecker.canStartCall(srcActivity, calleeId, callLevel)) {
            return false;
        }
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. The extra keys
        // must match those read in onCreate.
        Intent videoCallerIntent = new Intent(TabiApplication.taiContext, TabiActVideoChatCaller.class);
        Bundle videoCallExtra = new Bundle();
        videoCallExtra.putInt("age", calleeAge);
        videoCallExtra.putString("calleeAvatar", calleeAvatar);
        videoCallExtra.putString("calleeNickName", calleeNickName);
        videoCallExtra.putSerializable("calleeId", calleeId);
        videoCallerIntent.putExtras(videoCallExtra);
        videoCallerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TabiApplication.taiContext.startActivity(videoCallerIntent);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a connected call the preview stays; in every other case this page releases it.
        if (!this.isCallConnected) {
            PreViewManager.getInstance().release();
        }
        CallStateTracker.getInstance().unregister();
        // Replaces this page's listener with null, which the cancel path relies on no longer
        // receiving callbacks.
        LiveManager.getInstance().setCallListener(null);
    }

    public int getTaiChatCallerNum() {
        return taiChatCallerNum;
    }
}
