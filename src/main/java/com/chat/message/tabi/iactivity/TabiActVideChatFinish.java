/*
 * Shows the summary screen after a video call ends, built from launch extras: peer id, nickname,
 * avatar, caller flags and an optional JSON call detail. With a call detail it writes the call's
 * balance into the cached user info, posts an account-update event, shows cost and duration, sends
 * a call-status message and opens a rating dialog 1.5 s later. Without one, only a tips text is
 * shown. After the views are bound and filled, two requests run: one fills a two-column grid of
 * recommended anchors, the other checks follow status and shows or hides the follow button.
 */
package com.chat.message.tabi.iactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiFollowEnum;
import com.chat.base.tabi.tbean.call.TabiCallDetail;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tbean.user.TabiRecomdAnchorVo;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiHandleView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.chat.message.tabi.useless.BiFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.tabi.api.AnchorApi;
import app.dialog.RatingDialog;
import app.util.EncryptedJsonReader;
import app.util.UserDataCache;
import app.util.GsonHelper;
import app.core.base.common.util.CallMessageSender;
import app.util.ActivityHelper;
import app.util.AppUtils;
import app.core.message.module.item.AnchorItemBinder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

public class TabiActVideChatFinish extends TabiActBase implements View.OnClickListener {
    private TextView tvId, tvTips, tvNickname, tvCostGift, tvCostVideo, tvBalance, tvTime, tvListTitle;
    private ImageView ivMain, avatarImage;
    private RecyclerView rvRecycler;
    private ConstraintLayout cvCost;
    private LinearLayout lvList;
    private LinearLayout layoutFollow;
    private View layoutTime;
    private String nickName, avatar;
    private Long viewedId;
    private List<TabiUserShow> taiAnchors;
    private AnchorApi taiUserShowServiceApi;
    private boolean isFromAib;
    private boolean isCaller = false;
    private TabiCallDetail taiCallDetailBean;
    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required; the extra keys
     * must match those read in onCreate, and a null or empty callDetailBean selects the no-detail
     * layout.
     */
    public static void callLaunch(String callDetailBean, Long viewedId, String url, String nickName, boolean isCaller, boolean isFromAib) {
        Context context = TabiApplication.taiContext;
        context.startActivity(new Intent(context, TabiActVideChatFinish.class).putExtra("callDetailBean", callDetailBean).putExtra("viewedId", viewedId).putExtra("avatar", url).putExtra("nickName", nickName).putExtra("isCaller", isCaller).putExtra("isFromAib", isFromAib).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Matches the timer callback in showTaiRatingDialog; only the duration is passed on, and
     * RatingDialog.showIfEligible decides whether anything is shown.
     */
    private void showRatingDialog(long taiDuration, Long aLong) throws Exception {
        RatingDialog.showIfEligible(this, taiDuration);
    }

    private void initTaiChatFinish() {
        setTaiChatFinishLess(23);
        new BiFlowLayout(this).callOnClick();
        new BiAutoSizingFlowLayout(this).callOnClick();
        new BiHandleView(this).invalidate();
    }

    private void loadMoreData() {
        // The list stays hidden until a non-null recommendation arrives, so a failed or empty
        // response leaves it hidden.
        lvList.setVisibility(View.GONE);
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(AnchorApi.class).recommendAnchors(), new DisposableSubscriber<TabiBaseBean<String>>() {
            @Override
            public void onNext(TabiBaseBean<String> taiBaseBean) {
                // The response data is an encrypted string; EncryptedJsonReader turns it into the
                // recommendation object, and a null result skips the list update.
                TabiRecomdAnchorVo tabiRecomdAnchorVo = EncryptedJsonReader.decryptAndParse(taiBaseBean.getData(), TabiRecomdAnchorVo.class);
                if (tabiRecomdAnchorVo != null){
                    taiAnchors = tabiRecomdAnchorVo.getAnchors();
                    showMoreAnchorsView();
                }
            }

            @Override
            public void onError(Throwable t) {}

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Needs taiIdView to have run, since every view field is written here; the detail check
     * decides between the tips-only layout and the cost, time and follow layout.
     */
    private void showMainUI() {
        TabiImageLoad.loadImageWithFade(this, avatar, avatarImage);
        TabiImageLoad.loadBlurredImage(this, avatar, ivMain);
        tvId.setText(String.valueOf(viewedId));
        tvNickname.setText(nickName);
        if (taiCallDetailBean == null) {
            cvCost.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            layoutFollow.setVisibility(View.GONE);
            layoutTime.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.GONE);
            cvCost.setVisibility(View.VISIBLE);
            layoutFollow.setVisibility(View.VISIBLE);
            layoutTime.setVisibility(View.VISIBLE);
            tvCostGift.setText(String.valueOf(taiCallDetailBean.getGiftDiamond()));
            tvCostVideo.setText(String.valueOf(taiCallDetailBean.getCallDiamond()));
            // The same formatted duration string is shown here and sent in the status messages
            // below.
            tvTime.setText(AppUtils.formatDuration(taiCallDetailBean.getDuration()));
            tvBalance.setText(String.valueOf(taiCallDetailBean.getBalance()));
            // From the isFromAib path a call status with TAI_PICK_UP and a final argument of 1 is
            // sent; on the other path only the caller sends a caller-status message, so a callee
            // sends none.
            if (isFromAib) {
                CallMessageSender.sendCallStatus(String.valueOf(viewedId), TabiVideoCallStatusMessage.Status.TAI_PICK_UP.getStatus(), AppUtils.formatDuration(taiCallDetailBean.getDuration()), 1);
            } else {
                if (isCaller) {
                    CallMessageSender.sendCallerStatus(String.valueOf(viewedId), AppUtils.formatDuration(taiCallDetailBean.getDuration()), TabiVideoCallStatusMessage.Status.TAI_PICK_UP.getStatus());
                }
            }
            // The rating dialog is scheduled only when a call detail exists.
            showTaiRatingDialog(taiCallDetailBean.getDuration());
        }
    }

    private void showMoreAnchorsView() {
        // A null or empty list hides the grid and sets the tips to R.string.t; otherwise the tips
        // switch to R.string.z and the grid is shown.
        if (AppUtils.isListEmpty(taiAnchors)) {
            lvList.setVisibility(View.GONE);
            tvTips.setText(R.string.t);
         return;
        }
        lvList.setVisibility(View.VISIBLE);
        tvTips.setText(R.string.z);
        tvListTitle.setText(R.string.O);
        MultiTypeAdapter taiAdapter = new MultiTypeAdapter(taiAnchors);
        AnchorItemBinder binder = new AnchorItemBinder();
        // Tapping any recommended anchor closes this summary screen.
        binder.setOnItemClickCallback(() -> finish());
        taiAdapter.register(TabiUserShow.class, binder);
        rvRecycler.setAdapter(taiAdapter);
        // Two columns, so six anchors fill three rows.
        rvRecycler.setLayoutManager(new GridLayoutManager(this, 2));
    }

    private void showTaiRatingDialog(long taiDuration) {
        // One-shot 1500 ms delay delivered on the main thread; the subscription is added to
        // baseDisposable from TabiActBase.
        baseDisposable.add(Flowable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> {
                    showRatingDialog(taiDuration, aLong);
                }
        ));
    }

    private void taiClick() {
        // All three listeners go to onClick, which tells them apart by view id; layoutFollow
        // carries id G0.
        findViewById(R.id.s0).setOnClickListener(this);
        findViewById(R.id.s).setOnClickListener(this);
        layoutFollow.setOnClickListener(this);
    }

    /**
     * Sends a follow request for the peer; on success the follow button is hidden so it cannot be
     * sent again, otherwise the server message is toasted, and a network error is silent.
     */
    private void taiFollow() {
        buildNewSubscriber(taiUserShowServiceApi.followUser(viewedId, TabiFollowEnum.FOLLOW.getValue()), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> taiBaseBean) {
                if (taiBaseBean.taiRespOk()) {
                    layoutFollow.setVisibility(View.GONE);
                    AppUtils.showShortToast(getString(R.string.R));
                } else {
                    AppUtils.showShortToast(taiBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {}

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Must run before taiClick and showMainUI, both of which dereference these fields.
     */
    private void taiIdView() {
        tvId = findViewById(R.id.G1);
        tvTime = findViewById(R.id.W1);
        layoutTime = findViewById(R.id.S0);
        ivMain = findViewById(R.id.o0);
        rvRecycler = findViewById(R.id.j2);
        tvCostGift = findViewById(R.id.z1);
        tvCostVideo = findViewById(R.id.A1);
        cvCost = findViewById(R.id.J);
        tvTips = findViewById(R.id.Y1);
        tvListTitle = findViewById(R.id.J1);
        avatarImage = findViewById(R.id.Y);
        tvNickname = findViewById(R.id.N1);
        tvBalance = findViewById(R.id.p1);
        layoutFollow = findViewById(R.id.G0);
        lvList = findViewById(R.id.P0);
    }

    private int taiChatFinishLess = 1;

    public int getTaiChatFinishLess() {
        return taiChatFinishLess;
    }

    public void setTaiChatFinishLess(int taiChatFinishLess) {
        this.taiChatFinishLess = taiChatFinishLess;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.s0) {
            // Opens the more-options dialog for the peer id, with null as the third argument.
            TabiDialogMoreChose.showDlg(this, viewedId, null);
        } else if (vId == R.id.G0) {
            taiFollow();
        } else if (vId == R.id.s) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d);
        nickName = getIntent().getStringExtra("nickName");
        avatar = getIntent().getStringExtra("avatar");
        // A missing viewedId extra gives 0, which is then shown and used in the follow requests.
        viewedId = getIntent().getLongExtra("viewedId", 0);
        taiUserShowServiceApi = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        isFromAib = getIntent().getBooleanExtra("isFromAib", false);
        String dataString = getIntent().getStringExtra("callDetailBean");
        // A null or empty string means no call detail, which showMainUI turns into the tips-only
        // layout.
        if (TextUtils.isEmpty(dataString)) {
            taiCallDetailBean = null;
        } else {
            taiCallDetailBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"), TabiCallDetail.class);
            // The cached user info must be present here, because its balance is overwritten with
            // the balance reported by the call detail.
            TabiUserInfo userInfo = UserDataCache.getInstance().getUserInfo();
            userInfo.setBalance(taiCallDetailBean.getBalance());
            UserDataCache.getInstance().setUserInfo(userInfo);
            // The empty payload only signals listeners that account info changed and should be
            // re-read.
            LiveEventBus.get("tabi_after_update_user_account_info").post("");
        }
        // Order matters: views are bound, then listeners attached, then filled, and only then are
        // the network requests started.
        taiIdView();
        taiClick();
        showMainUI();
        loadMoreData();
        // Status 0 shows the follow button and any other value hides it; this result replaces the
        // visibility showMainUI set, also in the no-detail layout.
        buildNewSubscriber(taiUserShowServiceApi.checkFollow(viewedId), new DisposableSubscriber<TabiBaseBean<Integer>>() {
            @Override
            public void onNext(TabiBaseBean<Integer> taiBaseBean) {
                if (taiBaseBean.taiRespOk()) {
                    Integer status = taiBaseBean.getData();
                    layoutFollow.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // A non-OK response toasts the server message and leaves the follow button as
                    // showMainUI set it.
                    AppUtils.showShortToast(taiBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
        if (getTaiChatFinishLess() == 765) {
            initTaiChatFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on creation.
        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applyStatusBarStyle(this);
    }
}
