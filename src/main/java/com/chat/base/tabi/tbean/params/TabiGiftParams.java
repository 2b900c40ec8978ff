/*
 * Groups the channel, gift, receiver and sign values for a gift action; all are nullable objects
 * that stay null until their setter is called, and only the channel id has a getter.
 */
package com.chat.base.tabi.tbean.params;

public class TabiGiftParams {
    private Long channelId;
    private String giftId;
    private Long recvId;
    private String sign;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
