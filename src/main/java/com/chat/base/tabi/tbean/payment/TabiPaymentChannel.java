/*
 * Describes one payment channel with its id, name, method code, icon, prices, bonus, promotion and
 * product list. CHANNEL_GOOGLE and CHANNEL_PAYSSION give two named channel id strings.
 */
package com.chat.base.tabi.tbean.payment;

import java.util.List;

public class TabiPaymentChannel {
  public static final String CHANNEL_GOOGLE = "google";
  public static final String CHANNEL_PAYSSION = "payssion";

  private Integer bonus;
  private String channelId;
  private String currency;
  /**
   * currentPrice is a Long while localPrice is a String; the two are held side by side and nothing
   * here converts one into the other.
   */
  private Long currentPrice;
  private String iconUrl;
  private String localPrice;
  private String methodCode;
  private String name;
  /**
   * productInfo and promotion have no accessor in this class.
   */
  private List<TabiProductInfo> productInfo;
  private String promotion;

  public Integer getBonus() {
    return bonus;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getCurrency() {
    return currency;
  }

  public Long getCurrentPrice() {
    return currentPrice;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getLocalPrice() {
    return localPrice;
  }

  public String getMethodCode() {
    return methodCode;
  }

  public String getName() {
    return name;
  }

  public void setBonus(Integer bonus) {
    this.bonus = bonus;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setLocalPrice(String localPrice) {
    this.localPrice = localPrice;
  }

  public void setName(String name) {
    this.name = name;
  }
}
