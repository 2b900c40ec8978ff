/*
 * Persists one string, content, as a Realm object.
 */
package com.chat.base.tabi.tbean.gift;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_gift_TabiGiftResourceStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

//礼物
public class TabiGiftResourceString extends RealmObject implements com_chat_base_tabi_tbean_gift_TabiGiftResourceStringRealmProxyInterface {
    private String content;

    /**
     * Injects the Realm context when this instance is a managed proxy. This must happen before any
     * accessor runs; a plain unmanaged instance skips it.
     */
    public TabiGiftResourceString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routes through realmGet$ and realmSet$ so a managed proxy, which overrides them, reads and
     * writes the database instead of the local field.
     */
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
