package com.chat.message.tabi.iactivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;

import app.core.base.common.util.CallAlertManager;
import app.message.voice.PreViewManager;
import app.tabi.api.CallApi;
import app.util.AppUtils;
import app.util.BlackListStore;
import app.util.GsonHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The ringing screen of a mock (pre-recorded) video call. Answering goes on to the connecting
 * screen with the same message; rejecting, or no answer within 15 seconds, closes it. Each outcome
 * is reported for the message's sid. Answer and reject wait for camera and microphone access,
 * which the call screen needs for the preview.
 */
public class TabiActVideoMockCallee extends TabiActBase {

    private ImageView answerTabiImageBtn;
    private ImageView rejectTabiImageBtn;
    /**
     * Parsed from the JSON extra. Its sid is what every outcome is reported for.
     */
    private TabiMockVideoMessage tabiMockVideoMessage;
    /**
     * Shared by answer, reject and timeout, so only the first of them takes effect.
     */
    private boolean alreadyProcessed = false;
    /**
     * Set on answer, so finish() leaves the preview running for the call screen.
     */
    private boolean isTabiConnected = false;
    /**
     * Counts the dot ticks. It is taken modulo the four dot strings.
     */
    private int refreshDotTimes = 0;

    /**
     * The message travels as JSON. FLAG_ACTIVITY_NEW_TASK is needed because the application
     * context is used.
     */
    public static void mockCalleeLaunch(TabiMockVideoMessage mockVideoMessage) {
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActVideoMockCallee.class)
                .putExtra("videoMessage", GsonHelper.getInstance().toJson(mockVideoMessage))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        tabiMockVideoMessage = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("videoMessage"), TabiMockVideoMessage.class);
        BlackListStore.saveUser(tabiMockVideoMessage.getUid(), tabiMockVideoMessage.getNickName(), tabiMockVideoMessage.getAvatar());
        CallAlertManager.getInstance().start(this);
        // A real incoming call closes this screen without reporting any outcome. finish() then
        // releases the preview, because the call was not answered.
        LiveEventBus.get("tabi_real_video_call_coming").observe(this, o -> finish());
        TabiImageLoad.loadBlurredImage(this, tabiMockVideoMessage.getAvatar(), findViewById(R.id.h2));
        TabiImageLoad.loadWebpResource(this, findViewById(R.id.m0), R.mipmap.u);
        TabiImageLoad.loadImageWithFade(this, tabiMockVideoMessage.getAvatar(), findViewById(R.id.Y));
        ((TextView) findViewById(R.id.N1)).setText(tabiMockVideoMessage.getNickName());
        ((TextView) findViewById(R.id.c2)).setText(tabiMockVideoMessage.getAge());
        rejectTabiImageBtn = findViewById(R.id.r0);
        rejectTabiImageBtn.setOnClickListener(v -> endCall(TabiVideoCallStatusMessage.Status.MY_HANG_UP));
        answerTabiImageBtn = findViewById(R.id.X);
        TabiImageLoad.loadWebpResource(this, answerTabiImageBtn, R.mipmap.t);
        answerTabiImageBtn.setOnClickListener(v -> answerCall());
        // Both buttons stay disabled until camera and microphone are granted, so until then only
        // the timeout can end the ring.
        rejectTabiImageBtn.setEnabled(false);
        answerTabiImageBtn.setEnabled(false);
        // The dots after the invitation text cycle every 800 ms; the hint fades out after 3 s.
        String[] dots = {".", "..", "...", ""};
        TextView tvTips = findViewById(R.id.t1);
        baseDisposable.add(Flowable.interval(800, 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> tvTips.setText(getString(R.string.x) + dots[refreshDotTimes++ % dots.length])));
        baseDisposable.add(Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> fadeOutHint()));
        // The timeout reports TAI_NOT_PICK_UP. If answer or reject came first, alreadyProcessed
        // makes it do nothing.
        baseDisposable.add(Flowable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> endCall(TabiVideoCallStatusMessage.Status.TAI_NOT_PICK_UP)));
        taiPermissions();
    }

    private void fadeOutHint() {
        TextView tvHint = findViewById(R.id.e2);
        tvHint.setAnimation(AnimationUtils.loadAnimation(this, R.anim.e));
        tvHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks again after a denial, as the other ringing screens do; the preview starts once both
     * are granted.
     */
    private void taiPermissions() {
        PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason((scope, list) -> scope.showRequestReasonDialog(list, getString(R.string.f0), getString(R.string.k), getString(R.string.j)))
                .onForwardToSettings((scope, list) -> scope.showForwardToSettingsDialog(list, getString(R.string.f0), getString(R.string.k)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (!allGranted) {
                        // A denial requests again, with no limit, until both permissions are
                        // granted.
                        taiPermissions();
                        return;
                    }
                    rejectTabiImageBtn.setEnabled(true);
                    answerTabiImageBtn.setEnabled(true);
                    PreViewManager.getInstance().attach(this, findViewById(R.id.H));
                    PreViewManager.getInstance().startPreview();
                });
    }

    private void answerCall() {
        if (alreadyProcessed) {
            return;
        }
        alreadyProcessed = true;
        // Must be set before finish() so the preview is left running for the connecting screen.
        isTabiConnected = true;
        CallAlertManager.getInstance().stop();
        reportMockCall(TabiVideoCallStatusMessage.Status.TAI_PICK_UP);
        // The next screen is launched before this one finishes.
        TabiActLoadingMock.loadMockLaunch(tabiMockVideoMessage);
        finish();
    }

    private void endCall(TabiVideoCallStatusMessage.Status status) {
        if (alreadyProcessed) {
            return;
        }
        alreadyProcessed = true;
        // The answer button stays enabled, but alreadyProcessed blocks it from here on.
        rejectTabiImageBtn.setEnabled(false);
        reportMockCall(status);
        AppUtils.showShortToast(getString(R.string.p));
        // The screen closes after a 500 ms delay rather than at once.
        taiDelayClose(500L);
    }

    /**
     * Not tied to this screen's disposables, so the report still goes out after it closes.
     */
    private void reportMockCall(TabiVideoCallStatusMessage.Status status) {
        TabiRetrofitUtil.getRetrofit().create(CallApi.class).reportMockCall(tabiMockVideoMessage.getSid(), status.getStatus())
                .subscribeOn(Schedulers.io()).subscribe(rsp -> {
                }, Throwable::printStackTrace);
    }

    @Override
    public void finish() {
        super.finish();
        // The alert is stopped on every way out, including the close caused by the real-call
        // event.
        CallAlertManager.getInstance().stop();
        if (!isTabiConnected) {
            PreViewManager.getInstance().release();
        }
    }

    // 来电界面屏蔽返回键
    @Override
    public void onBackPressed() {
    }
}
