/*
 * Realm model for a user's profile details: age, country code and icon, fan count, follow state,
 * gender, intro, nickname, online flag, region and a Long uid. Public getters and setters all
 * delegate to the realmGet$/realmSet$ accessors. On an unmanaged instance these read and write the
 * fields. On a managed Realm proxy the overrides read and write the database row instead. toString
 * also goes through the accessors, so it prints the stored values in both cases.
 */
package com.chat.base.tabi.tbean.user;

import io.realm.RealmObject;
import io.realm.com_chat_base_tabi_tbean_user_TabiUserDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TabiUserDetail extends RealmObject implements com_chat_base_tabi_tbean_user_TabiUserDetailRealmProxyInterface {

    //年龄
    private Integer age;
    //国家编码
    private String countryCode;
    /**
     * No comment text is attached to this field, unlike its neighbours. It is stored and read like
     * the other strings.
     */
    private String countryIcon;
    //粉丝总量
    private Long fansNumber;
    //粉丝关注
    private Integer followed;
    //性别
    private Integer gender;
    //简介
    private String intro;
    //昵称
    private String nickName;
    //是否在线
    private Integer online;
    //城市
    private String region;
    /**
     * Long wrapper rather than a primitive long, so an unset uid is null, not 0.
     */
    private Long uid;

    /**
     * The proxy branch runs only for Realm's subclass, which must have its context injected before
     * the accessors touch the database. Plain new objects store values in the fields.
     */
    public TabiUserDetail() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each getter calls realmGet$ instead of returning the field. A managed proxy overrides
     * realmGet$, so reading the field directly would miss the stored value.
     */
    public Integer getAge() {
        return realmGet$age();
    }

    public String getCountryCode() {
        return realmGet$countryCode();
    }

    public String getCountryIcon() {
        return realmGet$countryIcon();
    }

    public Long getFansNumber() {
        return realmGet$fansNumber();
    }

    public Integer getFollowed() {
        return realmGet$followed();
    }

    public Integer getGender() {
        return realmGet$gender();
    }

    public String getIntro() {
        return realmGet$intro();
    }

    public String getNickName() {
        return realmGet$nickName();
    }

    public Integer getOnline() {
        return realmGet$online();
    }

    public String getRegion() {
        return realmGet$region();
    }

    public Long getUid() {
        return realmGet$uid();
    }

    /**
     * Setters likewise call realmSet$. On a managed object this writes to Realm, which Realm only
     * accepts inside a write transaction.
     */
    public void setAge(Integer age) {
        realmSet$age(age);
    }

    public void setCountryCode(String countryCode) {
        realmSet$countryCode(countryCode);
    }

    public void setCountryIcon(String countryIcon) {
        realmSet$countryIcon(countryIcon);
    }

    public void setFansNumber(Long fansNumber) {
        realmSet$fansNumber(fansNumber);
    }

    public void setFollowed(Integer followed) {
        realmSet$followed(followed);
    }

    public void setGender(Integer gender) {
        realmSet$gender(gender);
    }

    public void setIntro(String intro) {
        realmSet$intro(intro);
    }

    public void setNickName(String nickName) {
        realmSet$nickName(nickName);
    }

    public void setOnline(Integer online) {
        realmSet$online(online);
    }

    public void setRegion(String region) {
        realmSet$region(region);
    }

    public void setUid(Long uid) {
        realmSet$uid(uid);
    }

    /**
     * Built from the realmGet$ accessors, so on a managed proxy it shows database values. A null
     * field prints as null, and strings are wrapped in single quotes: for example uid=7,
     * nickName='a'.
     */
    @Override
    public String toString() {
        return "TabiUserDetail{" +
                "uid=" + realmGet$uid() +
                ", nickName='" + realmGet$nickName() + '\'' +
                ", region='" + realmGet$region() + '\'' +
                ", countryCode='" + realmGet$countryCode() + '\'' +
                ", followed=" + realmGet$followed() +
                ", gender=" + realmGet$gender() +
                ", countryIcon='" + realmGet$countryIcon() + '\'' +
                ", intro='" + realmGet$intro() + '\'' +
                ", age=" + realmGet$age() +
                ", fansNumber=" + realmGet$fansNumber() +
                ", online=" + realmGet$online() +
                '}';
    }

    /**
     * Plain-field accessors that satisfy the Realm proxy interface. Realm's managed subclass
     * replaces them with database reads and writes.
     */
    @Override
    public Integer realmGet$age() {
        return age;
    }

    @Override
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public String realmGet$countryIcon() {
        return countryIcon;
    }

    @Override
    public Long realmGet$fansNumber() {
        return fansNumber;
    }

    @Override
    public Integer realmGet$followed() {
        return followed;
    }

    @Override
    public Integer realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$intro() {
        return intro;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public Integer realmGet$online() {
        return online;
    }

    @Override
    public String realmGet$region() {
        return region;
    }

    @Override
    public Long realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$age(Integer age) {
        this.age = age;
    }

    @Override
    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void realmSet$countryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    @Override
    public void realmSet$fansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    @Override
    public void realmSet$followed(Integer followed) {
        this.followed = followed;
    }

    @Override
    public void realmSet$gender(Integer gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$intro(String intro) {
        this.intro = intro;
    }

    @Override
    public void realmSet$nickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void realmSet$online(Integer online) {
        this.online = online;
    }

    @Override
    public void realmSet$region(String region) {
        this.region = region;
    }

    @Override
    public void realmSet$uid(Long uid) {
        this.uid = uid;
    }
}
