/*
 * Plain data record for one diamond transaction: category, amount, direction, finish time, title
 * and a next-page marker. Every field can be read, but only the amount and the title have setters
 * here.
 */
package com.chat.base.tabi.tbean.user;

import java.util.Map;

public class TabiDiamondFlow {

    /**
     * Static, so one map is shared by every instance. This class never assigns it, so it stays
     * null until some other code sets it.
     */
    public static Map<String, String> cateMap;

    private String categoryId;

    /**
     * Integer wrapper, so it may be null. Unboxing a null into an int throws NullPointerException.
     */
    private Integer diamond;    //金额

    private Integer direction;

    private Long finishedTime;  //完成时间

    private Long pageId;        //下一页标识

    private String title;       //交易描述

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public Integer getDirection() {
        return direction;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
