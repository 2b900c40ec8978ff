/*
 * Shows a timed connecting screen for a simulated video call. loadMockLaunch passes the message as
 * JSON, and onCreate parses it back, loads blurred and plain avatars and animates trailing dots
 * every 600 ms. After loadingTime seconds it passes the same message, serialized again, to
 * TabiActMockView and closes. A real-call event on the event bus closes the screen early. Both Rx
 * subscriptions live in baseDisposable, which finish disposes while also stopping the call alert.
 */
package com.chat.message.tabi.iactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.ActivityHelper;
import app.util.GsonHelper;
import app.core.base.common.util.CallAlertManager;
import app.util.UserDataCache;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class TabiActLoadingMock extends TabiActBase {

    /**
     * Seconds the screen stays up before the mock call starts; with 3, launchMockCall runs once, 3
     * s after onCreate.
     */
    public static final int loadingTime = 3; // 设置展示时长
    private TextView tvConnectionTips;
    /**
     * Parsed in taiIntentView; taiIdView and launchMockCall both read it, so it must be set before
     * either runs.
     */
    private TabiMockVideoMessage taiMockVideoMessage;
    private int taiMockLoadUless = 1;
    private int updateDotTime = 0;
    private String connectingContent = "";
    /**
     * Read once from the cache when the activity object is built; only its avatar is used, for the
     * local user's image.
     */
    private final TabiUserInfo tabiUserInfo = UserDataCache.getInstance().getUserInfo();


    /**
     * Left empty so the back key cannot leave the screen; it closes only through the timer or a
     * real-call event.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs on each 600 ms tick; the counter steps through the four entries, so ticks 0 to 4 show
     * ".", "..", "...", "" and "." again after the base text.
     */
    private void updateConnectingDots(String[] dots, Long aLong) throws Exception {
        tvConnectionTips.setText(connectingContent + dots[updateDotTime++ % dots.length]);
    }

    /**
     * Runs once when the timer fires; mockLaunch takes JSON, so the parsed message is serialized
     * again, and finish then stops the dot ticks.
     */
    private void launchMockCall(Long aLong) throws Exception {
        TabiActMockView.mockLaunch(GsonHelper.getInstance().toJson(taiMockVideoMessage));
        finish();
    }

    private void onRealCallComing(Object o) {
        finish();
    }

    // 启动模拟通话加载页
    public static void loadMockLaunch(TabiMockVideoMessage mockVideoMessage) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required; the
        // key "videoMessage" must match the one read in taiIntentView.
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActLoadingMock.class)
                .putExtra("videoMessage", GsonHelper.getInstance().toJson(mockVideoMessage))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // 连接中显示及动态点
    private void taiDontView() {
        tvConnectionTips = findViewById(R.id.x1);
        // Resets the counter so the cycle starts at "." whenever the animation is set up.
        updateDotTime = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        connectingContent = getString(R.string.r0);
        // First tick after 600 ms, then every 600 ms; results move to the main thread because the
        // handler changes a TextView.
        baseDisposable.add(Flowable.interval(600L, 600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateConnectingDots(dots, aLong)));
    }

    // 双端头像信息,使用高斯图
    private void taiIdView() {
        ImageView ivBg = findViewById(R.id.V);
        ImageView ivAnchor = findViewById(R.id.d);
        ImageView ivUser = findViewById(R.id.f);
        // The peer's avatar fills both the blurred background and the clear peer image.
        TabiImageLoad.loadBlurredImage(this, taiMockVideoMessage.getAvatar(), ivBg);
        TabiImageLoad.loadImagePlain(this, taiMockVideoMessage.getAvatar(), ivAnchor);
        TabiImageLoad.loadImagePlain(this, tabiUserInfo.getAvatar(), ivUser);
    }

    // 接收intent
    private void taiIntentView() {
        taiMockVideoMessage = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("videoMessage"), TabiMockVideoMessage.class);
    }

    // 设置定时器
    private void taiLaunchTimer() {
        baseDisposable.add(Flowable.timer(loadingTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> launchMockCall(aLong)));
    }

    // 收到真实来电时关闭页面
    private void taiLiveView() {
        // Observed with this activity as lifecycle owner, so the observer is tied to the page's
        // lifetime.
        LiveEventBus.get("tabi_real_video_call_coming").observe(this, aBoolean -> onRealCallComing(aBoolean));
    }

    private void taiMockInitUseless() {
        setTaiMockLoadUless(62);
        BiGroupingTagView biGroupingTagView = new BiGroupingTagView(TabiActLoadingMock.this);
        biGroupingTagView.clearAnimation();
        BiAutoSizingFlowLayout biAutoSizingFlowLayout = new BiAutoSizingFlowLayout(TabiActLoadingMock.this);
        biAutoSizingFlowLayout.getPaddingRight();
        biAutoSizingFlowLayout.callOnClick();
    }

    @Override
    public void finish() {
        super.finish();
        // Disposing here stops a pending timer, so a page closed by a real-call event never goes
        // on to launch the mock call.
        baseDisposable.dispose();
        CallAlertManager.getInstance().stop();
    }

    public int getTaiMockLoadUless() {
        return taiMockLoadUless;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        // Keeps the display on while waiting; FLAG_SECURE keeps the window out of screenshots and
        // screen recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Order matters: the message must be parsed before taiIdView and the launch timer read it.
        taiIntentView();
        taiIdView();
        taiDontView();
        taiLaunchTimer();
        taiLiveView();
        if (getTaiMockLoadUless() == 687) {
            taiMockInitUseless();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applySystemUiFlags(this);
    }

    public void setTaiMockLoadUless(int taiMockLoadUless) {
        this.taiMockLoadUless = taiMockLoadUless;
    }
}
