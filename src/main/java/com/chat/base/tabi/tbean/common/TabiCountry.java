/*
 * Holds a country's name, icon URL and local name.
 */
package com.chat.base.tabi.tbean.common;

public class TabiCountry {

    private String name;
    private String LocalName;

    private String iconUrl;

    /**
     * Leaves LocalName null, so it must be set separately through setLocalName. The no-argument
     * constructor leaves all three fields null, and iconUrl has no setter.
     */
    public TabiCountry(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    public TabiCountry() {

    }

    public void setLocalName(String localName) {
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
