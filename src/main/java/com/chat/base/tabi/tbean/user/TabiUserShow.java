/*
 * Plain data record for one entry in a user list: profile fields plus a paging marker, a
 * per-minute charge, a country icon and a role. Profile fields have getters and setters. pageId
 * and chargePerMin can only be read, and intro has a getter but no setter.
 */
package com.chat.base.tabi.tbean.user;

/**
 * 主播列表响应
 */
public class TabiUserShow {
    /**
     * Public, static and not final, so any code can change this value, and every reader of the
     * class sees the change.
     */
    public static int GRID_NUM = 2;

    private Integer age;
    private String avatar;
    private Long balance;
    private String countryCode;
    private Integer followed;
    private Integer gender;
    private String nickName;
    private Integer online;
    private String region;
    private Long uid;
    private String intro;
    /**
     * Paging marker carried per entry, read through getPageId. It has no setter.
     */
    private Long pageId;//分页使用

    /**
     * Integer wrapper, so a missing charge is null. Unboxing it into an int throws
     * NullPointerException.
     */
    private Integer chargePerMin;
    private String countryIcon;
    private Integer role;//角色

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getRegion() {
        return region;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
