// Stand-in for Google Play Billing 4.x (needs the Play Store): connects at once, answers product
// queries with details made from the product ids asked, and a purchase flow always ends unpaid
// (USER_CANCELED). Only a test's own call to reportPurchase makes it report a purchase; such
// purchases are owned until consumed, and queryPurchases returns them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** Purchases reported by reportPurchase and not yet consumed, as the store keeps them per user. */
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    private static final List<BillingClient> connected = new CopyOnWriteArrayList<>();
    private static int orderCount;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the store reports a paid purchase of sku to every connected client's
     * listener, and keeps it as owned until it is consumed. Returns the purchase.
     */
    public static Purchase reportPurchase(String sku) {
        int n;
        synchronized (BillingClient.class) {
            n = ++orderCount;
        }
        Purchase purchase = new Purchase("GPA.stand-in-" + n, sku, "token-" + n + "-" + sku);
        owned.add(purchase);
        for (BillingClient client : connected) {
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            client.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
        }
        return purchase;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        connected.add(this);
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** The flow opens, and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                owned.remove(purchase);
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(code);
        post(() -> responseListener.onConsumeResponse(result, token));
    }

    /**
     * skuType is ignored and every owned purchase comes back, where Play Billing returns only
     * purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    private void post(Runnable callback) {
        main.post(callback);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are the only kind this stand-in never makes; nothing to switch on. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This never checks anything, unlike Play Billing, whose build throws when no listener is
         * set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
