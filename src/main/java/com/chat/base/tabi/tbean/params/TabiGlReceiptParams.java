/*
 * Holds an order id, trade order number, creation time, receipt and sign as a Realm object so it
 * can be kept in a Realm database. The public getters and setters call the realmGet$ and realmSet$
 * methods rather than touching fields directly, which lets a Realm-managed proxy subclass override
 * those methods to read and write the database, while an unmanaged instance simply uses its own
 * fields.
 */
package com.chat.base.tabi.tbean.params;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_params_TabiGlReceiptParamsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiGlReceiptParams extends RealmObject implements com_chat_base_tabi_tbean_params_TabiGlReceiptParamsRealmProxyInterface {
    private String orderId;
    private String tradeOrderNo;
    public String createTime;
    private String receipt;
    private String sign;

    /**
     * Injects the Realm object context only when this instance is a proxy; a plain new instance
     * skips the step and stays unmanaged.
     */
    public TabiGlReceiptParams() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public void setReceipt(String receipt) {
        realmSet$receipt(receipt);
    }

    public void setSign(String sign) {
        realmSet$sign(sign);
    }

    @Override
    public String realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public String realmGet$receipt() {
        return receipt;
    }

    @Override
    public String realmGet$sign() {
        return sign;
    }

    @Override
    public String realmGet$tradeOrderNo() {
        return tradeOrderNo;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void realmSet$receipt(String receipt) {
        this.receipt = receipt;
    }

    @Override
    public void realmSet$sign(String sign) {
        this.sign = sign;
    }

    @Override
    public void realmSet$tradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }
}
