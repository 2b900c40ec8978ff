/*
 * Runs a simulated video call screen. It parses the message passed as JSON under "videoMsg", plays
 * that message's video in a player that ignores touch, and places the local camera preview in
 * bigVideoContainer. The first onPrepared hides the loading image 500 ms later, starts the call
 * timer, and shows a random tip 3 s after that, which hides itself 5 s after its fade-in. Video
 * completion, a player error, the hang-up button and the "tabi_real_video_call_coming" event all
 * go through hangUpTai. hangUpTai opens the finish screen once, passing the message JSON, the
 * timer count and the diamonds spent on gifts. onResume and onPause post paired disturb-mode
 * updates.
 */
package com.chat.message.tabi.iactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiFollowEnum;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tbean.gift.TabiGiftSend;
import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.chat.base.tabi.tbean.msg.TabiUpdateDisturb;
import com.chat.base.tabi.tbean.params.TabiGiftParams;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.tview.TabiChronometerText;
import com.chat.base.tabi.tview.TabiGiftSelectorLayout;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.jeremyliao.liveeventbus.LiveEventBus;


import app.tabi.api.AnchorApi;
import app.tabi.api.MiscApi;
import app.dialog.DiamondDialog;
import app.dialog.DialogManager;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.BlackListStore;
import app.util.DebugFlags;
import app.core.base.common.util.GiftRecordUtil;
import app.util.GsonHelper;
import app.util.UserDataCache;
import app.message.voice.PreViewManager;
import app.display.RandomHolder;
import app.brivivex.CacheManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Tabi模拟通话页。
 */
public class TabiActMockView extends TabiActBase implements View.OnClickListener {
    /**
     * Starts from the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required. The JSON string travels under the "videoMsg" key, which taiIntentView reads back
     * with the same GsonHelper.
     */
    public static void mockLaunch(String videoMsg) {
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActMockView.class).putExtra("videoMsg", videoMsg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private View bViewClick;
    private FrameLayout bigVideoContainer;
    private LinearLayout tbLayoutFollowed;
    private ImageView btnReport;
    private TabiGiftSelectorLayout taiGiftLayout;
    private ImageView mBtnGift;
    private ImageView hangUpImageBtn;
    private ConstraintLayout bottomToolbarLayout;
    private ConstraintLayout topToolbarLayout;
    private ImageView ivSwitchCamera;
    private ImageView loadingImageTai;
    private ImageView btnSelfVideo;
    private ImageView ivImageBg;
    /**
     * Filled by taiIntentView before anything else reads it. Its getUid() is passed to
     * Long.parseLong in several places, so a non-numeric uid throws NumberFormatException at those
     * calls.
     */
    private TabiMockVideoMessage tabiMockVideoMessage;
    /**
     * Set once by hangUpTai and never cleared, so only the first hang-up path schedules
     * showMockFinish.
     */
    private volatile boolean isTaiFinished = false;
    private int taiMockNumLess = 1;
    /**
     * Set once by hideAnimationImg, so startTaiCallContent (timer start and tips) is scheduled at
     * most once even if the player reports onPrepared more than once.
     */
    private volatile boolean isInitialized = false;
    /**
     * Running total of the diamond price of every gift the server accepted on this screen;
     * showMockFinish hands it to the finish screen.
     */
    private volatile int giftDiamonds = 0;
    private TabiChronometerText callTimerTai;
    private AnchorApi tabiApiShowService;
    private MiscApi commonBizServiceApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);
        Window window = getWindow();
        // Keeps the display on for the whole call. FLAG_SECURE marks the window content secure,
        // which blocks screenshots of it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The order matters: the message must be parsed before the follow check and player setup
        // read it. The API services must exist before taiFollowState uses them, and views must be
        // bound before listeners are attached to those fields.
        taiIntentView();
        taiApiService();
        taiIdView();
        taiClickView();
        taiFollowState();
        JzStdAssert jzvdStd = findViewById(R.id.A0);
        // The player loads the URL returned by the cache's getProxyUrl for the message's resource
        // URL, not the raw resource URL.
        String url = CacheManager.INSTANCE.getCache(this).getProxyUrl(tabiMockVideoMessage.getResUrl());
        jzvdStd.setUp(new JZDataSource(url, ""), 0, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        // With touch and enabled state off, the user cannot pause or seek; the video only plays as
        // the remote side of the call.
        jzvdStd.playerState.touchEnabled = false;
        jzvdStd.setEnabled(false);
        jzvdStd.setStateCallBack(new JzStdAssert.StateCallback() {
            @Override
            public void onPrepared() {
                hideAnimationImg();
                // Playback starts here only when getPlayVoice() is 0. The same flag picks which
                // string array showTaiTipsContent draws its tip from.
                if (tabiMockVideoMessage.getPlayVoice() == 0) {
                    jzvdStd.startPlayback();
                }
            }

            @Override
            public void onCompleted() {
                // Completion and error both end the call: the timer stops and the finish screen
                // opens 1500 ms later.
                hideVideoTai();
            }

            @Override
            public void onError() {
                hideVideoTai();
            }
        });
        // Posting defers autoStart to the main thread's queue, so it runs after onCreate returns.
        jzvdStd.post(jzvdStd::autoStart);
        // bigVideoContainer is the preview host. The btnSelfVideo branch of onClick and
        // restoreVideoPreview toggle its visibility together with setPreviewEnabled.
        PreViewManager.getInstance().attachPreview(this, bigVideoContainer);
        taiLiveInit();
        if (getTaiMockNumLess() == 585) {
            initTaiMockLess();
        }
    }

