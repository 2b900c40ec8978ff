/*
 * Decides which recharge dialog to open when the user wants to buy diamonds. checkFirstRecharge
 * reads a stored flag: once it is 1, the regular RechargeDialog2 opens at once; otherwise
 * fetchFirstRecharge asks the server for a first-recharge offer. A decrypted offer is copied into
 * a TabiProductInfo, given the local price of the cached diamond product with the same id, and
 * shown in this package's RechargeDialog. A response that decrypts to null sets the flag and opens
 * RechargeDialog2 instead.
 */
package app.dialog2;

import android.app.Activity;
import android.text.TextUtils;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tbean.user.TabiFirstRecharge;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;

import app.R;
import app.dialog.MessageDialog;
import app.dialog.RechargeDialog2;
import app.tabi.api.UserApi;
import app.util.EncryptedJsonReader;
import app.util.SpUtil;
import app.util.UserDataCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

/**
 * 首充
 */
public final class FirstRechargeHelper {

    /**
     * Adds nothing over showRechargeDialog; both entry points end in the same dialog.
     */
    public static void openRechargeDialog(Activity activity, TabiProductInfo productDiamonds, MessageDialog.ActionListener actionListener) {
        showRechargeDialog(activity, productDiamonds, actionListener);
    }

    public static void fetchFirstRecharge(Activity activity, MessageDialog.ActionListener actionListener) {
        // retry(1L) resubscribes once after an error, so onError only runs when the second attempt
        // also fails.
        TabiRetrofitUtil.getRetrofit()
                .create(UserApi.class)
                .diamondFirstBuying()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableSubscriber<TabiBaseBean<String>>() {
                    @Override
                    public void onNext(TabiBaseBean<String> stringTabiBaseBean) {
                        // A response that is not OK, or one arriving after the activity is
                        // destroyed, is dropped without opening any dialog or touching the flag.
                        if (activity!=null&&!activity.isDestroyed()&&stringTabiBaseBean.taiRespOk()) {
                            TabiFirstRecharge tabiFirstRecharge = EncryptedJsonReader.decryptAndParse(stringTabiBaseBean.getData(), TabiFirstRecharge.class);
                            if (tabiFirstRecharge != null) {
                                TabiProductInfo productDiamonds = new TabiProductInfo();
                                productDiamonds.setTitle(tabiFirstRecharge.getTitle());
                                productDiamonds.setBonus(tabiFirstRecharge.getBonus());
                                productDiamonds.setDiamond(tabiFirstRecharge.getDiamond());
                                productDiamonds.setCurrency(tabiFirstRecharge.getCurrency());
                                productDiamonds.setProductId(tabiFirstRecharge.getProductId());
                                productDiamonds.setPromotion(tabiFirstRecharge.getPromotion());
                                productDiamonds.setCurrentPrice(tabiFirstRecharge.getCurrentPrice());
                                // Only the local price comes from the cache; if no cached diamond
                                // product shares the id, the local price stays unset.
                                List<TabiProductInfo> productInfoDiamonds = UserDataCache.getInstance().getProductInfo().getDiamonds();
                                for (TabiProductInfo tabiProductInfo : productInfoDiamonds) {
                                    if (TextUtils.equals(productDiamonds.getProductId(),tabiProductInfo.getProductId())) {
                                        productDiamonds.setLocalPrice(tabiProductInfo.getLocalPrice());
                                        break;
                                    }
                                }
                                openRechargeDialog(activity, productDiamonds, actionListener);
                            } else {
                                // Writing 1 here makes every later checkFirstRecharge call skip
                                // the request and open RechargeDialog2 directly.
                                SpUtil.putInt(activity, "tb_first_diamond_recharge", 1);//标记首充
                                RechargeDialog2.showRecharge(activity, 1L, activity.getString(R.string.special_offer));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable t) {
                        dispose();
                        // A failed request opens the regular dialog, leaving the first recharge unmarked.
                        RechargeDialog2.showRecharge(activity, 0L, activity.getString(R.string.special_offer));
                    }
                });
    }

    public static void checkFirstRecharge(Activity activity, MessageDialog.ActionListener actionListener) {
        // A finishing or destroyed activity gets neither a dialog nor a request.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        //b. 已标记首充，直接弹出充值弹窗
        if (SpUtil.getInt(activity, "tb_first_diamond_recharge") == 1) {
            // The flag is only ever written as 1 in this class, so any other stored value takes
            // the request path.
            RechargeDialog2.showRecharge(activity, 0L, activity.getString(R.string.special_offer));
        } else {
            //a. 先判断是否首充
            fetchFirstRecharge(activity, actionListener);
        }
    }

    public static void showRechargeDialog(Activity activity, TabiProductInfo info, MessageDialog.ActionListener actionListener) {
        // The wrapper turns a null actionListener into a no-op, and it runs only when
        // RechargeDialog's close button is pressed, not on other dismissals.
        RechargeDialog.showRechargeDialog(activity, info, () -> {
            if (actionListener != null) actionListener.onAction();
        });
    }

}
