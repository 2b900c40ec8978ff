/*
 * Persists a single uid string as a Realm object.
 */
package com.chat.base.tabi.tbean.black;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_black_TabiRelamBlackUserInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiRelamBlackUserInfo extends RealmObject implements com_chat_base_tabi_tbean_black_TabiRelamBlackUserInfoRealmProxyInterface {
    /**
     * 用户uid
     */
    private String uid;

    /**
     * A Realm proxy instance must have its context injected here, before any field access. A plain
     * unmanaged instance skips this step.
     */
    public TabiRelamBlackUserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Access goes through realmGet$ and realmSet$, so a managed proxy that overrides them reads
     * from and writes to the database rather than the local field.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
