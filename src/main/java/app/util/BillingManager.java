package app.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.params.TabiGlReceiptParams;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.MessageDialog;

import g.a.a.a.b;
import g.a.a.a.d_2;
import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.g_2;
import g.a.a.a.h_2;
import g.a.a.a.i_2;
import g.a.a.a.j_2;
import g.a.a.a.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to manage in-app billing.
 */
public final class BillingManager {

	/**
	 * Billing Client
	 */
	public b billingClient;

	/**
	 * reconnect retry counter
	 */
	public int retryCount = 0;

	public BillingManager() {}

	public static class InstanceHolder {

		public static final BillingManager instance = new BillingManager();

		public static BillingManager getInstance() {
			return BillingManager.InstanceHolder.instance;
		}
	}

	/**
	 * @return instance of BillingManager
	 */
	public static BillingManager getInstance() {
		return BillingManager.InstanceHolder.getInstance();
	}

	public boolean isBillingReady() {
		return (billingClient != null && billingClient.c());
	}

	/**
	 * ends the billing connection if it is ready
	 */
	public void endConnection() {
		if (isBillingReady()) {
			billingClient.b();
			billingClient = null;
		}
	}

	/**
	 * initializer for BillingClient services
	 */
	public synchronized void initBillingClient(Activity activity, i_2 purchasesUpdatedListener) {
		if (billingClient == null) {
			b.a billingClientBuilder = b.e(activity);
			// set purchaseUpdatedListener
			billingClientBuilder.c(purchasesUpdatedListener);
			billingClientBuilder.b();
			billingClient = billingClientBuilder.a();
		}

		startConnection();
	}

	public final void startConnection() {
		if (isBillingReady()) {
			return;
		}

		billingClient.h(new d_2() {

			@Override
			public void a(@NonNull f_2 billingResult) {
				if (billingResult.a() ==  0) {
					retryCount = 0;
					/*
					 * The BillingClient is ready. You can query purchases here.
					 */
					restorePurchases();

					queryProductDetails();

				}
			}

			@Override
			public void b() {
				/*
				 * try to reconnect billing service
				 */
				scheduleReconnect();

			}
		});
	}


	/**
	 * Queries the sku details of all products and stores their local prices.
	 */
	public final void queryProductDetails() {
		if (DebugFlags.billingDisabled) return;
		//
		if (!isBillingReady()) {
			scheduleReconnect();
			return;
		}
		// loading data from UserDataCache
		TabiProductInfoVo productInfo = UserDataCache.getInstance().getProductInfo();
		// store productId, Price
		final List<TabiProductInfo> products = new ArrayList<TabiProductInfo>(200);
		products.addAll(productInfo.getDiamonds());
		products.addAll(productInfo.getVipMembers());

		List<String> productIds = new ArrayList<String>();
		for (TabiProductInfo product : products) {
			// prefix
			productIds.add("tabi_" + product.getProductId());
		}

		// query type: inapp
		j_2.a productsQueryBuilder = j_2.c();
		productsQueryBuilder.b(productIds);
		productsQueryBuilder.c("inapp");
		k_2 productDetailsResponseListener = new k_2() {

			@Override
			public void a(@NonNull f_2 billingResult, List<SkuDetails> skuDetailsList) {
				if (billingResult.a() == 0 && skuDetailsList != null) {
					for (SkuDetails skuDetails : skuDetailsList) {
						final String sku = skuDetails.c();
						final String price = skuDetails.b();
						for (TabiProductInfo product : products) {
							if (sku.contains(product.getProductId())) {
								product.setLocalPrice(price);
								break;
							}
						}
					}
					// store to UserDataCache
					UserDataCache.getInstance().setProductInfo(productInfo);
				}
			}
		};
		billingClient.g(productsQueryBuilder.a(), productDetailsResponseListener);
	}

