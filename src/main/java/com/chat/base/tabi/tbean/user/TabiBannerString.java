/*
 * Realm model that stores one banner text. getContent and setContent go through the
 * realmGet$/realmSet$ pair, so a managed Realm proxy can override them to read and write the
 * database instead of the plain field.
 */
package com.chat.base.tabi.tbean.user;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_user_TabiBannerStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiBannerString extends RealmObject implements com_chat_base_tabi_tbean_user_TabiBannerStringRealmProxyInterface {

    // banner 广告内容
    private String content;

    /**
     * A Realm proxy subclass passes this instanceof check and attaches its Realm context before
     * any accessor runs. A plain new instance skips it and keeps content in its own field.
     */
    public TabiBannerString() {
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
