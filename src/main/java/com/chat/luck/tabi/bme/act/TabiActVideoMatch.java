/*
 * Runs a random video-matching screen. Once camera and microphone permission is granted, it plays
 * a matching animation and waits six seconds. It then asks the call API for a recommended anchor
 * and shows it in one of two result views that take turns sliding in. A progress bar times each
 * anchor. When the bar ends, or the user skips or reports, the next anchor is requested, and a
 * flag stops a second request while one is pending. The camera preview starts once per session and
 * is stopped on pause or finish unless a call was connected. Heart-click and match counters are
 * kept in shared preferences.
 */
package com.chat.luck.tabi.bme.act;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiFollowEnum;
import com.chat.base.tabi.tbean.call.TabiMatchAnchorInfo;
import com.chat.base.tabi.tbean.msg.TabiUpdateDisturb;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;
import com.chat.luck.tabi.bview.TabiMatchMoreAvatar;
import com.chat.luck.tabi.bview.match.TabiVideoMatchResultView;
import com.chat.luck.tabi.bview.match.TabiVideoMatchSuccessView;
import com.chat.message.tabi.iactivity.TabiActVideoChatView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.chat.message.tabi.useless.BiHorizontalScrollViewEx;
import com.chat.message.tabi.useless.BiUsingColorMatrixColorFilterView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.tabi.api.AnchorApi;
import app.tabi.api.CallApi;
import app.dialog.VipPrivilegeDialog;
import app.dialog.RechargeDialog2;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.util.EncryptedJsonReader;
import app.util.SoundPlayer;
import app.util.UserDataCache;
import app.util.SpUtil;
import app.util.ActivityHelper;
import app.util.AppUtils;
import app.message.voice.PreViewManager;
import app.message.voice.LiveManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频随机匹配
 */
public class TabiActVideoMatch extends TabiActBase implements TabiVideoMatchResultView.MatchResultListener {

    /**
     * 点击爱心提示的次数上限
     */
    private final int clickHeartCountTips = 3;
    /**
     * 点击爱心的次数
     */
    private int clickHeartCount;
    /**
     * Preferences key for clickHeartCount. taiMatchCount reads it at creation and
     * addClickHeartCount writes it, but only up to the tip limit.
     */
    private final String SharedPerClickHeartCount = "MatchActClickHeartCount";

    /**
     * Holds the main view at index 0 and the sub view at index 1, in the order taiInitView adds
     * them. getCurrentResultView and showPreView depend on that order. Successive anchors
     * alternate between the two views.
     */
    private final List<TabiVideoMatchResultView> resultViews = new ArrayList<>();
    /**
     * 当前结果视图的计数
     */
    private volatile int currentResultView = 0;
    /**
     * Only closeLoadingDlg touches this, and it dismisses and clears it when a new anchor load
     * starts.
     */
    private LoadingDialog tabiDialogLoading;

    /**
     * Set by reportAnchor. closeReportAnchorDlg dismisses it when the next anchor is shown, so a
     * stale report dialog never stays over a new anchor.
     */
    private TabiDialogMoreChose violationDlg;

    /**
     * 视频呼叫服务
     */
    private CallApi taiApiCallService;
    private int taiMatchCountUseless = 1;
    /**
     * True while a recommendVideo request is pending. startLoadAnchor returns early while it is
     * set, and both onNext and onError clear it.
     */
    private volatile boolean isLoadingAnchor = false;
    /**
     * Tick counter for the dots text. tabiStartMatchingTips resets it to 0 so each matching
     * session starts from the first frame.
     */
    private int refreshDotTimes = 0;

    /**
     * 视频加载动画时长
     */
    private final int videoLoadingAnimationTime = 1500;
    private final int nextMatchAnchorAnimationTimer = 1000;
    /**
     * 已匹配的次数
     */
    private int videoMatchCount;
    /**
     * Auto-advance limit for non-VIP users, used by videoMatchCountIsOk and addVideoMatchCount.
     */
    private final int maxVideoMatchCount = 20;

    @Override
    public int getVideoLoadingAnimationTime() {
        return videoLoadingAnimationTime;
    }

    /**
     * VIP members always pass. Others pass while the count is below 20: a count of 19 passes and
     * 20 fails. The progress bar's end handler uses this check to decide whether to move to the
     * next anchor on its own.
     */
    @Override
    public boolean videoMatchCountIsOk() {
        if (UserDataCache.getInstance().getUserInfo().getVipMember()) {
            return true;
        }
        return videoMatchCount < maxVideoMatchCount;
    }

