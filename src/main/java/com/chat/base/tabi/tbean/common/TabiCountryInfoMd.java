/*
 * Describes the current country (short code, icon URL and region) and a list of TabiCountry
 * choices. Only region can be changed after the object is filled, and countries is null when
 * absent.
 */
package com.chat.base.tabi.tbean.common;

import java.util.List;

public class TabiCountryInfoMd{


    /**
     * 国家简写
     */
    private String country;


    /**
     * 国家icon
     */
    private String iconUrl;

    /**
     * 国家
     */
    private String region;


    private List<TabiCountry> countries;

    public List<TabiCountry> getCountries() {
        return countries;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
