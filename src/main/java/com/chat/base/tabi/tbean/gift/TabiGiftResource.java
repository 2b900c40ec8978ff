/*
 * Describes one gift: its id, name, icon and resource URLs, remark and diamond price. Only name
 * and diamond can be set. diamond is a boxed Integer, so getDiamond may return null, and unboxing
 * that null throws NullPointerException.
 */
package com.chat.base.tabi.tbean.gift;

public class TabiGiftResource  {

    private String giftId;
    private String name;
    private String iconUrl;
    private String resUrl;
    private String remark;
    private Integer diamond;

    public Integer getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setName(String name) {
        this.name = name;
    }
}
