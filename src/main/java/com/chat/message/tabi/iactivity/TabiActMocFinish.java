/*
 * Shows the summary screen after a mock video call ends. It fills the screen with the peer's
 * profile, the user's balance, the gift count, the call length and three diamond products, and
 * each product opens a recharge dialog. onCreate parses the JSON message from the intent and
 * closes early if parsing fails or the avatar is empty. It then creates the Retrofit service,
 * binds the views and wires the clicks. After that it checks the follow state, sends a call-status
 * message and posts a single reply event. Every request and click handler reads the peer uid from
 * the parsed message, so that message must be set before any of them run.
 */
package com.chat.message.tabi.iactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tactivity.TabiActBill;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiFollowEnum;
import com.chat.base.tabi.tbean.common.TabiCountryInfoMd;
import com.chat.base.tabi.tbean.msg.TabiMessageExtraResponse;
import com.chat.base.tabi.tbean.msg.TabiMockVideoMessage;
import com.chat.base.tabi.tbean.msg.TabiVideoCallStatusMessage;
import com.chat.base.tabi.tbean.msg.TaiMessageExtra;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tdialog.TabiDialogMoreChose;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.base.tabi.useless.BiHandleView;
import com.chat.message.tabi.useless.BiAutoSizingFlowLayout;
import com.chat.message.tabi.useless.BiHorizontalScrollViewEx;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.shop.adapter.ProductListAdapter;
import app.tabi.api.AnchorApi;
import app.dialog.RechargeDialog;
import app.util.AdManager;
import app.util.UserDataCache;
import app.util.GsonHelper;
import app.tabi.core.shared.util.MessageRecordUtil;
import app.core.base.common.util.CallMessageSender;
import app.util.ActivityHelper;
import app.util.AppUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class TabiActMocFinish extends TabiActBase {


    private int taiFinishNumUless = 1;
    /**
     * Assigned in taiView and given its listener in taiClick, so taiView must run first or
     * setOnClickListener hits null.
     */
    private ImageView btnReport;
    /**
     * Visible only while the follow status is 0; a successful follow hides it.
     */
    private LinearLayout layoutFollow;
    /**
     * Built in taiApiService; both taiFollowState and tabiFollow need it to exist first.
     */
    private AnchorApi tabiApiShowService;
    /**
     * Every handler runs getUid through Long.parseLong, so a non-numeric uid throws
     * NumberFormatException there.
     */
    private TabiMockVideoMessage tabiMockVideoMessage;
    /**
     * Makes taiInsertResponse post at most once per instance. The flag is set before the extra is
     * checked, so an empty or unparsable extra also uses up that one attempt.
     */
    private volatile boolean isResponse = false;
    /**
     * Holds exactly the three products picked in onCreate; the MultiTypeAdapter reads this list
     * directly.
     */
    private final List<TabiProductInfo> taiDiamondMembers = new ArrayList<>();   //  RecyclerView 的 数据


    //  返回
    private void onBackClick(View view) {
        this.onBackPressed();
    }

    //  更多（举报）
    private void onMoreClick(View view) {
        // The peer uid is converted to long here; the third argument is passed as null.
        TabiDialogMoreChose.showDlg(this, Long.parseLong(tabiMockVideoMessage.getUid()), null);
    }

    //  关注按钮点击
    private void onFollowClick(View view) {
        tabiFollow();
    }

    private void initFollowState(Integer status) {
        // Status 0 shows the follow button and any other value hides it, such as the 1 passed
        // after following. The Integer is unboxed here, so a null status throws
        // NullPointerException.
        layoutFollow.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    public static void mockFinishLaunch(String tabiMockVideoMessage, long timeCount, int giftDiamonds) {
        // Starts from the application context rather than an Activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added. The message travels as a JSON string and is parsed
        // again in onCreate.
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActMocFinish.class)
                .putExtra("tabiMockVideoMessage", tabiMockVideoMessage)
                .putExtra("timeCount", timeCount)
                .putExtra("giftDiamonds", giftDiamonds)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //  关注
    private void tabiFollow() {
        // On an OK response it hides the follow button and shows a toast; otherwise it toasts the
        // server message. onError does nothing, so a failed request leaves the button unchanged.
        buildNewSubscriber(tabiApiShowService.followUser(Long.parseLong(tabiMockVideoMessage.getUid()), TabiFollowEnum.FOLLOW.getValue()), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> booleanTabiBaseBean) {
                if (booleanTabiBaseBean.taiRespOk()) {
                    initFollowState(1);
                    AppUtils.showShortToast(getString(R.string.E));
                } else {
                    AppUtils.showShortToast(booleanTabiBaseBean.getMsg());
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

    //  接口
    private void taiApiService() {
        tabiApiShowService = TabiRetrofitUtil.getRetrofit().create(AnchorApi.class);
    }

    //  关闭按钮
    private void taiCloseClick() {
        // The close view goes through onBackPressed, so it behaves the same as the system back
        // action.
        findViewById(R.id.m).setOnClickListener(this::onBackClick);
    }

    //  点击事件
    private void taiClick() {
        btnReport.setOnClickListener(this::onMoreClick);  //  举报
        // Looked up here rather than in taiView, so layoutFollow stays null until taiClick runs.
        layoutFollow = findViewById(R.id.G0);
        layoutFollow.setOnClickListener(this::onFollowClick);  //  关注
    }

    //  判断是否关注
    private void taiFollowState() {
        // On an OK response the returned Integer decides the button through initFollowState;
        // otherwise the server message is toasted.
        buildNewSubscriber(tabiApiShowService.checkFollow(Long.parseLong(tabiMockVideoMessage.getUid())), new DisposableSubscriber<TabiBaseBean<Integer>>() {
            @Override
            public void onNext(TabiBaseBean<Integer> integerTabiBaseBean) {

                if (integerTabiBaseBean.taiRespOk()) {
                    initFollowState(integerTabiBaseBean.getData());
                } else {
                    AppUtils.showShortToast(integerTabiBaseBean.getMsg());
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

    private void taiInitFinishUless() {
        setTaiFinishNumUless(65);
        BiAutoSizingFlowLayout autoSizingFlowLayout = new BiAutoSizingFlowLayout(this);
        autoSizingFlowLayout.callOnClick();
        BiHorizontalScrollViewEx scrollViewEx = new BiHorizontalScrollViewEx(this);
        scrollViewEx.computeScroll();
        BiHandleView handleView = new BiHandleView(this);
        handleView.invalidate();
    }

    private void taiInsertResponse() {
        if (isResponse) {
            return;
        }
        isResponse = true;
        // If the message carries no extra JSON, nothing is posted and the record is not updated.
        if (TextUtils.isEmpty(tabiMockVideoMessage.getExtra())) {
            return;
        }
        TaiMessageExtra extra;
        try {
            // A parse exception, a null result or an answerNeeded of 0 each end the method without
            // posting anything.
            extra = GsonHelper.getInstance().fromJson(tabiMockVideoMessage.getExtra(), TaiMessageExtra.class);
            if (extra == null) return;
            if (extra.getAnswerNeeded() == 0) return;
        } catch (Exception e) {
            return;
        }
        //  发送EventBus
        TabiMessageExtraResponse tabiMessageExtraResponse =
                new TabiMessageExtraResponse(
                        extra.getAnswerItem1(),
                        extra.getReplyItem1(),
                        String.valueOf(tabiMockVideoMessage.getUid()),
                        "",
                        0L);

        // The response carries the first answer item, the first reply item, the peer uid as text,
        // an empty string and 0L. It is posted to the LiveEventBus channel with this key for any
        // observer.
        LiveEventBus.get("tabi_insert_a_response_message").post(tabiMessageExtraResponse);

        // The stored message record is updated only when msgId is non-empty and sid is non-null;
        // the third argument is null.
        if (!TextUtils.isEmpty(extra.getMsgId()) && extra.getSid() != null) {
            MessageRecordUtil.update(extra.getMsgId(), extra.getSid(), null);
        }
    }

    //  界面、数据展示
    private void taiView() {
        ImageView ivAvatar = findViewById(R.id.o0);  //  头像-背景
        // The same avatar URL is shown twice: blurred as the background and faded in as the
        // foreground image.
        TabiImageLoad.loadBlurredImage(this, tabiMockVideoMessage.getAvatar(), ivAvatar);
        ImageView mAvatar = findViewById(R.id.Y);  //  头像
        TabiImageLoad.loadImageWithFade(this, tabiMockVideoMessage.getAvatar(), mAvatar);
        TextView mNickName = findViewById(R.id.N1);  //  昵称
        mNickName.setText(tabiMockVideoMessage.getNickName());
        TextView userId = findViewById(R.id.G1);   //  ID
        userId.setText(String.valueOf(tabiMockVideoMessage.getUid()));
        TextView tvBalance = findViewById(R.id.p1);   //  余额
        // The balance is read from the cache once at creation and is not refreshed in onResume.
        tvBalance.setText(String.valueOf(UserDataCache.getInstance().getUserInfo().getBalance()));
        TextView tvGiftDiamonds = findViewById(R.id.z1);   //  获赠数
        // Shows 0 when the launcher extra is missing.
        tvGiftDiamonds.setText(String.valueOf(getIntent().getIntExtra("giftDiamonds", 0)));

        btnReport = findViewById(R.id.s0);   //  举报
        View billView = findViewById(R.id.D0);    //  账单
        billView.setOnClickListener(v -> {
            // The bill entry hides itself 300 ms after a click, so it can be used once per screen
            // instance.
            v.postDelayed(() -> v.setVisibility(View.GONE), 300);
            TabiActBill.taiBillLaunch("YOUR_REWARD_PLACEMENT_ID_2");
        });
        // The bill entry's visibility is handed to AdManager with the placement string, the user's
        // VIP flag and View.GONE.
        AdManager.getInstance().setViewVisibility(findViewById(R.id.D0), "YOUR_REWARD_PLACEMENT_ID_2", UserDataCache.getInstance().isVip(), View.GONE);
    }

    public int getTaiFinishNumUless() {
        return taiFinishNumUless;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        
        // Defaults to 0, which is still formatted and shown as the duration.
        long timeCount = getIntent().getLongExtra("timeCount", 0);
        try {
            // A failed parse, a null result or an empty avatar calls taiDelayClose(502) and
            // returns before any view is bound or any request is sent.
            tabiMockVideoMessage = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("tabiMockVideoMessage"), TabiMockVideoMessage.class);
            if (tabiMockVideoMessage == null || TextUtils.isEmpty(tabiMockVideoMessage.getAvatar())) {
                taiDelayClose(502);
                return;
            }
        } catch (Exception exception) {
            taiDelayClose(502);
            return;
        }
        // The order matters: the service must exist before requests, and taiView sets btnReport
        // before taiClick uses it.
        taiApiService();
        taiView();
        taiClick();

        //  时长
        TextView tvDuration = findViewById(R.id.W1);
        // This formatted text is also sent as the call-status payload further down.
        tvDuration.setText(AppUtils.formatDuration(timeCount));

        //  获取钻石 类型
        TabiCountryInfoMd countryInfo = UserDataCache.getInstance().getCountryInfo();
        List<TabiProductInfo> diamondRegion = UserDataCache.getInstance().getProductInfo().getDiamonds();
        // For region "ar" the products at indices 1, 5 and 6 are chosen, and otherwise indices 0,
        // 1 and 4. The cached diamond list needs at least 7 entries for the first branch and 5 for
        // the second, or get throws IndexOutOfBoundsException.
        if (TextUtils.equals(countryInfo.getRegion(), "ar")) {
            taiDiamondMembers.add(diamondRegion.get(1));
            taiDiamondMembers.add(diamondRegion.get(5));
            taiDiamondMembers.add(diamondRegion.get(6));
        } else {
            taiDiamondMembers.add(diamondRegion.get(0));
            taiDiamondMembers.add(diamondRegion.get(1));
            taiDiamondMembers.add(diamondRegion.get(4));
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(taiDiamondMembers);
        ProductListAdapter productListAdapter = new ProductListAdapter();
        // A click on a product row passes that TabiProductInfo to selectPaymentChannel.
        productListAdapter.setListener(this::selectPaymentChannel);
        adapter.register(TabiProductInfo.class, productListAdapter);
        RecyclerView rv = findViewById(R.id.j2);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        //  关注状态
        taiFollowState();

        //  通话状态
        CallMessageSender.sendCallStatus(String.valueOf(tabiMockVideoMessage.getUid()), TabiVideoCallStatusMessage.Status.TAI_PICK_UP.getStatus(), tvDuration.getText().toString(), 1);
        //  插入答复消息
        taiInsertResponse();
        taiCloseClick();
        
        if (getTaiFinishNumUless() == 888) {
            taiInitFinishUless();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window and status-bar styling is applied again on every resume, not only at
        // creation.
        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applyStatusBarStyle(this);
    }

    //  跳转到充值界面
    public void selectPaymentChannel(TabiProductInfo paymentChannel) {
        // Opens the recharge dialog for the chosen product, passing Boolean.FALSE as its third
        // argument.
        RechargeDialog.newInstance().show(this, paymentChannel, Boolean.FALSE);
    }

    public void setTaiFinishNumUless(int taiFinishNumUless) {
        this.taiFinishNumUless = taiFinishNumUless;
    }
}
