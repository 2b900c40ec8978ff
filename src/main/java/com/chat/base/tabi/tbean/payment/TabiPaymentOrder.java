/*
 * Read-only payment order result: channel name, order id and page URL, with getters and no
 * setters.
 */
package com.chat.base.tabi.tbean.payment;

public class TabiPaymentOrder {
    private String channelName;
    private String orderId;
    private String pageUrl;

    public String getChannelName() {
        return channelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