    private void taiLiveInit() {
        // Bound to this activity's lifecycle through observe(this, ...). Any post on this key ends
        // the mock call with a 100 ms delay.
        LiveEventBus.get("tabi_real_video_call_coming").observe(this, this::onRealVideoCallComing);
    }

    /**
     * Shows the dialog that confirms turning the camera preview off (MessageDialog.create shows
     * it). Confirming runs restoreVideoPreview.
     */
    private void taiVideoCameraClose() {
        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.setTitleRes(R.string.p0);
        messageDialog.setMessageRes(R.string.q0);
        messageDialog.setCancelRes(R.string.j);
        messageDialog.setConfirmRes(R.string.k);
        messageDialog.setConfirmListener(this::restoreVideoPreview);
    }

    private void onRealVideoCallComing(Object obj) {
        // The event payload is ignored; only its arrival matters.
        hangUpTai(100);
    }

    /**
     * Toggles both toolbars together, based on whether the bottom one is shown. Any open gift
     * panel is closed first. Hiding the bars also sets SYSTEM_UI_FLAG_FULLSCREEN, which hides the
     * status bar. Showing them sets only LAYOUT_FULLSCREEN, so the status bar comes back while the
     * layout keeps extending behind it.
     */
    private void clickBigVideo() {
        taiGiftLayout.dismissPanel();
        if (bottomToolbarLayout.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.e);
            bottomToolbarLayout.setAnimation(animation);
            topToolbarLayout.setAnimation(animation);
            bottomToolbarLayout.setVisibility(View.INVISIBLE);
            topToolbarLayout.setVisibility(View.INVISIBLE);
            bigVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.b);
            bottomToolbarLayout.setAnimation(animation);
            topToolbarLayout.setAnimation(animation);
            bottomToolbarLayout.setVisibility(View.VISIBLE);
            topToolbarLayout.setVisibility(View.VISIBLE);
            bigVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void showTaiTipsContent() {
        // Needed because this runs from a 3 s timer that can fire after the activity has started
        // closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Random random = new Random();
        TextView textView = findViewById(R.id.l1);
        String[] tips = getResources().getStringArray(tabiMockVideoMessage.getPlayVoice() == 0 ? R.array.c : R.array.b);
        // Picks a uniformly random entry. An empty array would make nextInt(0) throw
        // IllegalArgumentException.
        textView.setText(tips[random.nextInt(tips.length)]);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.b);
        // Completes the tip cycle: when the fade-in ends, delayHideRechargeTipsView waits 5 s and
        // then hideRechargeTipsView fades the same view out.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                delayHideRechargeTipsView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // This is the same R.id.l1 view that received the text above, looked up again to animate
        // it.
        View rechargeTipsTopLayout = findViewById(R.id.l1);
        rechargeTipsTopLayout.setAnimation(animation);
        rechargeTipsTopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The timer's tick value is unused. The signature fits the RxJava Consumer used by subscribe.
     */
    private void onRechargeTipsTimeout(Long aLong) throws Exception {
        hideRechargeTipsView();
    }

