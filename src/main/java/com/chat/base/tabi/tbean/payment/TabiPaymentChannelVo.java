/*
 * Wraps a list of payment channels, returned as held, possibly null.
 */
package com.chat.base.tabi.tbean.payment;

import java.util.List;

public class TabiPaymentChannelVo {
    private List<TabiPaymentChannel> channels;

    public List<TabiPaymentChannel> getChannels() {
        return channels;
    }
}
