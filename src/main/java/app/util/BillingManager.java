package app.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.params.TabiGlReceiptParams;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.MessageDialog;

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
	public BillingClient billingClient;

	/**
	 * reconnect retry counter
	 */
	public int retryCount = 0;

	public BillingManager() {}

	/**
	 * The holder creates the single instance on first use, when this class is loaded.
	 */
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
		return (billingClient != null && billingClient.isReady());
	}

	/**
	 * ends the billing connection if it is ready
	 */
	public void endConnection() {
		if (isBillingReady()) {
			billingClient.endConnection();
			// Nulling the client makes initBillingClient build a new one, because an ended client
			// is not reused. A client that is not ready is kept.
			billingClient = null;
		}
	}

	/**
	 * initializer for BillingClient services
	 */
	public synchronized void initBillingClient(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener) {
		// The client is built once. Later calls reuse it and its first listener, and the listener
		// passed in is ignored.
		if (billingClient == null) {
			BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(activity);
			// set purchaseUpdatedListener
			billingClientBuilder.setListener(purchasesUpdatedListener);
			// Pending purchases then arrive with a pending state. handlePurchase saves those but
			// does not consume them.
			billingClientBuilder.enablePendingPurchases();
			billingClient = billingClientBuilder.build();
		}

		startConnection();
	}

	public final void startConnection() {
		if (isBillingReady()) {
			return;
		}

		// Needs initBillingClient to have built the client, because billingClient is used here
		// without a null check.
		billingClient.startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
				// 0 is BillingResponseCode.OK. Purchases are restored before prices are queried.
				if (billingResult.getResponseCode() ==  0) {
					retryCount = 0;
					/*
					 * The BillingClient is ready. You can query purchases here.
					 */
					restorePurchases();

					queryProductDetails();

				}
			}

			@Override
			public void onBillingServiceDisconnected() {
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
		// Expects cached product info. Its lists keep the same item objects, so the prices set
		// below are saved along with it.
		products.addAll(productInfo.getDiamonds());
		products.addAll(productInfo.getVipMembers());

		List<String> productIds = new ArrayList<String>();
		for (TabiProductInfo product : products) {
			// prefix
			productIds.add("tabi_" + product.getProductId());
		}

		// query type: inapp
		SkuDetailsParams.Builder productsQueryBuilder = SkuDetailsParams.newBuilder();
		productsQueryBuilder.setSkusList(productIds);
		productsQueryBuilder.setType("inapp");
		SkuDetailsResponseListener productDetailsResponseListener = new SkuDetailsResponseListener() {

			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
					for (SkuDetails skuDetails : skuDetailsList) {
						final String sku = skuDetails.getSku();
						final String price = skuDetails.getPrice();
						for (TabiProductInfo product : products) {
							// The first product, in list order, whose id appears inside the sku
							// gets the price.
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
		billingClient.querySkuDetailsAsync(productsQueryBuilder.build(), productDetailsResponseListener);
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
		// 1 is PurchaseState.PURCHASED. Only purchased items are consumed, so every owned in-app
		// item is treated as a consumable.
		if (purchase.getPurchaseState() != 1) {
			// not purchased yet, e.g. still pending
			return;
		}

		ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
		consumeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());


		//
		billingClient.consumeAsync(consumeParamsBuilder.build(), new ConsumeResponseListener() {

			@Override
			public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
				// after consume is called.
				if (billingResult.getResponseCode() == 0) {

					// step3: save the google transaction receipt
					TabiGlReceiptParams params = new TabiGlReceiptParams();
					params.setReceipt(purchase.getOriginalJson());
					params.setSign(purchase.getSignature());
					// This is the time of the consume, not the time of the purchase.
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

		SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
		// productId is queried as given, without the "tabi_" prefix, so callers pass the full sku.
		paramsBuilder.setSkusList(Collections.singletonList(productId));
		paramsBuilder.setType("inapp");
		SkuDetailsParams params = paramsBuilder.build();

		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {


			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
				@Nullable List<SkuDetails> list) {
				// step1: check query result.
				if (billingResult.getResponseCode() == 0 && !AppUtils.isListEmpty(list)) {
					final BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
					flowParamsBuilder.setObfuscatedProfileId(accountId);
					flowParamsBuilder.setObfuscatedAccountId(profileId);
					// Only the first sku detail in the reply is used.
					flowParamsBuilder.setSkuDetails(list.get(0));
					BillingFlowParams flowParams = flowParamsBuilder.build();
					// step2: call launch api to show the billing options dialog of Google Play SDK
					int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
					// 7 is ITEM_ALREADY_OWNED. Other launch failures show no message.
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
		// The key includes the purchase state, so one purchase is stored once per state. For
		// example, state 2 and then state 1 give "STATUS.2-<orderId>" and "STATUS.1-<orderId>".
		final String orderId = "STATUS." + purchase.getPurchaseState() + "-" + purchase.getOrderId();
		if (BlackListStore.findPaymentOrder(orderId) != null) {
			return;
		}
		TabiGooglePaymentOrder googleOrder = new TabiGooglePaymentOrder();
		googleOrder.setOrderId(orderId);
		googleOrder.setReported(0);// not-posted
		googleOrder.setContent(purchase.getOriginalJson());
		googleOrder.setSign(purchase.getSignature());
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
		// This is reached from onBillingSetupFinished after a successful setup, and from callers
		// that check readiness first.
		Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases("inapp");
		if (purchaseResult.getResponseCode() != 0) {
			// query purchase list failed
			return;
		}

		List<Purchase> purchaseList = purchaseResult.getPurchasesList();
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
		// The wait grows by 2 s with each try: 5000 ms, then 7000 ms, then 9000 ms. retryCount
		// goes back to 0 only after a successful setup.
		LiveEventBus.get("tai_gplay_reconnect_msg").postDelay("rect", (5 + retryCount) * 1000);
		retryCount += 2;
	}

}
