package com.chat.message.tabi.iactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.player.source.UrlSource;
import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.call.TabiCallDetail;
import com.chat.base.tabi.tbean.call.TabiCallToken;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tbean.gift.TabiGiftSend;
import com.chat.base.tabi.tbean.params.TabiGiftParams;
import com.chat.base.tabi.tbean.user.TabiUserVideoInfo;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.tutils.tvideo.AliyunRenderView;
import com.chat.base.tabi.tview.TabiChronometerText;
import com.chat.base.tabi.tview.TabiGiftSelectorLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.core.base.common.util.GiftRecordUtil;
import app.dialog.DialogManager;
import app.dialog.DiamondDialog;
import app.message.voice.LiveManager;
import app.message.voice.PreViewManager;
import app.tabi.api.AnchorApi;
import app.tabi.api.CallApi;
import app.tabi.api.MiscApi;
import app.util.AppUtils;
import app.util.DebugFlags;
import app.util.EncryptedJsonReader;
import app.util.GsonHelper;
import app.util.UserDataCache;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * The 1:1 video call in progress: the peer's video full screen, the own camera preview (handed on
 * by the screen before) in a corner, the call time, gifts, topping up, and hang-up. Whichever side
 * hangs up, the call is completed on the server and the finish screen shows its details.
 */
public class TabiActVideoChatView extends TabiActBase implements View.OnClickListener {

    /**
     * Below this balance a top-up tip shows: the least a call needs, as the incoming-call screen
     * checks before answering.
     */
    private static final long LOW_BALANCE = 60L;
    /**
     * A token is renewed this many seconds before it expires.
     */
    private static final long RENEW_AHEAD = 30L;

    /**
     * Taken from the intent with a default of 0 when the extra is missing. It is the channel that
     * gifts, token renewal and call completion all refer to.
     */
    private Long channelId;
    /**
     * The channel token the call runs with; the match screen passes its channel here.
     */
    private String token;
    /**
     * The peer's uid. It is passed as hangUpId when the peer hangs up, and it is 0 when the extra
     * is missing.
     */
    private Long remoteUid;
    private String avatar;
    private String nickName;
    /**
     * This and isFromAib are only handed on unchanged to the finish screen.
     */
    private boolean isCaller;
    private boolean isFromAib;
    private CallApi callApi;
    private MiscApi miscApi;
    private TabiChronometerText callTimer;
    private TabiGiftSelectorLayout giftLayout;
    private AliyunRenderView peerVideo;
    private TextView tvLowBalance;
    /**
     * Set once by endCall: the hang-up button and the peer's hang-up can both end the call.
     */
    private boolean isCallEnded = false;

    private final LiveManager.CallListener callListener = new LiveManager.CallListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onPeerHangUp() {
            // endCall touches the timer, the views and isCallEnded. It therefore runs on the main
            // thread, the same thread the hang-up button calls it from, so the once-only guard is
            // never raced.
            runOnUiThread(() -> {
                AppUtils.showLongToast(getString(R.string.w));
                // The peer's uid as hangUpId records the peer as the side that hung up.
                endCall(remoteUid);
            });
        }