    private void delayHideRechargeTipsView() {
        // Fires 5 s later on the thread from AndroidSchedulers.mainThread(). The disposable is added
        // to baseDisposable so the base class can dispose it.
        baseDisposable.add(Flowable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRechargeTipsTimeout));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts TabiUpdateDisturb(0, 1); onResume posts (0, 0) on the same key, so each pause is
        // undone on return.
        changeDisturbModePause();
    }

    private void followTai() {
        // Sends a FOLLOW request for the call's uid. A success response hides the follow button
        // through initFollowState(1); a non-ok response shows the server's message.
        buildNewSubscriber(tabiApiShowService.followUser(Long.parseLong(tabiMockVideoMessage.getUid()), TabiFollowEnum.FOLLOW.getValue()), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> tabiBaseBean) {
                if (tabiBaseBean.taiRespOk()) {
                    initFollowState(1);
                    AppUtils.showShortToast(getString(R.string.E));
                    return;
                }
                AppUtils.showShortToast(tabiBaseBean.getMsg());
            }

            @Override
            public void onError(Throwable th) {
                AppUtils.showToast(R.string.netErrorText);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showMockFinish() {
        // The message is serialized back to JSON for the finish screen.
        // callTimerTai.getTimeCount() and giftDiamonds are read at the moment the delayed post
        // runs.
        TabiActMocFinish.mockFinishLaunch(GsonHelper.getInstance().toJson(tabiMockVideoMessage), callTimerTai.getTimeCount(), giftDiamonds);
        // The overridden finish() below also releases all players and the camera preview.
        finish();
    }

    /**
     * Runs once, 500 ms after the first onPrepared: it schedules the tip 3 s later, starts the
     * call timer and hides the loading animation.
     */
    private void startTaiCallContent() {
        taiShowContent();
        callTimerTai.startTimer();
        loadingImageTai.setVisibility(View.INVISIBLE);
    }

    /**
     * Synchronized together with the flag check, so concurrent callers cannot both schedule
     * showMockFinish. The argument delayMillis is the delay in ms before the finish screen opens.
     */
    private synchronized void hangUpTai(long delayMillis) {
        if (isTaiFinished) {
            return;
        }
        isTaiFinished = true;
        AppUtils.showShortToast(getString(R.string.p));
        // btnReport serves only as a Handler host here, so showMockFinish runs on the main thread
        // after delayMillis.
        btnReport.postDelayed(this::showMockFinish, delayMillis);
    }

    private void onHangUpClick(View view) {
        // Disabling the button stops further taps; hangUpTai's flag would ignore them anyway.
        hangUpImageBtn.setEnabled(false);
        hangUpTai(500);
    }

    private synchronized void hideAnimationImg() {
        if (isInitialized) {
            return;
        }
        isInitialized = true;
        loadingImageTai.postDelayed(this::startTaiCallContent, 500);
    }

    private void hideRechargeTipsView() {
        // Checked because this runs from the 5 s timer, possibly after the screen has begun
        // closing.
        if (isDestroyed() || isFinishing()) return;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.e);
        View rechargeTipsTopLayout = findViewById(R.id.l1);
        rechargeTipsTopLayout.setAnimation(animation);
        rechargeTipsTopLayout.setVisibility(View.INVISIBLE);
    }

    private void hideVideoTai() {
        // The timer stops before the 1500 ms delay, so the count passed to the finish screen ends
        // at the video's completion or error.
        callTimerTai.stopTimer();
        hangUpTai(1500);
    }

    private void initFollowState(Integer status) {
        // A status of 0 shows the follow button; any other value hides it. A null status from the
        // server would throw NullPointerException when it is unboxed for the comparison.
        tbLayoutFollowed.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        changeDisturbMode();
    }

    private void initTaiMockLess() {
        setTaiMockNumLess(62);
        BiFlowLayout flowLayout = new BiFlowLayout(this);
        flowLayout.callOnClick();
        BiGroupingTagView groupingTagView = new BiGroupingTagView(this);
        groupingTagView.clearAnimation();
        RandomHolder randomHolder = new RandomHolder();
        randomHolder.toString();
    }

    private void changeDisturbModePause() {
        LiveEventBus.get("tabi_change_disturb_mode").post(new TabiUpdateDisturb(0, 1));
    }

    private void changeDisturbMode() {
        LiveEventBus.get("tabi_change_disturb_mode").post(new TabiUpdateDisturb(0, 0));
    }

    private void restoreVideoPreview() {
        // Turns the preview off. It disables it in PreViewManager, hides its container, shows the
        // user's avatar background and swaps the toggle icon.
        PreViewManager.getInstance().setPreviewEnabled(false);
        bigVideoContainer.setVisibility(View.INVISIBLE);
        ivImageBg.setVisibility(View.VISIBLE);
        btnSelfVideo.setImageResource(R.mipmap.r);
    }

    public int getTaiMockNumLess() {
        return taiMockNumLess;
    }

    /**
     * Left empty, so Back does nothing. The call ends only through hang-up, completion, error or
     * the real-call event.
     */
    @Override
    public void onBackPressed() {
    }

    private void taiFollowState() {
        // Queries the initial follow state for the call's uid. A success passes the server's
        // integer straight to initFollowState.
        buildNewSubscriber(tabiApiShowService.checkFollow(Long.parseLong(tabiMockVideoMessage.getUid())),
                new DisposableSubscriber<TabiBaseBean<Integer>>() {
                    @Override
                    public void onNext(TabiBaseBean<Integer> tabiBaseBean) {
                        if (tabiBaseBean.taiRespOk()) {
                            initFollowState(tabiBaseBean.getData());
                        } else {
                            AppUtils.showShortToast(tabiBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        AppUtils.showToast(R.string.netErrorText);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), freeing every Jzvd player and the preview attached in
        // onCreate.
        Jzvd.releaseAllVideos();
        PreViewManager.getInstance().releasePreview();
    }

    private void taiShowContent() {
        // The disposable goes into baseDisposable like the tip-hiding timer, so the 3 s delay can
        // be cancelled along with the others.
        baseDisposable.add(Flowable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTaiTipsTimeout));
    }

    private void onTaiTipsTimeout(Long aLong) throws Exception {
        showTaiTipsContent();
    }

    private void taiIdView() {
        bViewClick = findViewById(R.id.g);
        bigVideoContainer = findViewById(R.id.G);
        tbLayoutFollowed = findViewById(R.id.G0);
        btnReport = findViewById(R.id.s0);
        taiGiftLayout = findViewById(R.id.P);
        mBtnGift = findViewById(R.id.n);
        hangUpImageBtn = findViewById(R.id.i0);
        callTimerTai = findViewById(R.id.r1);
        bottomToolbarLayout = findViewById(R.id.E0);
        topToolbarLayout = findViewById(R.id.K0);
        ivSwitchCamera = findViewById(R.id.w0);
        loadingImageTai = findViewById(R.id.c);
        btnSelfVideo = findViewById(R.id.v);
        ivImageBg = findViewById(R.id.m0);
        // The current user's avatar fills ivImageBg, which stays visible whenever the camera
        // preview is off.
        TabiImageLoad.loadImagePlain(this, UserDataCache.getInstance().getUserInfo().getAvatar(), ivImageBg);
        TabiImageLoad.loadWebpResource(this, loadingImageTai, R.mipmap.e);
    }

    private void taiClickView() {
        tbLayoutFollowed.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        mBtnGift.setOnClickListener(this);
        bViewClick.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);
        btnSelfVideo.setOnClickListener(this);
        findViewById(R.id.q0).setOnClickListener(this);
        // Hang-up has its own listener instead of going through onClick, so it can disable the
        // button before ending the call.
        hangUpImageBtn.setOnClickListener(this::onHangUpClick);
        taiGiftLayout.setGiftSelectListener(new TabiGiftSelectorLayout.GiftSelectListener() {
            @Override
            public int getMaxSelectCount() {
                return 0;
            }

            @Override
            public void onGiftSelected(TabiGiftResource giftItem) {
                // A null selection is ignored; otherwise the gift goes to the call's uid.
                if (giftItem != null) {
                    sendTaiGift(giftItem, Long.parseLong(tabiMockVideoMessage.getUid()));
                }
            }
        });
    }

    private void sendTaiGift(TabiGiftResource giftItem, long anchorId) {
        // The price is compared with the locally stored balance. If it is too low, the recharge
        // dialog opens and no request is sent.
        if (BlackListStore.getUserInfo().getBalance() < giftItem.getDiamond()) {
            DiamondDialog.createAndShow(TabiActMockView.this, getString(R.string.a0));
            return;
        }
        TabiGiftParams giftParams = new TabiGiftParams();
        giftParams.setGiftId(giftItem.getGiftId());
        giftParams.setRecvId(anchorId);
        // The sign is the MD5 of the decimal anchor id, the salted value and the gift id, joined
        // in that order. For example, anchor 1001 and gift 5 hash "1001" + salt + "5".
        String str = anchorId + DebugFlags.getSaltedValue("YOUR_SIGN_SALT") + giftItem.getGiftId();
        giftParams.setSign(AppUtils.md5(str));
        buildNewSubscriber(commonBizServiceApi.sendGift(giftParams), new DisposableSubscriber<TabiBaseBean<TabiGiftSend>>() {
            @Override
            public void onNext(TabiBaseBean<TabiGiftSend> tabiGiftSendTabiBaseBean) {
                if (tabiGiftSendTabiBaseBean.taiRespOk()) {
                    TabiGiftSend giftSend = tabiGiftSendTabiBaseBean.getData();
                    // On success the price is deducted in UserDataCache and the panel refreshes
                    // its balance without asking the server again.
                    UserDataCache.getInstance().deductBalance(giftItem.getDiamond());
                    taiGiftLayout.refreshBalance();
                    // Added only after the server accepts the gift, so failed sends never count
                    // toward the total shown on the finish screen.
                    giftDiamonds += giftItem.getDiamond();
                    DialogManager.getInstance().enqueue(TabiActMockView.this, giftItem.getName());
                    // The record uses the server's returned gift id and anchor income, together
                    // with the local icon and name.
                    GiftRecordUtil.recordGift(tabiMockVideoMessage.getUid(), giftSend.getGiftId(), giftItem.getIconUrl(), giftSend.getAnchorIncome(), giftItem.getName());
                } else {
                    AppUtils.showShortToast(tabiGiftSendTabiBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable th) {
                AppUtils.showToast(R.string.netErrorText);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void taiApiService() {
        // Both services are created from the same Retrofit instance, so they share its
        // configuration.
        tabiApiShowService = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);
        commonBizServiceApi = TabiRetrofitUtil.getRetrofit().create(MiscApi.class);
    }

    private void taiIntentView() {
        // A missing extra makes Gson return null, and the later reads of the message in onCreate
        // would then throw NullPointerException.
        tabiMockVideoMessage = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("videoMsg"), TabiMockVideoMessage.class);
    }

    public void setTaiMockNumLess(int taiMockNumLess) {
        this.taiMockNumLess = taiMockNumLess;
    }

    @Override
    public void onClick(View view) {
        // Handles the click targets that were given this activity as their listener in
        // taiClickView.
        int id = view.getId();
        if (id == R.id.g) {
            clickBigVideo();
        } else if (id == R.id.q0) {
            DiamondDialog.createAndShow(this, getString(R.string.b0));
        } else if (id == R.id.n) {
            taiGiftLayout.showPanel(this);
        } else if (id == R.id.s0) {
            // Opens the options dialog for the call's uid, with null as its third argument.
            TabiDialogMoreChose.showDlg(this, Long.parseLong(tabiMockVideoMessage.getUid()), null);
        } else if (id == R.id.w0) {
            // Switches between the device cameras for the local preview.
            PreViewManager.getInstance().switchCamera();
        } else if (id == R.id.v) {
            // When the preview container is visible, the confirm dialog is shown; otherwise the
            // preview is shown again. Turning it back on calls setPreviewEnabled(true) and hides
            // the avatar background.
            if (bigVideoContainer.getVisibility() == View.VISIBLE) {
                taiVideoCameraClose();
            } else {
                PreViewManager.getInstance().setPreviewEnabled(true);
                bigVideoContainer.setVisibility(View.VISIBLE);
                ivImageBg.setVisibility(View.INVISIBLE);
                btnSelfVideo.setImageResource(R.mipmap.s);
            }
        } else if (id == R.id.G0) {
            // Follows the call's uid. The button disappears only after the server confirms.
            followTai();
        }
    }
}
