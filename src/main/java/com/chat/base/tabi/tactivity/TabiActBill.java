package com.chat.base.tabi.tactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.bill.TabiBillData;
import com.chat.base.tabi.tbean.bill.TabiBillParams;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.BillDialog;
import app.dialog.MessageDialog;
import app.tabi.api.AdBonusApi;
import app.util.AdManager;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.GsonHelper;
import app.util.UserDataCache;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Free diamonds for watching reward ads: shows the bonus of one ad and how many are left today.
 * An ad watched to its reward is reported to the server, which credits the bonus; the balance is
 * raised by it and BillDialog shows the bonus and the count left.
 */
public class TabiActBill extends TabiActBase {

    /**
     * Null if the screen is started without the extra.
     */
    private String placementId;
    /**
     * The bonus period: ads are counted per day, so the key is today's date.
     */
    private String timeKey;
    private AdBonusApi adBonusApi;
    private TextView tvBonus;
    private TextView tvLeftOver;
    private TextView btnWatch;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void taiBillLaunch(String placementId) {
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActBill.class)
                .putExtra("placementId", placementId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_acty_bill);
        placementId = getIntent().getStringExtra("placementId");
        timeKey = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.datePattern);
        adBonusApi = TabiRetrofitUtil.getRetrofit().create(AdBonusApi.class);
        tvBonus = findViewById(R.id.tabi_bill_bonus);
        tvLeftOver = findViewById(R.id.tabi_bill_left_over);
        btnWatch = findViewById(R.id.tabi_bill_watch);
        // Back closes after 500 ms, not at once.
        findViewById(R.id.iv_back).setOnClickListener(v -> taiDelayClose(500L));
        btnWatch.setOnClickListener(v -> watchAd());
        // AdManager posts the reward type given to showRewardAd, here the placement, once an ad
        // closes after its reward.
        LiveEventBus.get("tabi_bill_reward_price", String.class).observe(this, this::reportAdBonus);
        loadAdBonus();
    }

    private void loadAdBonus() {
        // This endpoint returns data as a JSON string that is parsed here. The report endpoint
        // returns TabiBillData directly.
        buildNewSubscriber(adBonusApi.loadAdBonus(timeKey), new BillSubscriber<String>() {
            @Override
            public void onBill(String data) {
                showBonus(GsonHelper.getInstance().fromJson(data, TabiBillData.class));
            }
        });
    }

    private void watchAd() {
        // Nothing is loaded when the ad is not ready; the user only gets a toast.
        if (!AdManager.getInstance().isRewardReady(placementId)) {
            AppUtils.showToast(R.string.screensb_ad_not_ready);
            return;
        }
        // The placement is passed twice, as the placement and as the reward type that comes back
        // through the bus.
        AdManager.getInstance().showRewardAd(this, placementId, placementId);
    }

    private void reportAdBonus(String adId) {
        TabiBillParams params = new TabiBillParams();
        params.setAdId(adId);
        params.setTimeKey(timeKey);
        buildNewSubscriber(adBonusApi.reportAdBonus(params), new BillSubscriber<TabiBillData>() {
            @Override
            public void onBill(TabiBillData data) {
                // The balance is raised locally by the server's bonus; the event then asks other
                // screens to refresh the user.
                UserDataCache.getInstance().addBalance(data.getBonus());
                LiveEventBus.get("tabi_update_user_vip_member").post("update user info via ad bonus");
                showBonus(data);
                BillDialog.showBill(TabiActBill.this, data);
            }
        });
    }

    /**
     * Same wording as BillDialog: no bonus says so, otherwise the count left, singular up to 1.
     * Watching is offered only while a bonus is left.
     */
    private void showBonus(TabiBillData data) {
        // Example: bonus 5 with 3 left shows "5" and the plural text with "3". With 1 left, the
        // singular text is used.
        tvBonus.setText(getString(R.string.f, String.valueOf(data.getBonus())));
        if (data.getBonus() == 0) {
            tvLeftOver.setText(R.string.h);
        } else {
            tvLeftOver.setText(getString(data.getLeftOverCount() > 1 ? R.string.i : R.string.g, String.valueOf(data.getLeftOverCount())));
        }
        // With bonus 0 the button stays off whatever count is left.
        btnWatch.setEnabled(data.getBonus() > 0 && data.getLeftOverCount() > 0);
    }

    /**
     * Inner class, so it can show dialogs on this activity. It runs on the main thread because
     * buildNewSubscriber observes there.
     */
    private abstract class BillSubscriber<T> extends DisposableSubscriber<TabiBaseBean<T>> {

        public abstract void onBill(T data);

        @Override
        public void onNext(TabiBaseBean<T> rsp) {
            if (rsp.taiRespOk()) {
                onBill(rsp.getData());
            } else if (rsp.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                MessageDialog.showReloginDialog(TabiActBill.this);
            } else {
                AppUtils.showShortToast(rsp.getMsg());
            }
        }

        @Override
        public void onError(Throwable t) {
            // Reached after the retries are used up; server error codes arrive through onNext
            // instead.
            AppUtils.showToast(R.string.netErrorText);
        }

        @Override
        public void onComplete() {
        }
    }
}
