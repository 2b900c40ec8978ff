/*
 * Realm model for the signed-in user's account data: profile fields, balance, role, total cost,
 * VIP expiry and VIP flag. Public getters and setters go through the realmGet$/realmSet$
 * accessors, so a managed Realm proxy can serve them from the database. Some fields can only be
 * written through realmSet$: country, role, totalCost, vipExpiredDate and vipMember have no public
 * setter. country also has no public getter.
 */
package com.chat.base.tabi.tbean.user;

import app.tabi.data.TabiUserInfoAccessors;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class TabiUserInfo extends RealmObject implements TabiUserInfoAccessors {

    //用户年龄
    private Integer age;
    //用户头像
    private String avatar;
    //余额
    private Long balance;
    //地区
    private String country;
    //性别
    private Integer gender;
    //用户昵称
    private String nickName;
    //是否在线
    private Integer online;
    //总地址
    private String region;
    //用户角色
    private Integer role;
    /**
     * Primitive long, so an unset value is 0, not null, unlike the Long fields around it.
     */
    private long totalCost;
    private Long uid;
    //	VIP结束日期
    private Long vipExpiredDate;
    /**
     * Primitive boolean, so it defaults to false when never written.
     */
    private boolean vipMember;

    /**
     * Realm's proxy subclass passes the instanceof test and injects its object context. Unmanaged
     * instances keep values in the plain fields.
     */
    public TabiUserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getAge() {
        return realmGet$age();
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public Long getBalance() {
        return realmGet$balance();
    }

    public Integer getGender() {
        return realmGet$gender();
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

    public Integer getRole() {
        return realmGet$role();
    }

    /**
     * Returns a primitive long, so callers never see null. There is no public setter, so the value
     * changes only through realmSet$totalCost.
     */
    public long getTotalCost() {
        return realmGet$totalCost();
    }

    public Long getUid() {
        return realmGet$uid();
    }

    /**
     * May be null, since the field is a Long wrapper. Only realmSet$vipExpiredDate can change it.
     */
    public Long getVipExpiredDate() {
        return realmGet$vipExpiredDate();
    }

    public boolean getVipMember() {
        return realmGet$vipMember();
    }

    public void setAge(Integer age) {
        realmSet$age(age);
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public void setBalance(Long balance) {
        realmSet$balance(balance);
    }

    public void setGender(Integer gender) {
        realmSet$gender(gender);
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

    @Override
    public Integer realmGet$age() {
        return age;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public Long realmGet$balance() {
        return balance;
    }

    /**
     * country is reachable only through this accessor pair; no getCountry or setCountry wraps it.
     */
    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public Integer realmGet$gender() {
        return gender;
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
    public Integer realmGet$role() {
        return role;
    }

    @Override
    public long realmGet$totalCost() {
        return totalCost;
    }

    @Override
    public Long realmGet$uid() {
        return uid;
    }

    @Override
    public Long realmGet$vipExpiredDate() {
        return vipExpiredDate;
    }

    @Override
    public boolean realmGet$vipMember() {
        return vipMember;
    }

    /**
     * On a managed Realm proxy these setters are overridden to write the database, which Realm
     * allows only inside a write transaction.
     */
    @Override
    public void realmSet$age(Integer age) {
        this.age = age;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$balance(Long balance) {
        this.balance = balance;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$gender(Integer gender) {
        this.gender = gender;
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
    public void realmSet$role(Integer role) {
        this.role = role;
    }

    @Override
    public void realmSet$totalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    @Override
    public void realmSet$uid(Long uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$vipExpiredDate(Long vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    @Override
    public void realmSet$vipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }
}
