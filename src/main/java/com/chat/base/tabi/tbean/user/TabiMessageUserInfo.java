/*
 * Realm model that stores only a user id. getUid and setUid route through
 * realmGet$uid/realmSet$uid, so a managed proxy can serve the value from the database.
 */
package com.chat.base.tabi.tbean.user;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_user_TabiMessageUserInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 信息界面保存的 用户信息
 */
public class TabiMessageUserInfo extends RealmObject implements com_chat_base_tabi_tbean_user_TabiMessageUserInfoRealmProxyInterface {

    private String uid;

    /**
     * Realm's proxy subclass matches this check and injects its object context. An unmanaged
     * instance just keeps uid in the field.
     */
    public TabiMessageUserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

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
