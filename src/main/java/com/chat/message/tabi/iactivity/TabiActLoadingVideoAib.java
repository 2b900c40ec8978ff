/*
 * Places an outgoing video call and shows its waiting screen. onCreate shows the avatars, starts a
 * 15 s timeout and a dot animation, registers LiveManager callbacks and asks for camera and
 * microphone access. Once access is granted, the server creates a call channel, and an invitation
 * carrying the caller's profile goes to the callee through LiveManager. From there LiveManager
 * callbacks drive the outcome. A connect opens the chat screen, a failure shows the error view
 * after a delay, and a cancel asks the server to cancel the channel. The cancel button, the
 * timeout and these callbacks share channelId and cancelTaiType, which decide between closing the
 * page and showing the error view.
 */
package com.chat.message.tabi.iactivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.TabiCallInvitation;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.call.TabiCallChannel;
import com.chat.base.tabi.tbean.call.TabiCallTypeEnum;
import com.chat.base.tabi.tbean.common.TabiVideoNotifyInfo;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tbean.params.TabiCallParams;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.CallApi;
import app.dialog.MessageDialog;
import app.display.ScreenInfo;
import app.util.ActivityHelper;
import app.core.base.common.util.CallMessageSender;
import app.util.GsonHelper;
import app.core.base.common.util.CallAlertManager;
import app.util.UserDataCache;
import app.message.voice.LiveManager;
import app.message.voice.PreViewManager;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabiActLoadingVideoAib extends TabiActBase {
    /**
     * Why waiting ended: normal means still waiting, btn means the user pressed cancel, timer
     * means the 15 s timeout fired; showTaiCancelView reads the value.
     */
    private final int cancelTypeTaiNormal = 0;
    private final int cancelTypeTaiBtn = 1;
    private final int cancelTypeTaiTimer = 2;
    private final TabiUserInfo taiUserInfo = UserDataCache.getInstance().getUserInfo();
    /**
     * Set only when the callee connects, so finish leaves the preview running for the chat screen
     * instead of stopping it.
     */
    private boolean isTaiConnected = false;
    // textView类
    private TextView btnCancel, tvConnectionTips;
    // imageView类
    private ImageView avatarAnchor;
    private ImageView avatarAnchorError;
    private ImageView avatarUser;
    private ImageView ivHeart;
    // view类
    private ConstraintLayout taiErrorView;
    private ConstraintLayout taiNormalView;
    //  服务接口
    private CallApi tabiApiCallService;
    /**
     * Parsed from the Intent JSON; its uid, avatar and nickname identify the callee throughout the
     * page.
     */
    private TabiVideoNotifyInfo tabiVideoNotifyInfo;
    /**
     * Null until createCall returns a channel and set back to null on failure; cancel and timeout
     * check it to see whether an invite is pending.
     */
    private Long channelId;
    /**
     * Caller token from createCall, handed to the chat screen on connect.
     */
    private String callerToken;
    private int taiLoadAibCount = 1;
    private int cancelTaiType = cancelTypeTaiNormal;
    private int updateDotTime = 0;
    private String connectingContent = "";


    @Override
    public void onBackPressed() {
    }

    // 取消调用
    private void cancelCallTai() {
        // Asks the server to cancel the current channel; it is reached from the onCanceled
        // callback only while channelId is set.
        buildNewSubscriber(tabiApiCallService.cancelCall(channelId), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
                // An invalid session opens the re-login dialog and returns early, so neither the
                // error view nor close follows.
                if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(TabiActLoadingVideoAib.this);
                    return;
                }
                showTaiCancelView();
            }

            @Override
            public void onError(Throwable t) {
                // On a failed request the button becomes clickable again and the page still leaves
                // the waiting state.
                btnCancel.setClickable(true);
                showTaiCancelView();
            }

            @Override
            public void onComplete() {
                // Re-enables the button that onCancelClick disabled.
                btnCancel.setClickable(true);
            }
        });
    }

    // delay view
    private void delayShowErrorView() {
        // The error view appears after a 3 s delay rather than at once, unless the page is closing
        // by then.
        avatarAnchor.postDelayed(() -> {
            if (!isFinishing()) {
                showTaiErrorView();
            }
        }, 3000);
    }

    // 连接超时处理
    private void onConnectTimeout(Long aLong) throws Exception {
        // Stops the dot animation as well; later ticks are no longer needed. Cleared, not disposed:
        // the cancel request that follows is added to it too.
        baseDisposable.clear();
        // Only a page still waiting is marked timer; an earlier button press stays btn, so it
        // still closes instead of showing an error.
        if (cancelTaiType == cancelTypeTaiNormal) {
            cancelTaiType = cancelTypeTaiTimer;
        }
        // No channel means no invite went out, so the page goes straight to showTaiCancelView,
        // which shows the error view for a timeout.
        if (channelId == null) {
            showTaiCancelView();
        } else {
            // With an invite pending, the invite is withdrawn through LiveManager.
            LiveManager.getInstance().cancelInvite();
        }
    }

    private void updateConnectingDots(String[] dots, Long aLong) throws Exception {
        tvConnectionTips.setText(connectingContent + dots[updateDotTime++ % dots.length]);
    }

    // act入口
    public static void loadAibLaunch(TabiVideoNotifyInfo tabiVideoNotifyInfo) {
        // The application context needs FLAG_ACTIVITY_NEW_TASK; the callee info travels as JSON
        // under "videoNotifyInfo".
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActLoadingVideoAib.class)
                .putExtra("videoNotifyInfo", GsonHelper.getInstance().toJson(tabiVideoNotifyInfo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void showCancelButton() {
        // Posted from onCreate with a 4.5 s delay, so cancel is not offered at once.
        btnCancel.setVisibility(View.VISIBLE);
    }

    private void initRtmListenerTai() {
        // Only one callback is held at a time; finish sets it back to null.
        LiveManager.getInstance().setCallback(new LiveManager.LiveCallback() {
            @Override
            public void onConnected() {
                // runOnUiThread makes each handler run on the main thread, where the views and
                // finish it uses belong.
                runOnUiThread(() -> launchVideoCall());
            }

            @Override
            public void onFailed() {
                runOnUiThread(() -> onCallFailed());
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> cancelRemoteCall());
            }


            // 连接方法
            private void launchVideoCall() {
                // Must be set before finish so finish skips stopping the preview.
                isTaiConnected = true;
                // The peer data comes from the notify info; both trailing flags are fixed to true
                // on this path.
                TabiActVideoChatView.videoLaunch(
                        channelId,
                        callerToken,
                        tabiVideoNotifyInfo.getUid(),
                        tabiVideoNotifyInfo.getAvatar(),
                        tabiVideoNotifyInfo.getNickName(),
                        true,
                        true
                );
                finish();
            }

            private void cancelRemoteCall() {
                // After a failure has cleared channelId, there is nothing left on the server to
                // cancel.
                if (channelId != null) {
                    cancelCallTai();
                }
            }

            private void onCallFailed() {
                // Cleared so a later timeout or cancel takes the no-channel path and sends no
                // cancel request.
                channelId = null;
                delayShowErrorView();
            }
        });
    }

    private void initTaiLoadAibUseless() {
        setTaiLoadAibCount(65);
        BiGroupingTagView biGroupingTagView;
        biGroupingTagView = new BiGroupingTagView(TabiActLoadingVideoAib.this);
        biGroupingTagView.clearAnimation();

        BiAutoSizingFlowLayout biAutoSizingFlowLayout = new BiAutoSizingFlowLayout(TabiActLoadingVideoAib.this);
        biAutoSizingFlowLayout.callOnClick();

        ScreenInfo display = new ScreenInfo(this);
        display.toString();
    }

    // 权限
    private void showPermissionRationale(ExplainScope rationale, List list) {
        // Explains why camera and microphone are needed before the system prompt is shown again.
        rationale.showRequestReasonDialog(list, getString(R.string.f0), getString(R.string.k),
                getString(R.string.j));
    }

    // 引导去设置页
    private void onPermissionDenied(ForwardScope scope, List list) {
        // Shown for denied permissions; it offers to open the app settings page.
        scope.showForwardToSettingsDialog(list, getString(R.string.f0), getString(R.string.k));
    }

    // 权限请求结果
    private void onPermissionResult(boolean granted, List grantedList, List deniedList) {
        // Only when both permissions are granted does the call get created, addressed to the
        // notify info's uid.
        if (granted) {
            tabiCreateCall(tabiVideoNotifyInfo.getUid());
        } else {
            // Any denial starts the same request again, so the call waits until both are granted
            // or the page closes.
            reqTaiPermissions();
        }
    }

    private void onCancelClick(View v) {
        // Disabled at once so repeated taps cannot send more than one cancel; cancelCallTai turns
        // it back on.
        btnCancel.setClickable(false);
        cancelTaiType = cancelTypeTaiBtn;
        if (channelId == null) {
            // No channel yet, so there is no invite to withdraw and the page is handed to
            // taiDelayClose.
            taiDelayClose(502L);
        } else {
            LiveManager.getInstance().cancelInvite();
        }
    }

    // 申请权限
    private void reqTaiPermissions() {
        // Both CAMERA and RECORD_AUDIO are requested together.
        PermissionBuilder builder = PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        builder.onExplainRequestReason((scope, permissions) -> showPermissionRationale(scope, permissions));
        builder.onForwardToSettings((scope, permissions) -> onPermissionDenied(scope, permissions));
        builder.request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void onRealCallComing(Object o) {
        finish();
    }

    // 取消后的界面处理
    private void showTaiCancelView() {
        // A user cancel goes to taiDelayClose; timeout and other paths show the error view.
        if (cancelTaiType == cancelTypeTaiBtn) {
            taiDelayClose(500L);
        } else {
            showTaiErrorView();
        }
    }

    // 失败view
    private void showTaiErrorView() {
        CallAlertManager.getInstance().stop();
        // Stops the timeout and dot ticks so neither fires after the error view is up.
        baseDisposable.dispose();
        // Swaps the waiting layout for the error layout and switches the heart and error-avatar
        // images.
        taiNormalView.setVisibility(View.INVISIBLE);
        taiErrorView.setVisibility(View.VISIBLE);
        avatarAnchor.setVisibility(View.GONE);
        ivHeart.setImageResource(R.mipmap.w);
        avatarAnchorError.setImageResource(R.mipmap.l);
        findViewById(R.id.L).setVisibility(View.VISIBLE);
        // Tells the callee the call was hung up from this side, using the fixed arguments "0" and
        // 0.
        CallMessageSender.sendCallStatus(String.valueOf(tabiVideoNotifyInfo.getUid()),
                TabiVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(), "0", 0);
    }

    // 开始通话
    private void tabiCreateCall(Long calleeId) {
        // The request names the callee, the caller's role from the cache and the VIDEO_NORMAL call
        // type.
        TabiCallParams tabiCallParams = new TabiCallParams();
        tabiCallParams.setCalleeId(calleeId);
        tabiCallParams.setCallerRole(UserDataCache.getInstance().getRole());
        tabiCallParams.setCallType(TabiCallTypeEnum.VIDEO_NORMAL.getValue());
        buildNewSubscriber(tabiApiCallService.createCall(tabiCallParams), new DisposableSubscriber<TabiBaseBean<TabiCallChannel>>() {
            @Override
            public void onNext(TabiBaseBean<TabiCallChannel> baseBean) {
                // Success needs both an accepted response and non-null data with errorCode 0;
                // every other result except an invalid session ends in the delayed error view.
                if (baseBean.taiRespOk()) {
                    TabiCallChannel callChannel = baseBean.getData();
                    if (callChannel == null) {
                        delayShowErrorView();
                    } else if (callChannel.getErrorCode() == 0) {
                        // Saving the channel first lets cancel and timeout withdraw the invite
                        // sent below.
                        channelId = callChannel.getChannelId();
                        callerToken = callChannel.getCallerToken();
                        TabiCallInvitation invitation = new TabiCallInvitation();
                        // The invitation carries the caller's own profile plus the callee token
                        // issued by the server.
                        invitation.setAvatar(taiUserInfo.getAvatar());
                        invitation.setAge(taiUserInfo.getAge());
                        invitation.setNickName(taiUserInfo.getNickName());
                        invitation.setCalleeToken(callChannel.getCalleeToken());
                        invitation.setGender(taiUserInfo.getGender());
                        String calleeSnapshot = GsonHelper.getInstance().toJson(invitation);
                        // The invite goes to the callee id as a string, with the invitation as
                        // JSON; the outcome arrives through the callbacks set in
                        // initRtmListenerTai.
                        LiveManager.getInstance().sendInvite(String.valueOf(calleeId), channelId, calleeSnapshot);
                    } else {
                        delayShowErrorView();
                    }
                } else {
                    // An invalid session shows the re-login dialog and returns, skipping the error
                    // view.
                    if (baseBean.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(TabiActLoadingVideoAib.this);
                        return;
                    }
                    delayShowErrorView();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Only logs the error; the page keeps waiting until the 15 s timeout, which then
                // finds no channel and shows the error view.
                t.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 初始化接口服务
    private void taiApiService() {
        // Built once in onCreate; both createCall and cancelCall depend on it.
        tabiApiCallService = TabiRetrofitUtil.getRetrofit().create(CallApi.class);
    }

    // 取消连接
    private void taiCancelClick() {
        btnCancel.setOnClickListener(this::onCancelClick);
    }

    // 获取intent
    private void taiIntentView() {
        // Must run first in onCreate because the avatars and the call use the parsed info.
        tabiVideoNotifyInfo = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("videoNotifyInfo"), TabiVideoNotifyInfo.class);
    }

    // 收到真实来电时关闭页面
    private void taiLiveInit() {
        LiveEventBus.get("tabi_real_video_call_coming").observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onRealCallComing(o);
            }
        });
    }

    // 确认
    private void taiOkClick() {
        // The confirm button on the error view hands the page to taiDelayClose.
        findViewById(R.id.r).setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View v) {
        taiDelayClose(500L);
    }

    @Override
    public void finish() {
        super.finish();
        CallAlertManager.getInstance().stop();
        // The preview is stopped only if the call never connected.
        if (!isTaiConnected) {
            PreViewManager.getInstance().stopPreview();
        }
        // Clearing the callback keeps later LiveManager events away from this closed page.
        LiveManager.getInstance().setCallback(null);
    }

    public int getTaiLoadAibCount() {
        return taiLoadAibCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        taiIntentView();
        taiApiService();
        taiLiveInit();
        taiErrorView = findViewById(R.id.K);
        taiNormalView = findViewById(R.id.b1);
        avatarAnchor = findViewById(R.id.d);
        avatarAnchorError = findViewById(R.id.e);
        ImageView ivBg = findViewById(R.id.V);
        avatarUser = findViewById(R.id.f);
        ivHeart = findViewById(R.id.j0);
        avatarAnchor.setVisibility(View.VISIBLE);
        // The callee avatar fills both the blurred background and the clear avatar slot.
        TabiImageLoad.loadBlurredImage(this, tabiVideoNotifyInfo.getAvatar(), ivBg);
        TabiImageLoad.loadImagePlain(this, tabiVideoNotifyInfo.getAvatar(), avatarAnchor);
        TabiImageLoad.loadImagePlain(this, taiUserInfo.getAvatar(), avatarUser);
        avatarAnchorError.setImageResource(R.mipmap.k);
        ivHeart.setImageResource(R.mipmap.v);
        // The whole attempt, from permission request to connect, must finish within 15 s or
        // onConnectTimeout runs.
        Long NORMAL_CALL_TIMEOUT = 15L;
        baseDisposable.add(Flowable.timer(NORMAL_CALL_TIMEOUT, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onConnectTimeout(aLong)));
        tvConnectionTips = findViewById(R.id.x1);
        updateDotTime = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        connectingContent = getString(R.string.r0);
        // Same 600 ms dot cycle as the other loading screens, writing into tvConnectionTips.
        baseDisposable.add(Flowable.interval(600L, 600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateConnectingDots(dots, aLong)));
        btnCancel = findViewById(R.id.l);
        avatarAnchor.postDelayed(this::showCancelButton, 4500);
        taiOkClick();
        taiCancelClick();
        // The callbacks are registered before permissions are requested, so they are in place
        // before any invite can be sent.
        initRtmListenerTai();
        reqTaiPermissions();
        if (getTaiLoadAibCount() == 858) {
            initTaiLoadAibUseless();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applySystemUiFlags(this);
    }

    public void setTaiLoadAibCount(int taiLoadAibCount) {
        this.taiLoadAibCount = taiLoadAibCount;
    }
}