	/**
	 * <p>
	 * Saves the purchase as an order, then consumes it on Google Play once it is purchased,
	 * stores the receipt and posts a consume success event.
	 * </p>
	 * @param purchase
	 */
	public void handlePurchase(final Purchase purchase) {
		// step1: store the order locally
		saveOrder(purchase);

		// step 2: consume the order on Google Play

		//
		if (!isBillingReady()) {
			scheduleReconnect();
			return;
		}
		if (purchase.c() != 1) {
			// not purchased yet, e.g. still pending
			return;
		}

		g_2.a consumeParamsBuilder = g_2.b();
		consumeParamsBuilder.b(purchase.d());


		//
		billingClient.a(consumeParamsBuilder.a(), new h_2() {

			@Override
			public void a(@NonNull f_2 billingResult, @NonNull String purchaseToken) {
				// after consume is called.
				if (billingResult.a() == 0) {

					// step3: save the google transaction receipt
					TabiGlReceiptParams params = new TabiGlReceiptParams();
					params.setReceipt(purchase.b());
					params.setSign(purchase.e());
					params.setCreateTime(String.valueOf(System.currentTimeMillis()));
					BlackListStore.saveReceiptParams(params);
					// broadcast to app message bus
					LiveEventBus.get("tai_consume_success").post("consume success");

				}
			}
		});

	}
	
	/**
	 *	<p>
	 *		This invokes the billing flow for the given sku.
	 *	</p>
	 * @param activity
	 * @param productId
	 */
	public void purchaseProduct(final Activity activity, final String productId, final String accountId,
		final String profileId) {
		if (DebugFlags.billingDisabled) return;
		//
		if (!isBillingReady()) {
			MessageDialog.showWithMessageRes(activity, R.string.H);
			scheduleReconnect();
			return;
		}

		j_2.a paramsBuilder = j_2.c();
		paramsBuilder.b(Collections.singletonList(productId));
		paramsBuilder.c("inapp");
		j_2 params = paramsBuilder.a();

		billingClient.g(params, new k_2() {


			@Override
			public void a(@NonNull f_2 billingResult,
				@Nullable List<SkuDetails> list) {
				// step1: check query result.
				if (billingResult.a() == 0 && !AppUtils.isListEmpty(list)) {
					final e_2.a flowParamsBuilder = e_2.b();
					flowParamsBuilder.c(accountId);
					flowParamsBuilder.b(profileId);
					flowParamsBuilder.d(list.get(0));
					e_2 flowParams = flowParamsBuilder.a();
					// step2: call launch api to show the billing options dialog of Google Play SDK
					int responseCode = billingClient.d(activity, flowParams).a();
					if (responseCode == 7) {
						// show message of already owned
						MessageDialog.showWithMessageRes(activity, R.string.Z);
					}
				}

			}
		});
	}


	/**
	 * stores the purchase as a not yet reported order, unless it is stored already
	 * @param purchase
	 */
	public final void saveOrder(Purchase purchase) {
		final String orderId = "STATUS." + purchase.c() + "-" + purchase.a();
		if (BlackListStore.findPaymentOrder(orderId) != null) {
			return;
		}
		TabiGooglePaymentOrder googleOrder = new TabiGooglePaymentOrder();
		googleOrder.setOrderId(orderId);
		googleOrder.setReported(0);// not-posted
		googleOrder.setContent(purchase.b());
		googleOrder.setSign(purchase.e());
		googleOrder.setCreatedTime(System.currentTimeMillis());
		BlackListStore.savePaymentOrder(googleOrder);
	}

	/**
	 * <p>
	 *	Queries the owned in-app purchases and handles each of them.
	 * </p>
	 */
	public void restorePurchases() {
	  if (DebugFlags.billingDisabled) return;
		if (!isBillingReady()) {
			scheduleReconnect();
			return;
		}
		Purchase.a purchaseResult = billingClient.f("inapp");
		if (purchaseResult.c() != 0) {
			// query purchase list failed
			return;
		}

		List<Purchase> purchaseList = purchaseResult.b();
		if (!AppUtils.isListEmpty(purchaseList)) {
			for (Purchase purchase : purchaseList) {
				handlePurchase(purchase);
			}
		}

	}

	/**
	 * try reconnect GP SDK, with a growing delay
	 */
	public final void scheduleReconnect() {
		LiveEventBus.get("tai_gplay_reconnect_msg").postDelay("rect", (5 + retryCount) * 1000);
		retryCount += 2;
	}

}
