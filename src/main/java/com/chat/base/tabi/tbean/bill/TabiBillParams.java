/*
 * Mutable pair of an ad id and a time key. Both strings start null and change only through their
 * setters.
 */
package com.chat.base.tabi.tbean.bill;

public class TabiBillParams {

    private String adId;
    private String timeKey;

    public String getAdId() {
        return adId;
    }


    public String getTimeKey() {
        return timeKey;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }


    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }
}
