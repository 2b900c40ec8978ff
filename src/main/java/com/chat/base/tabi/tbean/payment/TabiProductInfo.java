/*
 * Describes one purchasable product, the element type of both the diamonds and vipMembers lists in
 * TabiProductInfoVo, with prices, bonus, diamond count, VIP days, titles, icon, promotion and a
 * payment success tip. Most fields are boxed and start null, while paySuccessfulTips starts as an
 * empty string. toString prints all fourteen fields for logging or inspection.
 */
package com.chat.base.tabi.tbean.payment;

public class TabiProductInfo {
  private Integer bonus;
  private String currency;
  /**
   * currentPrice is a Long and localPrice a String; both are kept side by side and nothing here
   * converts between them.
   */
  private Long currentPrice;
  private Integer diamond;
  private String iconUrl;
  private String localPrice;
  private String productId;
  private String promotion;
  private String shortTitle;
  private String subTitle;
  private String title;
  private Integer type;
  /**
   * vipDays and iconUrl have getters but no setters in this class.
   */
  private Integer vipDays;
  /**
   * Starts as an empty string rather than null, so getPaySuccessfulTips returns non-null unless
   * setPaySuccessfulTips(null) is called.
   */
  private String paySuccessfulTips = "";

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

  public String getIconUrl() {
    return iconUrl;
  }

  public String getLocalPrice() {
    return localPrice;
  }

  public String getPaySuccessfulTips() {
    return paySuccessfulTips;
  }

  public String getProductId() {
    return productId;
  }

  public String getPromotion() {
    return promotion;
  }

  public String getShortTitle() {
    return shortTitle;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getTitle() {
    return title;
  }

  public Integer getType() {
    return type;
  }

  public Integer getVipDays() {
    return vipDays;
  }

  public void setBonus(Integer bonus) {
    this.bonus = bonus;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setCurrentPrice(Long currentPrice) {
    this.currentPrice = currentPrice;
  }

  public void setDiamond(Integer diamond) {
    this.diamond = diamond;
  }

  public void setLocalPrice(String localPrice) {
    this.localPrice = localPrice;
  }

  public void setPaySuccessfulTips(String paySuccessfulTips) {
    this.paySuccessfulTips = paySuccessfulTips;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setPromotion(String promotion) {
    this.promotion = promotion;
  }

  public void setShortTitle(String shortTitle) {
    this.shortTitle = shortTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes and boxed numbers are not, so nulls print differently.
    // With title "Gold" and bonus unset, the output contains title='Gold' and bonus=null, while an
    // unset title would show as title='null'.
    return "TabiProductInfo{paySuccessfulTips='"
        + paySuccessfulTips
        + '\''
        + ", vipDays="
        + vipDays
        + ", productId='"
        + productId
        + '\''
        + ", iconUrl='"
        + iconUrl
        + '\''
        + ", bonus="
        + bonus
        + ", promotion='"
        + promotion
        + '\''
        + ", title='"
        + title
        + '\''
        + ", type="
        + type
        + ", localPrice='"
        + localPrice
        + '\''
        + ", shortTitle='"
        + shortTitle
        + '\''
        + ", diamond="
        + diamond
        + ", currentPrice="
        + currentPrice
        + ", subTitle='"
        + subTitle
        + '\''
        + ", currency='"
        + currency
        + '\''
        + '}';
  }
}
