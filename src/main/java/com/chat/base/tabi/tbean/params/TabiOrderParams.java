/*
 * Holds the channel, country, market code, method code, platform and product id for a payment
 * order. Only channel id and product id can be read back, and marketCode and platform have no
 * setter in this class.
 */
package com.chat.base.tabi.tbean.params;

public class TabiOrderParams {
    private String channelId;
    private String country;
    private String marketCode;
    private String methodCode;
    private Integer platform;
    private String productId;

    public String getChannelId() {
        return channelId;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
