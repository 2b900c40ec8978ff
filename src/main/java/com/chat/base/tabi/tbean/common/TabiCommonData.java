/*
 * Groups several pieces of app data in one object: country info, the user profile, the gift list,
 * home banners, billing product info and app parameters. Only userInfo can be replaced afterwards
 * through its setter; the other parts are read-only here. Any part may be null if never filled.
 * The list getters return the stored list itself, so changes made through them alter this object.
 */
package com.chat.base.tabi.tbean.common;

import com.chat.base.tabi.tbean.base.TabiBasicData;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.chat.base.tabi.tbean.user.TabiBannerItem;
import com.chat.base.tabi.tbean.user.TabiUserInfo;

import java.util.List;

public class TabiCommonData {


    /**
     * 地区
     */
    private TabiCountryInfoMd countryInfo;

    /**
     * 用户资料
     */
    private TabiUserInfo userInfo;

    /**
     * 礼物信息
     */
    private List<TabiGiftResource> gifts;

    /**
     * 首页banner
     */
    private List<TabiBannerItem> banners;

    /**
     * 计费规则
     */
    private TabiProductInfoVo productInfo;
    /**
     * APP参数
     */
    private TabiBasicData basicData;


    public List<TabiBannerItem> getBanners() {
        return banners;
    }

    public TabiBasicData getBasicData() {
        return basicData;
    }

    public TabiCountryInfoMd getCountryInfo() {
        return countryInfo;
    }

    public List<TabiGiftResource> getGifts() {
        return gifts;
    }

    public TabiProductInfoVo getProductInfo() {
        return productInfo;
    }

    public TabiUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TabiUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
