/*
 * Data record for a recharge offer: product id, title, price with currency, diamond amount, bonus
 * and promotion text. The title is the only field with a setter.
 */
package com.chat.base.tabi.tbean.user;

public class TabiFirstRecharge {

    private Integer bonus;
    private String currency;
    /**
     * Long wrapper, so a missing price is null. Unboxing it into a long throws
     * NullPointerException.
     */
    private Long currentPrice;
    private Integer diamond;
    private String productId;
    private String promotion;
    private String title;

    public Integer getBonus() {
        return bonus;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
