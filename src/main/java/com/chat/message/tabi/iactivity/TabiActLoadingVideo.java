/*
 * Shows a connecting screen for three seconds before a real video call opens. loadingLaunch packs
 * the channel id, token, peer id, avatar, nickname and caller flag into the Intent. onCreate reads
 * them back into fields, then shows the avatars and a dot animation. When the timer fires, it
 * hands the values to TabiActVideoChatView and finishes. A real-call event on the event bus closes
 * the page at once. finish disposes the Rx work in baseDisposable and stops the call alert, so a
 * page closed early does not start the chat screen.
 */
package com.chat.message.tabi.iactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.ActivityHelper;
import app.core.base.common.util.CallAlertManager;
import app.util.UserDataCache;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class TabiActLoadingVideo extends TabiActBase {
    private String taiAvatar;
    /**
     * Filled by getLongExtra with a 0 default, so a missing channel id arrives as 0, not null.
     */
    private Long taiChannelId;
    private String taiNickName;
    private String taiToken;
    /**
     * Id of the other party, stored under the extra key "viewedId" and passed on as the peer id to
     * the chat screen.
     */
    private Long taiViewedId;
    private int taiLoadNumUseless = 1;
    /**
     * Passed through unchanged to videoLaunch; this page never reads it itself.
     */
    private boolean taiIsCaller = false;
    /**
     * Tick counter for the dot animation, reset to 0 when the view is set up.
     */
    private int refreshDotTimes = 0;

    /**
     * Empty so the back key cannot leave while connecting; the page closes only through the timer
     * or a real-call event.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The counter modulo 4 picks the suffix; for example, tick 6 gives index 2 and shows "..."
     * after the connecting text.
     */
    private void updateDotText(String[] dots, TextView tvConnectionTips, String connectingContent, Long aLong) throws Exception {
        tvConnectionTips.setText(connectingContent + dots[refreshDotTimes++ % dots.length]);
    }

    private void launchVideoCall(Long aLong) throws Exception {
        // Runs once, 3 s after onCreate; the final false is a fixed argument, while isCaller comes
        // from the Intent.
        TabiActVideoChatView.videoLaunch(taiChannelId, taiToken, taiViewedId, taiAvatar, taiNickName, taiIsCaller, false);
        finish();
    }

    private void onRealCallComing(Object o) {
        finish();
    }

    private void initTaiLoadUless() {
        setTaiLoadNumUseless(52);
        BiFlowLayout biFlowLayout = new BiFlowLayout(TabiActLoadingVideo.this);
        biFlowLayout.getPaddingLeft();
        biFlowLayout.callOnClick();
        BiGroupingTagView biGroupingTagView = new BiGroupingTagView(TabiActLoadingVideo.this);
        biGroupingTagView.clearAnimation();
        biGroupingTagView.getLength();
    }

    // 头像及连接中动态点
    private void initTaiView() {
        // Read at setup time from the cache; only the avatar is used, for the local user's image.
        TabiUserInfo userInfo = UserDataCache.getInstance().getUserInfo();
        String connectingContent = getString(R.string.r0);
        TextView tvConnectionTips = findViewById(R.id.x1);
        ImageView ivBg = findViewById(R.id.V);
        ImageView ivAnchor = findViewById(R.id.d);
        ImageView ivUser = findViewById(R.id.f);
        // The peer avatar is shown blurred as the background and plain in the peer slot.
        TabiImageLoad.loadBlurredImage(this, taiAvatar, ivBg);
        TabiImageLoad.loadImagePlain(this, taiAvatar, ivAnchor);
        TabiImageLoad.loadImagePlain(this, userInfo.getAvatar(), ivUser);
        refreshDotTimes = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        // The text view and base string are captured by the lambda instead of held in fields;
        // ticks are moved to the main thread.
        baseDisposable.add(Flowable.interval(600L, 600L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateDotText(dots, tvConnectionTips, connectingContent, aLong)));
    }

    // 启动加载页
    public static void loadingLaunch(Long channelId, String token, Long receiverId, String avatar, String nickName, boolean isCaller) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required; the
        // extra keys must match those read in taiIntentView.
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActLoadingVideo.class)
                .putExtra("channelId", channelId)
                .putExtra("token", token)
                .putExtra("viewedId", receiverId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // 接收intent
    private void taiIntentView() {
        taiChannelId = getIntent().getLongExtra("channelId", 0L);
        taiToken = getIntent().getStringExtra("token");
        // The peer id stored by loadingLaunch; like channelId it falls back to 0 when absent.
        taiViewedId = getIntent().getLongExtra("viewedId", 0L);
        taiAvatar = getIntent().getStringExtra("avatar");
        taiNickName = getIntent().getStringExtra("nickName");
        // Defaults to false when the extra is missing.
        taiIsCaller = getIntent().getBooleanExtra("isCaller", false);
    }

    // 收到真实来电时关闭页面
    private void taiLiveInit() {
        // Any value posted on this key closes the page, whatever its content.
        LiveEventBus.get("tabi_real_video_call_coming").observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onRealCallComing(o);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Disposing after super.finish drops the pending 3 s timer, so closing early never opens
        // the chat screen.
        baseDisposable.dispose();
        CallAlertManager.getInstance().stop();
    }

    public int getTaiLoadNumUseless() {
        return taiLoadNumUseless;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Extras must be read first because initTaiView and the launch timer use the fields.
        taiIntentView();
        initTaiView();
        // Fixed 3 s delay before handing off to the chat screen.
        baseDisposable.add(Flowable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> launchVideoCall(aLong)));
        taiLiveInit();
        if (getTaiLoadNumUseless() == 878) {
            initTaiLoadUless();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applySystemUiFlags(this);
    }

    public void setTaiLoadNumUseless(int taiLoadNumUseless) {
        this.taiLoadNumUseless = taiLoadNumUseless;
    }
}
