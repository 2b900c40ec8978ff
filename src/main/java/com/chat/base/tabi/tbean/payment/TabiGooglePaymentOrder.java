/*
 * Stores a payment order as a Realm object: its order id, content, sign, creation time and a
 * reported flag. Every public getter and setter goes through the matching realmGet$ or realmSet$
 * method, so a Realm-managed proxy can redirect reads and writes to the database while an
 * unmanaged copy uses its own fields.
 */
package com.chat.base.tabi.tbean.payment;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_payment_TabiGooglePaymentOrderRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiGooglePaymentOrder extends RealmObject implements com_chat_base_tabi_tbean_payment_TabiGooglePaymentOrderRealmProxyInterface {
    private String orderId;
    private String content;
    private String sign;
    /**
     * Unlike the String fields, this primitive long and the int below default to 0 rather than
     * null on a new instance.
     */
    private long createdTime;
    /**
     * Kept as an int rather than a boolean; a newly built order starts at 0.
     */
    private int reported;

    /**
     * Injects the Realm object context only when this instance is a proxy; an order created with
     * plain new skips it.
     */
    public TabiGooglePaymentOrder() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getContent() {
        return realmGet$content();
    }

    public long getCreatedTime() {
        return realmGet$createdTime();
    }

    public String getOrderId() {
        return realmGet$orderId();
    }

    public int getReported() {
        return realmGet$reported();
    }

    public String getSign() {
        return realmGet$sign();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public void setCreatedTime(long createdTime) {
        realmSet$createdTime(createdTime);
    }

    public void setOrderId(String orderId) {
        realmSet$orderId(orderId);
    }

    public void setReported(int reported) {
        realmSet$reported(reported);
    }

    public void setSign(String sign) {
        realmSet$sign(sign);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public long realmGet$createdTime() {
        return createdTime;
    }

    @Override
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public int realmGet$reported() {
        return reported;
    }

    @Override
    public String realmGet$sign() {
        return sign;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createdTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void realmSet$reported(int reported) {
        this.reported = reported;
    }

    @Override
    public void realmSet$sign(String sign) {
        this.sign = sign;
    }
}