    @Override
    public Activity getMatchActivity() {
        return this;
    }

    /**
     * Raises the in-memory count, but saves only values still below 20. Going from 19 to 20
     * returns before saving, so storage keeps 19 while memory goes on to 20, 21 and higher.
     */
    @Override
    public void addVideoMatchCount() {
        videoMatchCount += 1;
        if (videoMatchCount >= maxVideoMatchCount) {
            return;
        }
        SpUtil.saveVideoMatchCount(this, videoMatchCount);
    }

    public int getTaiMatchCountUseless() {
        return taiMatchCountUseless;
    }

    public void setTaiMatchCountUseless(int taiMatchCountUseless) {
        this.taiMatchCountUseless = taiMatchCountUseless;
    }

    /**
     * 免打扰
     */
    private String disturbMode;

    /**
     * 更改为免打扰模式
     */
    private void changeDisturbMode() {
        // A captured mode means this resume already ran without a pause in between, so nothing is
        // posted twice.
        if (!TextUtils.isEmpty(disturbMode)) return;

        // changeDisturbModePause reads this same field, so its update is posted only if this one
        // was.
        disturbMode = UserDataCache.getInstance().getBasicData().getDontDisturbMode();
        // Only a cached mode of "closed" posts an update on the tabi_change_disturb_mode channel.
        // Other values are just remembered.
        if (TextUtils.equals(disturbMode, "closed")) {
            TabiUpdateDisturb tabiUpdateDisturb = new TabiUpdateDisturb(1, 0);
            LiveEventBus.get("tabi_change_disturb_mode").post(tabiUpdateDisturb);
        }
    }

    /**
     * Counterpart to changeDisturbMode, run from onPause. It posts the second update only when the
     * captured mode was "closed", then clears the field so the next resume reads the mode again.
     */
    private void changeDisturbModePause() {
        if (TextUtils.equals(disturbMode, "closed")) {
            TabiUpdateDisturb tabiUpdateDisturb = new TabiUpdateDisturb(1, 1);
            LiveEventBus.get("tabi_change_disturb_mode").post(tabiUpdateDisturb);
        }

        disturbMode = null;
    }

    /**
     * Order matters here. The API services are created before anything can send a request, and the
     * counters are restored before the result views can query them. taiInitView must run before
     * any handler touches progressBar, layoutFrame or resultViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_v2_match);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 禁止截屏
        taiApiService();
        taiMatchCount();
        taiInitSound();
        taiInitLive();
        taiInitView();
        if (getTaiMatchCountUseless() == 985) {
            initTaiMatchUless();
        }

    }

    /**
     * taiResultView holds both result views and taiPreView is the matching layout. showPreView
     * slides one of them out and the other in.
     */
    private View taiResultView, taiPreView;

    /**
     * Brings back both counters, so the heart-tip limit and the non-VIP match limit carry over
     * across launches.
     */
    private void taiMatchCount() {
        clickHeartCount = SpUtil.getInt(this, SharedPerClickHeartCount);
        videoMatchCount = SpUtil.getVideoMatchCount(this);
    }

