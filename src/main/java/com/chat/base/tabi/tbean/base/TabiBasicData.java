/*
 * Stores a set of configuration values as one Realm record: a group of string settings, a nullable
 * server time and a review-mode flag. Each public getter and setter goes through the matching
 * realmGet$ or realmSet$ method instead of touching the field. When the object is a Realm-managed
 * proxy, the proxy's overrides of those methods read and write the database. On a plain unmanaged
 * instance, the versions in this class just read and write the fields.
 */
package com.chat.base.tabi.tbean.base;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_base_TabiBasicDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The proxy interface requires one realmGet$ and realmSet$ pair for each stored field, so a new
 * field needs its own pair here as well as a public getter and setter.
 */
public class TabiBasicData extends RealmObject implements com_chat_base_tabi_tbean_base_TabiBasicDataRealmProxyInterface {
    private String agoraAppId;
    private String rongAppKey;
    private String agoraRtmToken;
    private String aiHelpInfo;
    private String versionName;
    /**
     * Boxed Long, so it can be null when unset. getServerTime then returns null rather than 0, and
     * a caller that unboxes it must check first.
     */
    private Long serverTime;

    private String ossEndpoint;
    private String ossBucketName;
    private String rongCloudToken;

    private String imageDomain;
    /**
     * Primitive boolean, so an unset record reads as false.
     */
    private boolean appReviewMode;
    private String adAppKey;
    private String dontDisturbMode;

    /**
     * Realm needs a public no-argument constructor. When the instance is Realm's proxy subclass,
     * injecting the object context ties it to its Realm before any accessor runs.
     */
    public TabiBasicData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters call the realmGet$ methods rather than returning fields, so a managed proxy's
     * overrides are used. Reading the field directly on a managed object would not see the stored
     * value.
     */
    public String getAdAppKey() {
        return realmGet$adAppKey();
    }

    public String getAgoraAppId() {
        return realmGet$agoraAppId();
    }

    public String getAgoraRtmToken() {
        return realmGet$agoraRtmToken();
    }

    public String getAiHelpInfo() {
        return realmGet$aiHelpInfo();
    }

    public String getDontDisturbMode() {
        return realmGet$dontDisturbMode();
    }

    public String getImageDomain() {
        return realmGet$imageDomain();
    }

    public String getOssBucketName() {
        return realmGet$ossBucketName();
    }

    public String getOssEndpoint() {
        return realmGet$ossEndpoint();
    }

    public String getRongAppKey() {
        return realmGet$rongAppKey();
    }

    public String getRongCloudToken() {
        return realmGet$rongCloudToken();
    }

    public Long getServerTime() {
        return realmGet$serverTime();
    }

    public String getVersionName() {
        return realmGet$versionName();
    }

    public boolean isAppReviewMode() {
        return realmGet$appReviewMode();
    }

    /**
     * Setters go through realmSet$ the same way. On a managed object, Realm accepts writes only
     * inside a write transaction, while an unmanaged instance can be set freely before it is
     * copied into Realm.
     */
    public void setAdAppKey(String adAppKey) {
        realmSet$adAppKey(adAppKey);
    }

    public void setAgoraAppId(String agoraAppId) {
        realmSet$agoraAppId(agoraAppId);
    }

    public void setAgoraRtmToken(String agoraRtmToken) {
        realmSet$agoraRtmToken(agoraRtmToken);
    }

    public void setAiHelpInfo(String aiHelpInfo) {
        realmSet$aiHelpInfo(aiHelpInfo);
    }

    public void setAppReviewMode(boolean appReviewMode) {
        realmSet$appReviewMode(appReviewMode);
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        realmSet$dontDisturbMode(dontDisturbMode);
    }

    public void setImageDomain(String imageDomain) {
        realmSet$imageDomain(imageDomain);
    }

    public void setOssBucketName(String ossBucketName) {
        realmSet$ossBucketName(ossBucketName);
    }

    public void setOssEndpoint(String ossEndpoint) {
        realmSet$ossEndpoint(ossEndpoint);
    }

    public void setRongAppKey(String rongAppKey) {
        realmSet$rongAppKey(rongAppKey);
    }

    public void setRongCloudToken(String rongCloudToken) {
        realmSet$rongCloudToken(rongCloudToken);
    }

    public void setServerTime(Long serverTime) {
        realmSet$serverTime(serverTime);
    }

    public void setVersionName(String versionName) {
        realmSet$versionName(versionName);
    }

    /**
     * These base bodies serve unmanaged instances; a proxy subclass overrides each one to read
     * from the database instead.
     */
    @Override
    public String realmGet$adAppKey() {
        return adAppKey;
    }

    @Override
    public String realmGet$agoraAppId() {
        return agoraAppId;
    }

    @Override
    public String realmGet$agoraRtmToken() {
        return agoraRtmToken;
    }

    @Override
    public String realmGet$aiHelpInfo() {
        return aiHelpInfo;
    }

    @Override
    public boolean realmGet$appReviewMode() {
        return appReviewMode;
    }

    @Override
    public String realmGet$dontDisturbMode() {
        return dontDisturbMode;
    }

    @Override
    public String realmGet$imageDomain() {
        return imageDomain;
    }

    @Override
    public String realmGet$ossBucketName() {
        return ossBucketName;
    }

    @Override
    public String realmGet$ossEndpoint() {
        return ossEndpoint;
    }

    @Override
    public String realmGet$rongAppKey() {
        return rongAppKey;
    }

    @Override
    public String realmGet$rongCloudToken() {
        return rongCloudToken;
    }

    @Override
    public Long realmGet$serverTime() {
        return serverTime;
    }

    @Override
    public String realmGet$versionName() {
        return versionName;
    }

    /**
     * On an unmanaged instance these only change the field; nothing is saved until the object is
     * handed to Realm, for example through copyToRealm.
     */
    @Override
    public void realmSet$adAppKey(String adAppKey) {
        this.adAppKey = adAppKey;
    }

    @Override
    public void realmSet$agoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    @Override
    public void realmSet$agoraRtmToken(String agoraRtmToken) {
        this.agoraRtmToken = agoraRtmToken;
    }

    @Override
    public void realmSet$aiHelpInfo(String aiHelpInfo) {
        this.aiHelpInfo = aiHelpInfo;
    }

    @Override
    public void realmSet$appReviewMode(boolean appReviewMode) {
        this.appReviewMode = appReviewMode;
    }

    @Override
    public void realmSet$dontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    @Override
    public void realmSet$imageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    @Override
    public void realmSet$ossBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    @Override
    public void realmSet$ossEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    @Override
    public void realmSet$rongAppKey(String rongAppKey) {
        this.rongAppKey = rongAppKey;
    }

    @Override
    public void realmSet$rongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    /**
     * Accepts null, matching the boxed field type.
     */
    @Override
    public void realmSet$serverTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public void realmSet$versionName(String versionName) {
        this.versionName = versionName;
    }
}
