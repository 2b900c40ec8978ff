// Stand-in for Google Play Billing 4.x (needs the Play Store): a paid purchase as the stand-in
// store reports it. Its JSON holds the order id, product id and token; there is no store key
// here, so the signature is empty.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /** Purchase state of a paid purchase; the stand-in store reports no other. */
    private static final int PURCHASED = 1;

    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;

    Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        try {
            originalJson = new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("purchaseToken", purchaseToken).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public int getPurchaseState() {
        return PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return "";
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
