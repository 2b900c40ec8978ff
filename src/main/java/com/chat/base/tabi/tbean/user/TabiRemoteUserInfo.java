/*
 * Realm model for another user's avatar, nickname and string uid. Each public getter and setter
 * delegates to its realmGet$/realmSet$ counterpart rather than touching the field. That way the
 * same calls work on an unmanaged instance, which uses the fields, and on a managed Realm proxy,
 * which overrides the accessors to hit the database.
 */
package com.chat.base.tabi.tbean.user;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_user_TabiRemoteUserInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiRemoteUserInfo extends RealmObject implements com_chat_base_tabi_tbean_user_TabiRemoteUserInfoRealmProxyInterface {

    //用户头像地址
    private String avatar;
    //用户昵称
    private String nickName;
    private String uid;

    /**
     * When Realm creates a managed proxy, this branch lets it bind its object context first. An
     * unmanaged instance skips the branch.
     */
    public TabiRemoteUserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public String getNickName() {
        return realmGet$nickName();
    }

    /**
     * uid is a String here, while the detail and info models hold it as a Long.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setNickName(String nickName) {
        realmSet$nickName(nickName);
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    /**
     * These accessors are the plain-field versions. A managed Realm proxy overrides them, which is
     * why the public getters above call them instead of reading fields directly.
     */
    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
