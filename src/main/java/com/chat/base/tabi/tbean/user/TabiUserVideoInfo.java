/*
 * Realm model for one video: cover URL, video URL, width and height. Getters and the two size
 * setters go through realmGet$/realmSet$, so a managed Realm proxy can read and write the
 * database. The two URLs have no public setter and change only through realmSet$coverUrl and
 * realmSet$videoUrl.
 */
package com.chat.base.tabi.tbean.user;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_user_TabiUserVideoInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiUserVideoInfo extends RealmObject implements com_chat_base_tabi_tbean_user_TabiUserVideoInfoRealmProxyInterface {
    //封面
    private String coverUrl;
    //	高度
    private int height;
    //视频地址
    private String videoUrl;
    //	宽度
    private int width;

    /**
     * A Realm proxy subclass passes this check and injects its object context. Plain instances
     * keep values in the fields.
     */
    public TabiUserVideoInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCoverUrl() {
        return realmGet$coverUrl();
    }

    public int getHeight() {
        return realmGet$height();
    }

    public String getVideoUrl() {
        return realmGet$videoUrl();
    }

    public int getWidth() {
        return realmGet$width();
    }

    /**
     * Calls realmSet$height rather than assigning the field, so on a managed object the write
     * reaches Realm, inside a write transaction.
     */
    public void setHeight(int height) {
        this.realmSet$height(height);
    }

    public void setWidth(int width) {
        this.realmSet$width(width);
    }

    /**
     * Plain-field accessors. Realm's managed subclass overrides them to read and write the
     * database row.
     */
    @Override
    public String realmGet$coverUrl() {
        return coverUrl;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$videoUrl() {
        return videoUrl;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$coverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
