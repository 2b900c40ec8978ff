/*
 * Runs the result screen of a video match: it plays the matched anchor's preview video and lets
 * the user and the anchor each mark a heart. The host feeds it through MatchResultListener. The
 * constructor only inflates the layout, and setListener then binds views and starts the image
 * animations, so setListener must run before any other call. Each showAnchorInfo call clears both
 * heart flags, loads avatars, starts playback if the match quota allows it, and may schedule a
 * random simulated anchor heart. When both flags are true, analyzingHeartStatus plays the matched
 * animation, vibrates and, 1.5 seconds later, asks the listener for the success dialog.
 */
package com.chat.luck.tabi.bview.match;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.base.tabi.tbean.call.TabiMatchAnchorInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.luck.R;
import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;

import app.brivivex.CacheManager;
import app.util.UserDataCache;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 视频匹配结果页面
 */
public class TabiVideoMatchResultView extends ConstraintLayout {

    /**
     * Null until setListener runs; the click handlers and most methods dereference it without a
     * check.
     */
    private MatchResultListener listener;
    private TextView tvMatchTipsBottom;
    private FrameLayout mockBg;
    private View vAnchorBg, vUserBg;
    private TextView tvSkip;
    private ImageView ivHeart, ivAnimHeart;
    private ImageView loadingImg, clickHeartTips;
    private ImageView avatarBig, avatarMock, avatarSmall;
    private TextView tvNickname;
    private JzStdAssert jzVideo;
    private LinearLayout btnFollowed;
    private View tvVipTips, vVipBg;
    private View ivVipTips;
    private ImageView ivVipAvatar;
    /**
     * Pending timer for the simulated anchor heart; it is null when none is scheduled or after
     * cancelAnchorMockClickHeart.
     */
    private Disposable anchorMockClickHeartDis;
    private final Random randomMockAnchorClickTime = new Random();
    /**
     * Both flags true means a mutual match; showAnchorInfo resets both to false for each new
     * anchor.
     */
    private boolean heartStatusUser = false;
    private boolean heartStatusAnchor = false;

    /**
     * Needs listener and loadingImg already set, so it runs at the end of taiView, after the
     * lookups.
     */
    private void taiImageWebpView() {
        ImageView imageView = findViewById(R.id.setting_match_dialog_tab);
        TabiImageLoad.loadWebpResource(listener.getMatchActivity(), imageView, R.drawable.tabi_feed_match_matching_android);
        TabiImageLoad.loadWebpResource(listener.getMatchActivity(), loadingImg, R.drawable.tabi_animation_match_loading);
        ivAnimHeart.setVisibility(View.INVISIBLE);

        if (listener.isShowClickHeartTips()) {
            TabiImageLoad.loadWebpResource(listener.getMatchActivity(), clickHeartTips, R.drawable.tabi_feed_match_matching_hear_click_tips);
        }

        // The heart pulses from full size down to 90% around its centre, 1000 ms each way,
        // reversing forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        ivHeart.setAnimation(scaleAnimation);
        scaleAnimation.start();

    }

