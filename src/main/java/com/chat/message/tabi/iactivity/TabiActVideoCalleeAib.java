/*
 * Full-screen incoming video-call screen for a caller described by a TabiVideoNotifyInfo passed in
 * as JSON. onCreate parses that info, starts the call alert, stores the caller in BlackListStore,
 * fills the caller views, fades a hint after 3 s, schedules an automatic hang-up after 15 s,
 * animates tip dots every 800 ms and asks for camera and microphone access. The answer and reject
 * buttons are enabled once both permissions are granted, which also starts the camera preview.
 * Answering hands the call to TabiActLoadingVideoAib; rejecting or timing out sends MY_HANG_UP
 * once through respondTaiRobotVideoChat and closes after 500 ms. The volatile alreadyProcessed
 * flag lets only the first of answer, reject or timeout act.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.common.TabiVideoNotifyInfo;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.useless.BiHandleView;
import com.chat.message.tabi.iview.TabiVideoNotifyView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.util.GsonHelper;
import app.core.base.common.util.CallMessageSender;
import app.util.BlackListStore;
import app.core.base.common.util.CallAlertManager;
import app.util.AppUtils;
import app.message.voice.PreViewManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabiActVideoCalleeAib extends TabiActBase {
    private ImageView answerTabiImageBtn;
    private ImageView rejectTabiImageBtn;
    private TabiVideoNotifyInfo tabiVideoNotifyInfo;
    private long clickTime;
    /**
     * Set by answerCall and respondTaiRobotVideoChat; once true, later rejects and the 15 s
     * timeout send nothing.
     */
    private volatile boolean alreadyProcessed = false;
    // 追踪拨号连接状态
    private boolean isTabiConnected = false;
    /**
     * The info is serialized to JSON under "videoNotifyInfo" and parsed back in taiIntentView;
     * NEW_TASK is needed because the application context starts it.
     */
    public static void calleeAibLaunch(TabiVideoNotifyInfo videoNotifyInfo) {
        Context context = TabiApplication.taiContext;
        context.startActivity(new Intent(context, TabiActVideoCalleeAib.class).putExtra("videoNotifyInfo", GsonHelper.getInstance().toJson(videoNotifyInfo)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Tick counter for the tip dots, reset in initTabiCallerTips.
     */
    private int refreshDotTimes = 0;
    private void updateCallerTipDots(String[] dots, TextView tvTips, Long aLong) throws Exception {
        // The counter modulo 4 cycles the suffix: ticks 0 to 4 give ".", "..", "...", "" and then
        // "." again, appended to R.string.x.
        tvTips.setText(getString(R.string.x) + dots[refreshDotTimes++ % dots.length]);
    }


    /**
     * Taps within 1000 ms of the last accepted tap are ignored; clickTime starts at 0, so the
     * first tap passes.
     */
    private void rejectCall(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime < 1000L) {
            return;
        }
        clickTime = currentTime;
        // Increments TabiVideoNotifyView's reject counter, which answerCall resets.
        TabiVideoNotifyView.rejectTimeAddTai();
        rejectTabiImageBtn.setEnabled(false);
        respondTaiRobotVideoChat(TabiVideoCallStatusMessage.Status.MY_HANG_UP);
        CallAlertManager.getInstance().stop();
    }

    /**
     * Two debounce checks run before the alreadyProcessed guard, which also blocks any later
     * reject or timeout from sending a hang-up.
     */
    private void answerCall(View v) {
        if (!AppUtils.isNotRapidClick()) {
            return;
        }
        if (alreadyProcessed) {
            return;
        }
        alreadyProcessed = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime < 1000L) {
            return;
        }
        clickTime = currentTime;
        // 接听时重置计数
        TabiVideoNotifyView.resetRejectTimeTai();
        // Makes finish leave the preview and call alert running, since the call continues in
        // TabiActLoadingVideoAib.
        isTabiConnected = true;
        answerTabiImageBtn.setEnabled(false);

        TabiActLoadingVideoAib.loadAibLaunch(tabiVideoNotifyInfo);
        finish();
    }

    private void initTabiCallerTips() {
        refreshDotTimes = 0;
        final String[] dots = new String[]{".", "..", "...", ""};
        TextView tvTips = findViewById(R.id.t1);
        // The first tick comes after 800 ms, then every 800 ms, delivered on the main thread so
        // the TextView can be updated.
        baseDisposable.add(Flowable.interval(800, 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> {
                    updateCallerTipDots(dots, tvTips, aLong);
                }
        ));
    }

    private int taiChatAibLess = 1;

    public int getTaiChatAibLess() {
        return taiChatAibLess;
    }

    public void setTaiChatAibLess(int taiChatAibLess) {
        this.taiChatAibLess = taiChatAibLess;
    }

    private void initTaiChatAibLess() {
        setTaiChatAibLess(245);
        new BiFlowLayout(this).callOnClick();
        new BiHandleView(this).invalidate();
        new BiAutoSizingFlowLayout(this).callOnClick();
    }

    /**
     * The view is set INVISIBLE right after the animation is attached, so it ends hidden once the
     * animation has played.
     */
    private void fadeOutHintView(Long aLong) throws Exception {
        Animation taiAnimation = AnimationUtils.loadAnimation(this, R.anim.e);
        TextView tvHint = findViewById(R.id.e2);
        tvHint.setAnimation(taiAnimation);
        tvHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Fires from the 15 s timer; the alreadyProcessed check inside respondTaiRobotVideoChat makes
     * it do nothing after an answer or reject.
     */
    private void hangUpOnTimeout(Long aLong) throws Exception {
        // 如果客户端已挂断，忽略超时回调，避免多重发送
        respondTaiRobotVideoChat(TabiVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    /**
     * A real incoming call closes this screen; since isTabiConnected is still false, finish stops
     * the preview and the alert.
     */
    private void closeOnRealCallComing(Object value) {
        finish();
    }

    private void showPermissionRationale(ExplainScope taiPermissionSetting, List<String> list){
        // The first string is the dialog message, the other two are the positive and negative
        // button texts.
        taiPermissionSetting.showRequestReasonDialog(list, getString(R.string.f0), getString(R.string.k), getString(R.string.j));
    }

    private void showPermissionDenied(ForwardScope taiPermissionSetting, List<String> list) {
        taiPermissionSetting.showForwardToSettingsDialog(list, getString(R.string.f0), getString(R.string.k));
    }

    /**
     * Synchronized together with alreadyProcessed so the status is sent only once, even if the
     * timer and a tap arrive together.
     */
    private synchronized void respondTaiRobotVideoChat(TabiVideoCallStatusMessage.Status statusValue) {
        if (alreadyProcessed) {
            return;
        }
        alreadyProcessed = true;
        // Reports the status to the caller's uid with duration "0" and a final argument of 0.
        CallMessageSender.sendCallStatus(String.valueOf(tabiVideoNotifyInfo.getUid()), statusValue.getStatus(), "0",0);
        // R.string.p is shown for MY_HANG_UP, R.string.l for any other status.
        AppUtils.showShortToast(getString(statusValue == TabiVideoCallStatusMessage.Status.MY_HANG_UP ? R.string.p : R.string.l));
        CallAlertManager.getInstance().stop();
        // The screen closes 500 ms later through taiDelayClose from TabiActBase.
        taiDelayClose(500L);
    }

    private void onPermissionsResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // If any permission is denied, taiPermissions runs again, so the request repeats until
        // both are granted.
        if (allGranted) {
            rejectTabiImageBtn.setEnabled(true);
            answerTabiImageBtn.setEnabled(true);
            PreViewManager.getInstance().prepare();
            FrameLayout flSmallView = findViewById(R.id.H);
            PreViewManager.getInstance().attach(this, flSmallView);
            // The preview is attached into the small frame H before it starts.
            PreViewManager.getInstance().startPreview();
        } else {
            taiPermissions();
        }
    }

    private void taiInitLive() {
        // Observed with this activity as lifecycle owner, so it stops delivering after
        // destruction.
        LiveEventBus.get("tabi_real_video_call_coming").observe(this, o -> closeOnRealCallComing(o));
    }

    private void taiIntentView() {
        // Must run first in onCreate, since every later step reads tabiVideoNotifyInfo.
        tabiVideoNotifyInfo = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("videoNotifyInfo"), TabiVideoNotifyInfo.class);
        CallAlertManager.getInstance().start(this);
        BlackListStore.saveUser(String.valueOf(tabiVideoNotifyInfo.getUid()), tabiVideoNotifyInfo.getNickName(),tabiVideoNotifyInfo.getAvatar());
    }

    private void taiPermissions() {
        // CAMERA and RECORD_AUDIO together; the callbacks show a rationale, a settings prompt and
        // the final result.
        PermissionBuilder taiPermissionBuilder = PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        taiPermissionBuilder.onExplainRequestReason((scope, permissions) -> showPermissionRationale(scope, permissions));
        taiPermissionBuilder.onForwardToSettings((scope, permissions) -> showPermissionDenied(scope, permissions));
        taiPermissionBuilder.request((allGranted, grantedList, deniedList) -> onPermissionsResult(allGranted, grantedList, deniedList));
    }

    @Override
    public void finish() {
        // Preview and alert are stopped only when the call was not answered.
        super.finish();
        if(!isTabiConnected) {
            PreViewManager.getInstance().stopPreview();
            CallAlertManager.getInstance().stop();

        }
    }

    // 来电界面屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        taiIntentView();
        taiInitLive();
        ImageView avatarBg = findViewById(R.id.h2);
        TabiImageLoad.loadBlurredImage(this, tabiVideoNotifyInfo.getAvatar(), avatarBg);
        ImageView calleeTaiIcon = findViewById(R.id.m0);
        TabiImageLoad.loadWebpResource(this, calleeTaiIcon, R.mipmap.u);
        ImageView avatar = findViewById(R.id.Y);
        TabiImageLoad.loadImageWithFade(this, tabiVideoNotifyInfo.getAvatar(), avatar);
        TextView tvName = findViewById(R.id.N1);
        tvName.setText(tabiVideoNotifyInfo.getNickName());
        TextView tvAge = findViewById(R.id.c2);
        tvAge.setText(String.valueOf(tabiVideoNotifyInfo.getAge()));
        rejectTabiImageBtn = findViewById(R.id.r0);
        rejectTabiImageBtn.setOnClickListener(v -> rejectCall(v));
        answerTabiImageBtn = findViewById(R.id.X);
        TabiImageLoad.loadWebpResource(this, answerTabiImageBtn, R.mipmap.t);
        answerTabiImageBtn.setOnClickListener(v -> answerCall(v));
        // After 3 s the hint text fades out.
        baseDisposable.add(Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> {
                    fadeOutHintView(aLong);
                }
        ));
        // After 15 s without an answer or reject the call is hung up automatically.
        baseDisposable.add(Flowable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> {
                    hangUpOnTimeout(aLong);
                }
        ));
        initTabiCallerTips();
        // Requested last, once the button fields are assigned, because the result callback enables
        // those buttons.
        taiPermissions();
        if (getTaiChatAibLess() == 963) {
            initTaiChatAibLess();
        }
    }
}
