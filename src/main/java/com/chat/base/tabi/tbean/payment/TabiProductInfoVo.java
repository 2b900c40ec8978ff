/*
 * Groups two TabiProductInfo lists, diamonds and vipMembers, with a recmdProductId string. Getters
 * return the stored references directly, so changes made to a returned list show up in this
 * object.
 */
package com.chat.base.tabi.tbean.payment;

import java.util.List;

public class TabiProductInfoVo {
  private List<TabiProductInfo> diamonds;
  private String recmdProductId;
  private List<TabiProductInfo> vipMembers;

  public List<TabiProductInfo> getDiamonds() {
    return diamonds;
  }

  public String getRecmdProductId() {
    return recmdProductId;
  }

  public List<TabiProductInfo> getVipMembers() {
    return vipMembers;
  }

  public void setDiamonds(List<TabiProductInfo> diamonds) {
    this.diamonds = diamonds;
  }

  public void setRecmdProductId(String recmdProductId) {
    this.recmdProductId = recmdProductId;
  }

  public void setVipMembers(List<TabiProductInfo> vipMembers) {
    this.vipMembers = vipMembers;
  }
}
