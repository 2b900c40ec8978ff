// Stand-in for Google Play Billing 4.x (needs the Play Store): a product's details. Without the
// store there is no local price, so the price is empty.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }
}
