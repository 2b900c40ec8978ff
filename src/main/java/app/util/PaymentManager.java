package app.util;

import android.app.Activity;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tactivity.TabiActWeb;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.params.TabiOrderParams;
import com.chat.base.tabi.tbean.payment.TabiPaymentChannel;
import com.chat.base.tabi.tbean.payment.TabiPaymentOrder;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;

import app.tabi.api.PaymentApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the purchase of a product through the channel the user picked: the server creates the
 * order first; a Google Play order then goes to BillingManager (the Play SKU is "tabi_" + product
 * id, the order id travels as the purchase's account id), every other channel opens the order's
 * payment page.
 */
public final class PaymentManager {

    private static final PaymentManager instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return instance;
    }

    /**
     * No order exists until the server answers. If the request fails, nothing is charged or
     * opened; a toast is the only result.
     */
    public void pay(Activity activity, TabiProductInfo info, String channelId, String methodCode, String countryCode) {
        TabiOrderParams params = new TabiOrderParams();
        params.setProductId(info.getProductId());
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setCountry(countryCode);
        TabiRetrofitUtil.getRetrofit().create(PaymentApi.class).createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onOrderCreated(activity, info, channelId, bean),
                        throwable -> AppUtils.showToast(R.string.tabi_request_failed));
    }

    private void onOrderCreated(Activity activity, TabiProductInfo info, String channelId,
                                TabiBaseBean<TabiPaymentOrder> bean) {
        // When the server refuses, its message is shown and the order data is not used.
        if (!bean.taiRespOk()) {
            AppUtils.showShortToast(bean.getMsg());
            return;
        }
        TabiPaymentOrder order = bean.getData();
        // Only the Google channel goes through Play billing. Every other id, null included, opens
        // the order's page URL.
        if (TabiPaymentChannel.CHANNEL_GOOGLE.equals(channelId)) {
            // The Play SKU is the product id with the "tabi_" prefix; for example, product 12 buys
            // "tabi_12".
            BillingManager.getInstance().purchaseProduct(activity, "tabi_" + info.getProductId(),
                    order.getOrderId(), String.valueOf(UserDataCache.getInstance().getUserInfo().getUid()));
        } else {
            TabiActWeb.webLaunch(order.getChannelName(), order.getPageUrl());
        }
    }
}