    /**
     * Binds every field from the inflated layout and wires the clicks; it runs from setListener,
     * after the constructor has inflated the view.
     */
    private void taiView() {
        tvVipTips = findViewById(R.id.tab_sub_tag_content);
        ivVipTips = findViewById(R.id.inc_vip_tips);
        ivVipAvatar = findViewById(R.id.tab_sub_tag_tabs_sd);
        vVipBg = findViewById(R.id.view_vip_bg);
        tvMatchTipsBottom = findViewById(R.id.setting_vip_sub_dialog_dist);
        mockBg = findViewById(R.id.fl_bg);
        vAnchorBg = findViewById(R.id.view_anchor_bg);
        vUserBg = findViewById(R.id.view_user_bg);
        tvSkip = findViewById(R.id.setting_notice_dialog_tt);
        ivHeart = findViewById(R.id.iv_heart);
        ivAnimHeart = findViewById(R.id.iv_anim_heart);
        avatarBig = findViewById(R.id.iv_avatar_big);
        avatarMock = findViewById(R.id.iv_avatar_mock);
        avatarSmall = findViewById(R.id.iv_avatar_small);
        tvNickname = findViewById(R.id.tv_nickname);
        loadingImg = findViewById(R.id.iv_loading);
        jzVideo = findViewById(R.id.video_call_dialog);
        clickHeartTips = findViewById(R.id.iv_hear_tips);
        btnFollowed = findViewById(R.id.btn_followed);

        tvSkip.setOnClickListener(this::onSkipClick);
        findViewById(R.id.iv_top_report).setOnClickListener(this::onReportClick);
        // The VIP tips container opens the VIP dialog only while the VIP avatar or tips image is
        // visible; see onVipTipsClick.
        findViewById(R.id.add_wires).setOnClickListener(this::onVipTipsClick);
        ivHeart.setOnClickListener(this::onHeartClick);  // 点击
        btnFollowed.setOnClickListener(this::onFollowClick);
        taiImageWebpView();
    }

    /**********************************
     * click
     *************************************/
    private void onFollowClick(View v) {
        listener.clickFollowBtn();
    }

    private void onHeartClick(View v) {
        userClickHeart();

    }

    private void onVipTipsClick(View v) {
        // These views become visible only through showVipTips, so a tap on the container while
        // they are hidden is ignored.
        boolean isShow = ivVipAvatar.getVisibility() == View.VISIBLE || ivVipTips.getVisibility() == View.VISIBLE;
        if (!isShow) return;
        listener.showOpenVipDialog();
    }

    private void onReportClick(View v) {
        listener.reportAnchor();
    }

    private void onSkipClick(View v) {
        // Skip does nothing once both hearts are set, so it cannot leave a finished match.
        if (isMatchSuccess()) return;

        boolean matchOk = listener.videoMatchCountIsOk();
        if (matchOk) {
            // 跳过当前视频
            listener.clickSkipOrTimeGone();
        } else {
            listener.showOpenVipDialog();
        }

    }

    /**
     * Stops any playing video and covers the player with the blurred avatar and loading image
     * until playback is ready.
     */
    private void playVideoData() {
        // 播放视频
        Jzvd.releaseAllVideos();
        avatarMock.setVisibility(View.VISIBLE);
        loadingImg.setVisibility(View.VISIBLE);

        // The count is raised before the quota check, so the check already includes this anchor.
        // On failure the VIP tips appear and the mock avatar and loading image stay on screen
        // because playback never starts.
        listener.addVideoMatchCount();
        boolean matchOk = listener.videoMatchCountIsOk();
        if (!matchOk) {
            showVipTips();
            return;
        }
        hideVipTips();

        // Looks up the player again and replaces the field, so the callback below uses the current
        // player view.
        jzVideo = findViewById(R.id.video_call_dialog);
        jzVideo.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onPrepared() {
                // The player's controls are hidden for the current anchor only after the player
                // reports it is prepared. After that, the progress bar runs for the anchor's
                // duration in seconds, and the mock avatar fades out.
                jzVideo.dissmissControlView();

                listener.startProgressBar(listener.getAnchorInfo().getDuration());
                hideAnimationImg();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {

            }
        });

        // The anchor's video URL goes through the cache manager's proxy URL instead of being
        // played directly.
        String videoUrl = CacheManager.INSTANCE.getCache(listener.getMatchActivity()).getProxyUrl(listener.getAnchorInfo().getVideoUrl());

        jzVideo.setUp(new JZDataSource(videoUrl, ""), Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);