    private void taiInitView() {
        taiResultView = findViewById(R.id.tai_result_views);
        taiPreView = findViewById(R.id.tai_preview_layout);

        TabiVideoMatchResultView resultViewMain = findViewById(R.id.match_result_main);
        // setListener returns the view itself, which is then added to the list. Main must be added
        // before sub to keep the index order.
        resultViews.add(resultViewMain.setListener(this));
        TabiVideoMatchResultView resultViewSub = findViewById(R.id.match_result_sub);
        resultViews.add(resultViewSub.setListener(this));

        progressBar = findViewById(R.id.tai_progress_bar);

        taiMatchSuccessView = findViewById(R.id.tai_preview_match_success);
        // When the success view connects a call, this listener marks the connection first and then
        // opens the video chat. The later pause therefore leaves the camera preview running for
        // the call.
        taiMatchSuccessView.setListener(new TabiVideoMatchSuccessView.MatchSuccessListener() {
            @Override
            public void onCallConnected(Long channelId, String token, TabiMatchAnchorInfo anchorInfo) {
                isConnectedSuccess = true;
                TabiActVideoChatView.videoLaunch(channelId, token, anchorInfo.getUid(), anchorInfo.getAvatar(), anchorInfo.getNickName(), true, false);
            }

            @Override
            public boolean isHostClosed() {
                // Lets the success view check whether this activity is finishing or destroyed
                // before it acts.
                return actIsClose();
            }

            @Override
            public void onNeedRecharge() {
                // On low balance, showOnPauseView runs after the recharge dialog opens. It cancels
                // the timers and the progress bar, slides back to the matching layout and stops
                // the camera.
                RechargeDialog2.showRecharge(TabiActVideoMatch.this, 0L, getString(R.string.hint_balance_not_enough));
                showOnPauseView();
            }
        });


        TextView matchStart = findViewById(R.id.tai_main_start_btn);

        ImageView matchBg = findViewById(R.id.tai_main_bg);
        ImageView matchBg2 = findViewById(R.id.tai_main_bg2);
        ivAvatarUser = findViewById(R.id.match_user_avatar);
        ivAvatarAnim = findViewById(R.id.match_avatar_anim);
        tvHintMatching = findViewById(R.id.match_hint_matching);

        layoutFrame = findViewById(R.id.match_pop_0);
        // tabiUserClickHeart swaps this background to bg_match_pop2, and clickSkipOrTimeGone sets
        // it back.
        layoutFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_match_pop));

        // Starting a match goes through the permission request first. Matching begins only from
        // onPermissionResult.
        matchStart.setOnClickListener(this::onStartClick);
        TabiImageLoad.loadWebpResource(this, matchBg2, R.mipmap.frame_match_avatar_anim);
        TabiImageLoad.loadWebpResource(this, matchBg, R.mipmap.bg_match_main);

        findViewById(R.id.match_main_nav_back).setOnClickListener(this::onBackClick);
    }

    /**
     * Shows or hides the start layout with the enter animation. Callers pair it with
     * initTaiAnimLayout2 given the opposite visibility.
     */
    private void initTaiAnimLayout1(int animationLayoutVisibility) {
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.bme_fragment_enter_animation);
        ConstraintLayout baseAnimationLayout = findViewById(R.id.bme_basic_anim_layout);
        baseAnimationLayout.setVisibility(animationLayoutVisibility);
        baseAnimationLayout.setAnimation(animationIn);
    }

    /**
     * Shows or hides the matching layout with a fade. The dots ticker and avatar loads run in both
     * cases, but the delayed anchor load is scheduled only when the layout is shown.
     */
    private void initTaiAnimLayout2(int animationLayoutVisibility) {
        Animation animationAlpha = AnimationUtils.loadAnimation(this, R.anim.bme_fragment_alpha_animation);
        ConstraintLayout baseAnimationLayout = findViewById(R.id.bme_basic_anim_layout_2);
        baseAnimationLayout.setVisibility(animationLayoutVisibility);
        baseAnimationLayout.setAnimation(animationAlpha);

        tabiStartMatchingTips();
        TbViewAvatarLoading();

        if (animationLayoutVisibility == View.VISIBLE) {
            // Waits six seconds before the first request. Results arrive on the main thread
            // because startLoadAnchor leads to view changes. Because the timer sits in
            // baseDisposable, clearing it in showOnPauseView or showMatchSuccessDialog cancels a
            // load that has not started yet.
            Disposable disposable = Flowable.timer(6L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::loadAnchorAfterDelay);
            baseDisposable.add(disposable);
        }
    }

    /**
     * Matches the timer consumer's signature, which receives a tick and may throw. The tick is
     * ignored.
     */
    private void loadAnchorAfterDelay(Long tick) throws Exception {
        startLoadAnchor();
    }

    /**
     * Loads the user's own avatar, read once when the activity object was built, together with the
     * animated ring around it.
     */
    private void TbViewAvatarLoading() {
        TabiImageLoad.loadImageWithFade(this, avatar, ivAvatarUser);
        TabiImageLoad.loadWebpResource(this, ivAvatarAnim, R.mipmap.frame_match_avatar_anim);
    }

    private ImageView ivAvatarUser, ivAvatarAnim;
    private TextView tvHintMatching;
    /**
     * Read when the activity is constructed, so an avatar change made while this screen is open
     * does not show here.
     */
    private final String avatar = UserDataCache.getInstance().getUserInfo().getAvatar();
    private TabiVideoMatchSuccessView taiMatchSuccessView;
    /**
     * 匹配时动态效果
     */
    private final String[] dots = {".", "..", "...", ""};

    private void initTaiMatchUless() {
        setTaiMatchCountUseless(88);
        BiUsingColorMatrixColorFilterView colorMatrixColorFilterView = new BiUsingColorMatrixColorFilterView(this);
        colorMatrixColorFilterView.clearFocus();
        BiHorizontalScrollViewEx horizontalScrollViewEx = new BiHorizontalScrollViewEx(this);
        horizontalScrollViewEx.computeScroll();
        BiAutoSizingFlowLayout autoSizingFlowLayout = new BiAutoSizingFlowLayout(this);
        autoSizingFlowLayout.getPaddingRight();
        autoSizingFlowLayout.getPaddingLeft();
    }

    /**
     * Picks a frame with the post-incremented counter modulo 4. Ticks 0 to 3 show ".", "..", "..."
     * and "", and tick 4 shows "." again. The frame is formatted into match_hint_matching.
     */
    private void refreshMatchingTips(String[] arr, Long tick) throws Exception {
        int i = (refreshDotTimes++) % arr.length;
        tvHintMatching.setText(getString(R.string.match_hint_matching, arr[i]));
    }

    private ProgressBar progressBar;
    private ObjectAnimator progressBarAnimation;
    private FrameLayout layoutFrame;

    /**
     * 重置进度条动画
     */
    @Override
    public void resetProgressAnimation() {
        // Listeners are removed before cancelling because cancel also fires onAnimationEnd.
        // Without this, a reset would run clickSkipOrTimeGone and load another anchor.
        if (progressBarAnimation != null && progressBarAnimation.isStarted()) {
            progressBarAnimation.removeAllListeners();
            progressBarAnimation.cancel();
        }
        // Nulling the field lets the next startProgressBar build a fresh animator.
        progressBar.setProgress(0);
        progressBarAnimation = null;
    }

    /**
     * 启动进度条
     */
    @Override
    public void startProgressBar(long videoTime) {
        // Tears down any running animator first, so only one end handler is ever live.
        resetProgressAnimation();

        // Animates progress from 0 to 1000 linearly over the anchor's video time.
        progressBarAnimation = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000);
        progressBarAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A matched anchor stays on screen when its bar ends.
                if (getCurrentResultView().isMatchSuccess()) {
                    return;
                }
                // 切换到下一个主播
                if (!videoMatchCountIsOk())
                    return;

                clickSkipOrTimeGone();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // videoTime is in seconds, so 15 becomes 15 × 1000 − 1 = 14999 ms.
        progressBarAnimation.setDuration(videoTime * 1000 - 1);

        progressBarAnimation.setInterpolator(new LinearInterpolator()); // 设置线性插值器
        progressBarAnimation.start(); // 启动动画
    }

    /**
     * 防止重复启动预览
     */
    private volatile boolean isStartPreView = false;

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.applyResumeWindow(this);
        ActivityHelper.applyResumeTheme(this);
        // Runs on every resume, but guarded by the disturbMode field it posts only once per resume
        // and pause pair.
        changeDisturbMode();
        // Back from a call, the camera is this screen's again, so a later pause or finish stops it.
        isConnectedSuccess = false;
    }

    /**
     * Every pause returns to the matching layout and posts the disturb-mode counterpart when
     * needed.
     */
    @Override
    public void onPause() {
        super.onPause();
        showOnPauseView();
        changeDisturbModePause();
    }

    /**
     * Shared teardown for onPause and low balance. It cancels the mock heart, every timer in
     * baseDisposable, the camera (unless a call took over) and the progress bar.
     */
    private void showOnPauseView() {
        getCurrentResultView().cancelAnchorMockClickHeart();
        // Clearing the container cancels both the dots ticker and any pending six-second anchor
        // load.
        baseDisposable.clear();
        showPreView(taiResultView, taiPreView);
        // 如果没有跳转成功，就关闭掉摄像头
        if (!isConnectedSuccess) {
            PreViewManager.getInstance().stop();
        }
        resetProgressAnimation();
        // The flag is cleared so the next session can start the preview again. isConnectedSuccess
        // stays until onResume, so a finish behind the call does not stop the call's preview.
        isStartPreView = false;
    }

    /**
     * 主播信息
     */
    private TabiMatchAnchorInfo anchorInfo;

    /**
     * Slides view1 out to the left while view2 comes in from the right, both over one second. The
     * call does nothing if view1 is already hidden, view2 is already visible or the activity is
     * closing, so repeating a finished transition is harmless.
     */
    private void showPreView(View view1, View view2) {
        if (view1.getVisibility() != View.VISIBLE || view2.getVisibility() == View.VISIBLE) return;
        if (actIsClose()) return;

        // Leaving the results resets the index to 0, hides main and shows sub. The next showResult
        // then takes index 1, which is the sub view already made visible, and fills it without a
        // slide.
        if (view1 == taiResultView) {
            currentResultView = 0;
            resultViews.get(0).setVisibility(View.GONE);
            resultViews.get(1).setVisibility(View.VISIBLE);
        }

        ObjectAnimator imagePreviewAnim = ObjectAnimator.ofFloat(view1, "translationX", 0, -TabiApplication.TaiWidth);
        imagePreviewAnim.setDuration(1000); // 设置动画持续时间
        imagePreviewAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Parks the view hidden at x 0, so a later slide starts from a known position.
                view1.setVisibility(View.GONE);
                view1.setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator matchPreviewAnim = ObjectAnimator.ofFloat(view2, "translationX", TabiApplication.TaiWidth, 0);
        matchPreviewAnim.setDuration(1000); // 设置动画持续时间
        matchPreviewAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                // Made visible at the start because the incoming view is GONE until now.
                view2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                view2.setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        imagePreviewAnim.start();
        matchPreviewAnim.start();
    }


    /**
     * Asks whether the user follows uid and passes the answer with uid to the result view showing
     * when the reply arrives. Failed replies and errors are ignored.
     */
    private void initFollowStatus(long uid) {
        Flowable<TabiBaseBean<Integer>> checkFollow = tabiApiShowService.checkFollow(uid);
        DisposableSubscriber<TabiBaseBean<Integer>> disposableSubscriber = new DisposableSubscriber<TabiBaseBean<Integer>>() {
            @Override
            public void onNext(TabiBaseBean<Integer> response) {
                if (response.taiRespOk()) {
                    getCurrentResultView().showFollowState(uid, response.getData());
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
        buildNewSubscriber(checkFollow, disposableSubscriber);
    }

    /**
     * Alternates by parity: index 1 is sub, 2 is main, 3 is sub again.
     */
    private TabiVideoMatchResultView getCurrentResultView() {
        return resultViews.get(currentResultView % 2);
    }

    /**
     * Raises the index first. Index 1, the first anchor since the last reset, is filled directly.
     * Later anchors slide the previous view out. Then it looks up follow state, closes any report
     * dialog, starts the camera, brings the results in and resets the matching layout behind them.
     */
    private void showResult(TabiMatchAnchorInfo anchorInfo) {
        currentResultView += 1;
        this.anchorInfo = anchorInfo;
        if (currentResultView == 1) {
            getCurrentResultView().showAnchorInfo(anchorInfo);
            getCurrentResultView().setTvSkipClickAble(true);
        } else {
            // 1 − index % 2 picks the other view. At index 2 the outgoing view is get(1), the sub
            // view, and the incoming view is get(0), the main view.
            TabiVideoMatchResultView outView = resultViews.get(1 - currentResultView % 2);
            TabiVideoMatchResultView inView = getCurrentResultView();
            showResultView(outView, inView, this.anchorInfo);
        }
        initFollowStatus(anchorInfo.getUid()); // 查询关注状态
        closeReportAnchorDlg();
        startPreView();
        showPreView(taiPreView, taiResultView);
        taiInitMatch();
    }

    /**
     * Fills the incoming view before it slides. Skip is disabled on the incoming view until its
     * slide ends, and re-enabled on the outgoing one once it is hidden.
     */
    private void showResultView(TabiVideoMatchResultView view1, TabiVideoMatchResultView view2, TabiMatchAnchorInfo anchorInfo) {
        if (actIsClose()) return;

        view2.showAnchorInfo(anchorInfo);

        ObjectAnimator hideResultAnim = ObjectAnimator.ofFloat(view1, "translationX", 0, -TabiApplication.TaiWidth);
        hideResultAnim.setDuration(1000); // 设置动画持续时间
        hideResultAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view1.setTvSkipClickAble(true);
                view1.setVisibility(View.GONE);
                view1.setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator showResultAnim = ObjectAnimator.ofFloat(view2, "translationX", TabiApplication.TaiWidth, 0);
        showResultAnim.setDuration(1000); // 设置动画持续时间
        showResultAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                view2.setTvSkipClickAble(false);
                view2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view2.setX(0);
                view2.setTvSkipClickAble(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        hideResultAnim.start();
        showResultAnim.start();
    }

    /**
     * Prepares, attaches and starts the camera preview in view_preview_cameraView once.
     * showOnPauseView clears the flag, so the next session can start it again.
     */
    private void startPreView() {
        if (isStartPreView) return;

        isStartPreView = true;

        PreViewManager.getInstance().prepare();
        PreViewManager.getInstance().attach(this, findViewById(R.id.view_preview_cameraView));
        PreViewManager.getInstance().start();
    }

    /**
     * API 我们项目使用的接口的管理
     */
    private AnchorApi tabiApiShowService;

    /**
     * Both services must exist before any request method runs, which is why onCreate calls this
     * first.
     */
    private void taiApiService() {
        tabiApiShowService = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);
        taiApiCallService = TabiRetrofitUtil.getRetrofit().create(CallApi.class);
    }

    /**
     * Requests camera and microphone through PermissionX. Denials get a rationale dialog or a
     * settings dialog, and the final outcome goes to onPermissionResult.
     */
    private void taiPermissions() {
        PermissionBuilder permissionRequest = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionRequest.onExplainRequestReason(this::showPermissionRationale);
        permissionRequest.onForwardToSettings(this::showPermissionDenied);
        permissionRequest.request(this::onPermissionResult);
    }

    private void showPermissionRationale(ExplainScope scope, List deniedList) {
        scope.showRequestReasonDialog(deniedList, getString(R.string.hint_camera_audio_permission),
                getString(R.string.confirm), getString(R.string.cancel));
    }

    private void showPermissionDenied(ForwardScope scope, List deniedList) {
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.hint_camera_audio_permission),
                getString(R.string.confirm));
    }

    /**
     * Matching starts only when every permission was granted. Otherwise a message is shown and the
     * start layout stays.
     */
    private void onPermissionResult(boolean grantAll, List acceptedList, List deniedList) {
        if (grantAll) {
            timerLoadAnchorData();
        } else {
            MessageDialog.showWithMessageRes(this, R.string.hint_camera_audio_permission);
        }
    }

    /**
     * Hides the start layout and shows the matching layout, which schedules the first anchor load.
     * The avatar ring loads alongside.
     */
    private void timerLoadAnchorData() {
        initTaiAnimLayout1(View.INVISIBLE);
        initTaiAnimLayout2(View.VISIBLE);
        taiLoadUserAvatarMore();
    }

    /**
     * The ranking payload is an encrypted string decoded into TabiUserShowResult. A failed decode
     * or an empty list leaves the ring unchanged. Otherwise the avatars fill the ring, which turns
     * linearly over 20 seconds.
     */
    private void taiLoadUserAvatarMore() {
        Flowable<TabiBaseBean<String>> ranking = tabiApiShowService.ranking(0, 20);
        DisposableSubscriber<TabiBaseBean<String>> disposableSubscriber = new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                if (response.taiRespOk()) {
                    TabiUserShowResult result = EncryptedJsonReader.decryptAndParse(response.getData(), TabiUserShowResult.class);
                    if (result == null) return;
                    List<TabiUserShow> userShows = result.getUserShows();
                    if (AppUtils.isListEmpty(userShows)) return;

                    TabiMatchMoreAvatar moreAvatar = findViewById(R.id.bme_more_avatar);
                    moreAvatar.tabiAvatarList(TabiActVideoMatch.this, userShows);

                    Animation rotateRightAnimation = AnimationUtils.loadAnimation(TabiActVideoMatch.this, R.anim.match_rotate_right_anmiation);
                    rotateRightAnimation.setDuration(20000);
                    rotateRightAnimation.setInterpolator(new LinearInterpolator());
                    moreAvatar.startAnimation(rotateRightAnimation);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
        buildNewSubscriber(ranking, disposableSubscriber);
    }

    /**
     * 延迟300毫秒后恢复匹配起始界面
     */
    private void taiInitMatch() {
        taiResultView.postDelayed(this::showMatchingLayout, 300);
    }

    private void showMatchingLayout() {
        initTaiAnimLayout1(View.VISIBLE);
        initTaiAnimLayout2(View.INVISIBLE);
    }

    /**
     * The first dot frame appears after 200 ms, then the frames change every 800 ms.
     */
    private void tabiStartMatchingTips() {
        refreshDotTimes = 0;
        Disposable disposable = Flowable.interval(200L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> refreshMatchingTips(dots, tick));
        baseDisposable.add(disposable);
    }

    private void onStartClick(View v) {
        taiPermissions();
    }

    private void onBackClick(View v) {
        clickBack();
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Back does nothing while the match success view is showing. Otherwise the screen closes after
     * 500 ms.
     */
    private void clickBack() {
        if (TabiVideoMatchSuccessView.isShowing) return;
        taiDelayClose(500L);
    }

    /**
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void matchLaunch() {
        Intent intent = new Intent(TabiApplication.taiContext, TabiActVideoMatch.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TabiApplication.taiContext.startActivity(intent);
    }

    /**
     * Sets up the shared sound pool once, then loads the swipe sound that clickSkipOrTimeGone
     * plays.
     */
    private void taiInitSound() {
        if (!SoundPlayer.getInstance().isInitialized())
            SoundPlayer.getInstance().initPool();
        SoundPlayer.getInstance().load(this, R.raw.music_swipe_random);
    }

    /**
     * Observing with this activity ties the subscription to its lifecycle.
     */
    private void taiInitLive() {
        LiveEventBus.get("tabi_update_user_account_info")
                .observe(this, this::onUserInfoUpdated);
    }

    /**
     * Only status text ending in "vip" hides the VIP tips, and it does so on both result views. A
     * null status is ignored.
     */
    private void onUserInfoUpdated(Object status) {
        if (status == null) return;

        String state = status.toString();
        if (!state.endsWith("vip")) return;

        for (TabiVideoMatchResultView resultView : resultViews) {
            resultView.hideVipTips();
        }
    }

    /**
     * Stops the camera unless a connected call now owns it, and clears the LiveManager callback.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isConnectedSuccess) {
            PreViewManager.getInstance().stop();
        }
        LiveManager.getInstance().setCallback(null);
    }

    /**
     * Shared by skip, progress timeout and report. Skip is disabled right away to block repeat
     * taps until the next slide re-enables it. The next anchor loads only if the activity is open
     * and the success view is not showing.
     */
    @Override
    public void clickSkipOrTimeGone() {
        layoutFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_match_pop));

        getCurrentResultView().setTvSkipClickAble(false);
        SoundPlayer.getInstance().play(this);
        getCurrentResultView().cancelAnchorMockClickHeart();
        if (!actIsClose() && !TabiVideoMatchSuccessView.isShowing) {
            resetProgressAnimation();
            startLoadAnchor();
        }
    }

    /**
     * Being synchronized and guarded by the flag keeps at most one recommendVideo request pending.
     * The loading dialog is closed before the request goes out.
     */
    public synchronized void startLoadAnchor() {
        if (isLoadingAnchor) return;

        isLoadingAnchor = true;
        closeLoadingDlg();

        Flowable<TabiBaseBean<String>> recommendVideo = taiApiCallService.recommendVideo(false);
        DisposableSubscriber<TabiBaseBean<String>> disposableSubscriber = new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> response) {
                TabiMatchAnchorInfo entity = EncryptedJsonReader.decryptAndParse(response.getData(), TabiMatchAnchorInfo.class);
                // A failed response, a payload that won't decode, an empty video URL or an anchor
                // already reported through TabiDialogMoreChose all lead to the no-data dialog
                // instead of a result.
                if (!response.taiRespOk() || entity == null || TextUtils.isEmpty(entity.getVideoUrl())
                        || TabiDialogMoreChose.isExists(entity.getUid())) {
                    showNoDataDialog();
                } else {
                    showResult(entity);
                }
                // Cleared only after showResult runs, so no new load can start while the view swap
                // is being set up.
                isLoadingAnchor = false;
            }

            @Override
            public void onError(Throwable t) {
                showNoDataDialog();
                isLoadingAnchor = false;
            }

            @Override
            public void onComplete() {
            }
        };
        buildNewSubscriber(recommendVideo, disposableSubscriber);
    }

    private void closeLoadingDlg() {
        if (tabiDialogLoading != null && !actIsClose()) {
            tabiDialogLoading.dismiss();
            tabiDialogLoading = null;
        }
    }

    /**
     * Confirming the dialog runs clickBack, which closes the screen.
     */
    private void showNoDataDialog() {
        MessageDialog.showWithMessageResListener(this, R.string.no_video_anchor, this::backAfterNoData);
    }

    private void backAfterNoData() {
        clickBack();
    }

    /**
     * Nothing happens before the first anchor arrives. After a report, the screen skips to the
     * next anchor.
     */
    @Override
    public void reportAnchor() {
        if (anchorInfo == null) {
            return;
        }
        violationDlg = TabiDialogMoreChose.showDlg(this, anchorInfo.getUid(), this::skipAfterReport);
        violationDlg.show();
    }

    private void skipAfterReport() {
        clickSkipOrTimeGone();
    }

    @Override
    public TabiMatchAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    /**
     * Tips show while fewer than 3 clicks are counted, so counts 0, 1 and 2 show them and 3 hides
     * them.
     */
    @Override
    public boolean isShowClickHeartTips() {
        return clickHeartCount < clickHeartCountTips;
    }

    /**
     * Stored values stop at 3. Later clicks raise only the in-memory count, and the stored 3 still
     * hides tips on the next launch.
     */
    @Override
    public void addClickHeartCount() {
        clickHeartCount += 1;
        if (clickHeartCount <= clickHeartCountTips) {
            SpUtil.putInt(this, SharedPerClickHeartCount, clickHeartCount);
        }
    }

    @Override
    public synchronized void createVideoCall() {
    }

    /**
     * On success the current view is marked as followed (state 1). On failure the server message
     * is shown, and network errors show a generic toast.
     */
    @Override
    public void clickFollowBtn() {
        if (anchorInfo == null) {
            return;
        }
        final long uid = anchorInfo.getUid();
        Flowable<TabiBaseBean<Boolean>> followUser = tabiApiShowService.followUser(uid, TabiFollowEnum.FOLLOW.getValue());
        DisposableSubscriber<TabiBaseBean<Boolean>> disposableSubscriber = new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
                if (response.taiRespOk()) {
                    getCurrentResultView().showFollowState(uid, 1);
                    AppUtils.showShortToast(getString(R.string.followed_success));
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                AppUtils.showToast(R.string.netErrorText);
            }

            @Override
            public void onComplete() {
            }
        };
        buildNewSubscriber(followUser, disposableSubscriber);
    }

    @Override
    public void closeReportAnchorDlg() {
        if (violationDlg != null && !actIsClose()) {
            violationDlg.dismiss();
            violationDlg = null;
        }
    }

    /**
     * Shows the success view, then tears down like showOnPauseView but leaves the camera preview
     * and disturb mode alone. The preview stays available for the call being connected.
     */
    @Override
    public void showMatchSuccessDialog() {
        taiMatchSuccessView.showMessage(anchorInfo);
        getCurrentResultView().cancelAnchorMockClickHeart();
        baseDisposable.clear();
        showPreView(taiResultView, taiPreView);
        initTaiAnimLayout1(View.VISIBLE);
        initTaiAnimLayout2(View.INVISIBLE);
        resetProgressAnimation();
    }

    @Override
    public void showOpenVipDialog() {
        // 跳转到会员界面
        VipPrivilegeDialog.showVip(this, 5);
    }

    /**
     * Set when the success view connects a call and cleared in onResume. While it is set, onPause
     * and finish skip stopping the preview.
     */
    private volatile boolean isConnectedSuccess = false;

    @Override
    public boolean isLoadingAnchor() {
        return isLoadingAnchor;
    }

    @Override
    public boolean actIsClose() {
        return isFinishing() || isDestroyed();
    }

    /**
     * The pattern means wait 200 ms, vibrate 200 ms, wait 200 ms, vibrate 200 ms. The -1 plays it
     * once without repeating.
     */
    @Override
    public void doVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {200, 200, 200, 200};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * clickSkipOrTimeGone restores the default background when the next anchor is requested.
     */
    @Override
    public void tabiUserClickHeart() {
        layoutFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_match_pop2));
    }
}
