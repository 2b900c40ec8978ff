/*
 * Persists a single content string as a Realm object. getContent and setContent go through
 * realmGet$content and realmSet$content so a managed proxy can read and write the database, and
 * the constructor injects the Realm context only when the instance is a proxy.
 */
package com.chat.base.tabi.tbean.payment;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_payment_TabiProductSalesStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiProductSalesString extends RealmObject implements com_chat_base_tabi_tbean_payment_TabiProductSalesStringRealmProxyInterface {
    private String content;

    public TabiProductSalesString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }
}