        // Single play with no loop, and the player view is disabled so touches on it do nothing.
        jzVideo.jzDataSource.looping = false;
        jzVideo.setEnabled(false);
        // Playback starts after the listener's loading animation time, which postDelayed reads as
        // milliseconds.
        jzVideo.postDelayed(() -> {
            // 适应界面动画
            startVideoPlayback();

        }, listener.getVideoLoadingAnimationTime());
    }

    /**
     * The avatar and tips image always appear. The text tip and its background are skipped while
     * the bottom match tip is visible.
     */
    private void showVipTips() {
        ivVipAvatar.setVisibility(View.VISIBLE);
        ivVipTips.setVisibility(View.VISIBLE);
        if (tvMatchTipsBottom.getVisibility() == View.VISIBLE) return;
        tvVipTips.setVisibility(View.VISIBLE);
        vVipBg.setVisibility(View.VISIBLE);
    }

    private void startVideoPlayback() {
        jzVideo.startVideo();
    }

    /**
     * One animation instance drives both views; setting them invisible afterwards keeps them
     * hidden once it ends.
     */
    private void hideAnimationImg() {
        Animation animation = AnimationUtils.loadAnimation(listener.getMatchActivity(), R.anim.tabi_animation_view_hide);
        loadingImg.setAnimation(animation);
        avatarMock.setAnimation(animation);
        loadingImg.setVisibility(View.INVISIBLE);
        avatarMock.setVisibility(View.INVISIBLE);
    }

    private void mockAnchorClickHeart() {
        // 模拟主播点击Heart
        double random = Math.random();
        // Math.random is in [0, 1), so roughly one anchor in four gets no simulated heart.
        if (random < 0.25) return;  // 25%不点击
        int duration = listener.getAnchorInfo().getDuration();
        int range = (int) (0.6 * duration);
        // Delay is a random whole number of seconds in [0.3·duration, 0.9·duration). For example,
        // duration 20 gives range = 12, so the delay falls between 6 and 17 seconds. A duration
        // under 2 gives range = 0, and the bound of 1 then adds nothing.
        long time = (long) (0.3 * duration + randomMockAnchorClickTime.nextInt(Math.max(range, 1)));
        // The timer fires once after the delay in seconds, is delivered on the main thread and
        // then runs anchorClickHeart. The new subscription replaces the field.
        anchorMockClickHeartDis = Flowable.timer(time, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAnchorClickHeartDelayed);
    }

    private void onAnchorClickHeartDelayed(Long tick) throws Exception {
        anchorClickHeart();
    }

    /**
     * Disposing stops a scheduled simulated heart from firing, and clearing the field marks that
     * none is pending.
     */
    public void cancelAnchorMockClickHeart() {
        if (anchorMockClickHeartDis != null) {
            anchorMockClickHeartDis.dispose();
            anchorMockClickHeartDis = null;
        }
    }

    public boolean isMatchSuccess() {
        return (heartStatusUser && heartStatusAnchor);
    }

    /**
     * Checks run in order: already clicked, anchor still loading, then quota. Only a click that
     * passes all three is counted and sets the flag.
     */
    private void userClickHeart() {
        // 用户点击 heart
        if (heartStatusUser) return;
        if (listener.isLoadingAnchor()) return;  // 加载主播时不可点击
        boolean videoCountOk = listener.videoMatchCountIsOk();
        if (!videoCountOk) {
            listener.showOpenVipDialog();
            return;
        }

        listener.addClickHeartCount();
        clickHeartTips.setVisibility(View.INVISIBLE);
        heartStatusUser = true;
        analyzingHeartStatus();
        // With a balance of 60 or more, a video call is requested at once, whether or not the
        // anchor has clicked yet.
        long balance = UserDataCache.getInstance().getUserInfo().getBalance();
        if (balance >= 60) {
            listener.createVideoCall();
        }
    }

    /**
     * Unlike the user path, this does not skip a repeated call; a second call just reruns the
     * status update.
     */
    public void anchorClickHeart() {
        // 主播点击 heart
        if (listener.isLoadingAnchor()) return;  // 加载主播时不可点击
        heartStatusAnchor = true;

        analyzingHeartStatus();
    }

    /**
     * Picks one of three visual states from the two flags: both set, neither set, or exactly one
     * set.
     */
    private void analyzingHeartStatus() {
        // 分析心
        if (tvVipTips.getVisibility() == View.VISIBLE) {
            tvVipTips.setVisibility(View.INVISIBLE);
        }


        if (heartStatusUser && heartStatusAnchor) {

            ivAnimHeart.setVisibility(View.VISIBLE);
            TabiImageLoad.loadWebpResource(listener.getMatchActivity(), ivAnimHeart, R.drawable.tabi_feed_match_matching_heart_anim_out_android);
            tvMatchTipsBottom.setVisibility(View.GONE);
            listener.resetProgressAnimation();
            listener.tabiUserClickHeart();
            ivHeart.setImageResource(R.drawable.tabi_img_home_heart_matched);
            mockBg.setBackground(ContextCompat.getDrawable(listener.getMatchActivity(), R.drawable.tabi_img_round_solid_r32_grary_ifffdeef));
            vAnchorBg.setVisibility(View.INVISIBLE);
            vUserBg.setVisibility(View.INVISIBLE);
            listener.doVibrate();
            // The success dialog is requested 1500 ms after the matched animation starts.
            ivHeart.postDelayed(() -> showMatchSuccess(), 1500);

        } else if (!heartStatusUser && !heartStatusAnchor) {
            // 没有互相点击
            tvMatchTipsBottom.setVisibility(View.INVISIBLE);
            ivHeart.setImageResource(R.drawable.tabi_img_home_heart_no_match);
            mockBg.setBackground(ContextCompat.getDrawable(listener.getMatchActivity(), R.drawable.tabi_img_round_solid_r5_black));
            vAnchorBg.setVisibility(View.INVISIBLE);
            vUserBg.setVisibility(View.INVISIBLE);
        } else {
            // 其中一个先点击了
            tvMatchTipsBottom.setVisibility(View.VISIBLE);
            // Both checks below cannot pass together, because the both-true case is handled above,
            // so exactly one of them runs.
            if (heartStatusUser) {
                // 用户先点了，主播没有
                SpannableStringBuilder spanText = TabiVideoMatchSuccessView.getSpannableString(listener.getMatchActivity(), R.string.tabi_home_feed_match_wait_tips, listener.getAnchorInfo().getNickName());
                spanText.append(", ").append(listener.getMatchActivity().getString(R.string.tabi_home_feed_match_wait_tips_1));
                tvMatchTipsBottom.setText(spanText);
                ivHeart.setImageResource(R.drawable.tabi_img_home_heart_i_clcik);
                vAnchorBg.setVisibility(View.INVISIBLE);
                vUserBg.setVisibility(View.VISIBLE);
                // tabiUserClickHeart is reported both here, on the user's first heart, and again
                // when the match completes.
                listener.tabiUserClickHeart();
            }
            if (heartStatusAnchor) {
                // 主播先点了， 用户还没有点
                SpannableStringBuilder spanText = TabiVideoMatchSuccessView.getSpannableString(listener.getMatchActivity(), R.string.tabi_home_feed_match_wait_tips_anchor, listener.getAnchorInfo().getNickName());
                spanText.append(", ").append(listener.getMatchActivity().getString(R.string.tabi_home_feed_match_wait_tips_1_anchor));
                tvMatchTipsBottom.setText(spanText);
                ivHeart.setImageResource(R.drawable.tabi_img_home_heart_anchor_click);
                vAnchorBg.setVisibility(View.VISIBLE);
                vUserBg.setVisibility(View.INVISIBLE);
                mockBg.setBackground(ContextCompat.getDrawable(listener.getMatchActivity(), R.drawable.tabi_img_round_solid_r32_grary_ifffdeef));
            }
        }
    }

    private void showMatchSuccess() {
        listener.showMatchSuccessDialog();
    }

    public void hideVipTips() {
        tvVipTips.setVisibility(View.GONE);
        ivVipAvatar.setVisibility(View.GONE);
        ivVipTips.setVisibility(View.GONE);
        vVipBg.setVisibility(View.GONE);
    }

    /**
     * Lets the host turn the skip label's clicks on or off; onSkipClick still runs its own checks
     * when a click arrives.
     */
    public void setTvSkipClickAble(boolean clickable) {
        // 是否可以点击 skip
        tvSkip.setClickable(clickable);
    }

    /**
     * showFollowState compares data's uid with listener.getAnchorInfo(), so the listener must
     * already hold this anchor. A followType of 1 hides the follow button until a later call shows
     * it.
     */
    public void showAnchorInfo(TabiMatchAnchorInfo data) {
        showFollowState(data.getUid(), 1);
        listener.closeReportAnchorDlg();
        heartStatusAnchor = false;
        heartStatusUser = false;
        // Running the status update with both flags false brings back the no-match heart,
        // background and hidden tips left over from the previous anchor.
        analyzingHeartStatus();

        if (listener.isShowClickHeartTips()) {
            clickHeartTips.setVisibility(View.VISIBLE);
        } else {
            clickHeartTips.setVisibility(View.INVISIBLE);
        }

        tvNickname.setText(data.getNickName());
        String avatarUrl = data.getAvatar();
        TabiImageLoad.loadBlurredImage(listener.getMatchActivity(), avatarUrl, avatarMock);
        TabiImageLoad.loadImageWithFade(listener.getMatchActivity(), avatarUrl, avatarSmall);
        TabiImageLoad.loadCircleImage(listener.getMatchActivity(), avatarUrl, avatarBig);
        // The simulated anchor heart is scheduled even when the quota check in playVideoData stops
        // playback.
        playVideoData();
        mockAnchorClickHeart();
    }

    /**
     * A followType of 0 shows the follow button and any other value hides it. Calls are ignored
     * after the activity closes, before an anchor exists, or when uid belongs to a different
     * anchor.
     */
    public void showFollowState(long uid, int followType) {
        if (listener.actIsClose()) return;
        if (listener.getAnchorInfo() == null) return;
        if (listener.getAnchorInfo().getUid() == uid) {
            btnFollowed.setVisibility(followType == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /******************
     * public api
     *****************************/

    public TabiVideoMatchResultView setListener(MatchResultListener listener) {
        // Stores the listener before taiView, because taiView loads images through it, and returns
        // this so calls can be chained.
        this.listener = listener;
        taiView();
        return this;
    }

    /**
     * Host side of the screen: it holds the current anchor, the match quota and counters, and
     * opens the dialogs and the call.
     */
    public interface MatchResultListener {

        void clickSkipOrTimeGone();

        void clickFollowBtn();

        void reportAnchor();

        void showOpenVipDialog();

        boolean videoMatchCountIsOk();

        void addVideoMatchCount();

        /**
         * Read as the postDelayed delay in playVideoData, so its unit is milliseconds.
         */
        int getVideoLoadingAnimationTime();

        /**
         * While this returns true, both the user and the simulated anchor heart clicks are
         * ignored.
         */
        boolean isLoadingAnchor();

        /**
         * Checked first by showFollowState so a closed activity's views are not touched.
         */
        boolean actIsClose();

        void tabiUserClickHeart();

        void addClickHeartCount();

        void createVideoCall();

        void startProgressBar(long duration);

        void showMatchSuccessDialog();

        Activity getMatchActivity();

        TabiMatchAnchorInfo getAnchorInfo();

        boolean isShowClickHeartTips();

        void closeReportAnchorDlg();

        void resetProgressAnimation();

        void doVibrate();
    }

    public TabiVideoMatchResultView(Context context) {
        this(context, null);
    }

    public TabiVideoMatchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view; fields stay null until setListener binds them.
     */
    public TabiVideoMatchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.tabi_view_home_live_list_video_match_result, this);// init
    }
}