        @Override
        public void onCanceled() {
        }
    };

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void videoLaunch(Long channelId, String token, Long remoteUid, String avatar, String nickName, boolean isCaller, boolean isFromAib) {
        // There may be no activity to start from, so the application context is used.
        Context context = TabiApplication.taiContext;
        context.startActivity(new Intent(context, TabiActVideoChatView.class).putExtra("channelId", channelId).putExtra("token", token)
                .putExtra("remoteUid", remoteUid).putExtra("avatar", avatar).putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller).putExtra("isFromAib", isFromAib).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_acty_video_chat);
        // Keeps the display awake for the whole call, since the user may not touch the screen
        // while talking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Blocks screenshots and screen recording of the call, and blanks the screen in the
        // recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        channelId = getIntent().getLongExtra("channelId", 0L);
        token = getIntent().getStringExtra("token");
        remoteUid = getIntent().getLongExtra("remoteUid", 0L);
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        isFromAib = getIntent().getBooleanExtra("isFromAib", false);
        callApi = TabiRetrofitUtil.getRetrofit().create(CallApi.class);
        miscApi = TabiRetrofitUtil.getRetrofit().create(MiscApi.class);

        TabiImageLoad.loadBlurredImage(this, avatar, findViewById(R.id.tabi_chat_peer_bg));
        TabiImageLoad.loadImageWithFade(this, avatar, findViewById(R.id.tabi_chat_avatar));
        ((TextView) findViewById(R.id.tabi_chat_nick)).setText(nickName);
        callTimer = findViewById(R.id.tabi_chat_timer);
        giftLayout = findViewById(R.id.tabi_chat_gift_panel);
        peerVideo = findViewById(R.id.tabi_chat_peer_video);
        tvLowBalance = findViewById(R.id.tabi_chat_low_balance);
        peerVideo.setOnClickListener(this);
        tvLowBalance.setOnClickListener(this);
        findViewById(R.id.tabi_chat_recharge).setOnClickListener(this);
        findViewById(R.id.tabi_chat_switch).setOnClickListener(this);
        findViewById(R.id.tabi_chat_gift).setOnClickListener(this);
        findViewById(R.id.tabi_chat_hang_up).setOnClickListener(this);
        giftLayout.setGiftSelectListener(new TabiGiftSelectorLayout.GiftSelectListener() {
            @Override
            public int getMaxSelectCount() {
                return 0;
            }

            @Override
            public void onGiftSelected(TabiGiftResource giftItem) {
                if (giftItem != null) {
                    sendGift(giftItem);
                }
            }
        });

        // The camera preview is moved into this screen's corner view before the peer video and the
        // listener are set up.
        PreViewManager.getInstance().attach(this, findViewById(R.id.tabi_chat_local));
        PreViewManager.getInstance().startPreview();
        playPeerVideo();
        LiveManager.getInstance().setCallListener(callListener);
        // The dialing screen clears LiveManager's listener when it is destroyed, which comes after
        // this screen has started; setting it again each second keeps the peer's hang-up coming
        // here.
        callTimer.setOnChronometerTickListener(c -> LiveManager.getInstance().setCallListener(callListener));
        // The timer starts only after the listener is set, so the first tick re-sets a listener
        // that is already in place.
        callTimer.startTimer();
        // A closed recharge dialog may have raised the balance.
        LiveEventBus.get("tabi_dialog_recharge_close").observe(this, o -> {
            giftLayout.refreshBalance();
            showLowBalance();
        });
        showLowBalance();
        renewToken();
    }

    /**
     * The peer's video plays in the renderer, from the video the peer shows on their detail page;
     * until it plays, their blurred avatar is seen.
     */
    private void playPeerVideo() {
        peerVideo.init(this);
        peerVideo.setAutoPlay(true);
        peerVideo.setLoop(true);
        peerVideo.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW);
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(AnchorApi.class).videoDetail(remoteUid), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> rsp) {
                // A failed response or data that cannot be decrypted gives null. Nothing is played
                // then and the blurred avatar stays.
                TabiUserVideoInfo video = rsp.taiRespOk() ? EncryptedJsonReader.decryptAndParse(rsp.getData(), TabiUserVideoInfo.class) : null;
                if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(video.getVideoUrl());
                    peerVideo.setDataSource(urlSource);
                    peerVideo.prepare();
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Gets a fresh token for the channel and asks again RENEW_AHEAD seconds before it expires
     * (expireTs, in epoch seconds). The token the call starts with comes without its expiry, so
     * the first renewal is asked for when the call starts.
     */
    private void renewToken() {
        buildNewSubscriber(callApi.renewToken(channelId), new DisposableSubscriber<TabiBaseBean<TabiCallToken>>() {
            @Override
            public void onNext(TabiBaseBean<TabiCallToken> rsp) {
                if (!rsp.taiRespOk() || rsp.getData() == null) {
                    return;
                }
                token = rsp.getData().getToken();
                // Example: with expireTs = now + 3600 the delay is 3570 s. With expireTs = now +
                // 40 the sum is 10, so the floor of RENEW_AHEAD gives 30 s. The floor also catches
                // a past or 0 expireTs, so a renewal is never asked for in a tight loop.
                long delay = Math.max(rsp.getData().getExpireTs() - System.currentTimeMillis() / 1000L - RENEW_AHEAD, RENEW_AHEAD);
                // Held in baseDisposable with the screen's other subscriptions. A failed renewal
                // schedules no further one, so the chain stops there.
                baseDisposable.add(Flowable.timer(delay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> renewToken()));
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showLowBalance() {
        // Read from the cached user info, not fetched, so it reflects only local deductions and
        // refreshes.
        tvLowBalance.setVisibility(UserDataCache.getInstance().getUserInfo().getBalance() < LOW_BALANCE ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as in the mock call, with the channel: a gift the balance cannot pay for opens the
     * recharge dialog instead; a sent one is taken off the balance, played and put in the chat.
     */
    private void sendGift(TabiGiftResource giftItem) {
        // Checked against the cached balance before any request, so an unaffordable gift never
        // reaches the server.
        if (UserDataCache.getInstance().getUserInfo().getBalance() < giftItem.getDiamond()) {
            DiamondDialog.createAndShow(this, getString(R.string.a0));
            return;
        }
        TabiGiftParams giftParams = new TabiGiftParams();
        giftParams.setChannelId(channelId);
        giftParams.setGiftId(giftItem.getGiftId());
        giftParams.setRecvId(remoteUid);
        // The sign hashes the receiver uid, the salt and the gift id joined as text in that order.
        // Changing the order or any part gives a different hash.
        giftParams.setSign(AppUtils.md5(remoteUid + DebugFlags.getSaltedValue("YOUR_SIGN_SALT") + giftItem.getGiftId()));
        buildNewSubscriber(miscApi.sendGift(giftParams), new DisposableSubscriber<TabiBaseBean<TabiGiftSend>>() {
            @Override
            public void onNext(TabiBaseBean<TabiGiftSend> rsp) {
                if (!rsp.taiRespOk()) {
                    AppUtils.showShortToast(rsp.getMsg());
                    return;
                }
                TabiGiftSend giftSend = rsp.getData();
                // The balance is lowered locally by the gift's price rather than re-read from the
                // server.
                UserDataCache.getInstance().deductBalance(giftItem.getDiamond());
                giftLayout.refreshBalance();
                showLowBalance();
                DialogManager.getInstance().enqueue(TabiActVideoChatView.this, giftItem.getName());
                GiftRecordUtil.recordGift(String.valueOf(remoteUid), giftSend.getGiftId(), giftItem.getIconUrl(), giftSend.getAnchorIncome(), giftItem.getName());
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs once, for whichever side hung up first (hangUpId): completes the call on the server and
     * opens the finish screen with the returned details, or without them when none come back.
     */
    private void endCall(Long hangUpId) {
        if (isCallEnded) {
            return;
        }
        // Set before the request goes out, so a second hang-up arriving while it is pending does
        // nothing.
        isCallEnded = true;
        // Stopping the timer also stops the per-tick re-setting of the call listener.
        callTimer.stopTimer();
        // The screen stays open until the server answers. Only then does showFinish open the
        // finish screen.
        buildNewSubscriber(callApi.completeCall(channelId, hangUpId), new DisposableSubscriber<TabiBaseBean<TabiCallDetail>>() {
            @Override
            public void onNext(TabiBaseBean<TabiCallDetail> rsp) {
                if (rsp.taiRespOk() && rsp.getData() != null) {
                    showFinish(GsonHelper.getInstance().toJson(rsp.getData()));
                } else {
                    AppUtils.showShortToast(rsp.getMsg());
                    // The finish screen opens even without details, so an ended call never leaves
                    // the user on this screen.
                    showFinish("");
                }
            }

            @Override
            public void onError(Throwable t) {
                // A network failure also goes on to the finish screen.
                showFinish("");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showFinish(String callDetail) {
        TabiActVideChatFinish.callLaunch(callDetail, remoteUid, avatar, nickName, isCaller, isFromAib);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tabi_chat_peer_video) {
            giftLayout.dismissPanel();
        } else if (id == R.id.tabi_chat_recharge || id == R.id.tabi_chat_low_balance) {
            DiamondDialog.createAndShow(this, getString(R.string.b0));
        } else if (id == R.id.tabi_chat_switch) {
            PreViewManager.getInstance().switchCamera();
        } else if (id == R.id.tabi_chat_gift) {
            giftLayout.showPanel(this);
        } else if (id == R.id.tabi_chat_hang_up) {
            // The button is disabled against repeated taps, on top of the guard in endCall.
            view.setEnabled(false);
            AppUtils.showShortToast(getString(R.string.p));
            // LiveManager is told first, then the server is told with the user's own uid as
            // hangUpId.
            LiveManager.getInstance().hangUp();
            endCall(UserDataCache.getInstance().getUserInfo().getUid());
        }
    }

    /**
     * The call ends only by hanging up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the tick re-set and later peer hang-ups no longer reach a destroyed screen.
        LiveManager.getInstance().setCallListener(null);
        PreViewManager.getInstance().release();
        peerVideo.stop();
    }
}
