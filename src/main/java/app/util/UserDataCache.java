/*
 * Keeps user, country, product, gift, banner and basic data in memory, loading each item from
 * BlackListStore the first time its getter finds the field null. Each setter writes a non-null
 * value through to BlackListStore and then stores it in memory, which keeps the two in step; the
 * balance helpers change the user info and save it back through this path. Defaults cover a
 * missing access token, country or app version, and extras is a free-form map for concurrent use
 * by callers.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.chat.base.tabi.tbean.base.TabiBasicData;
import com.chat.base.tabi.tbean.common.TabiCountryInfoMd;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.chat.base.tabi.tbean.user.TabiAuthToken;
import com.chat.base.tabi.tbean.user.TabiBannerItem;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserDataCache {

  public static class InstanceHolder {
    public static final UserDataCache instance = new UserDataCache();

    public static UserDataCache getInstance() {
      return InstanceHolder.instance;
    }
  }

  public static UserDataCache getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Filled by loadAppVersion; getAppVersion answers "1.0.0" while this is null or empty.
   */
  public String appVersion;

  public TabiUserShowResult userShowResult;

  public List<TabiGiftResource>  giftResources;

  public TabiBasicData basicData;

  public TabiUserInfo userInfo;

  public List<TabiBannerItem> bannerItems;

  public TabiProductInfoVo productInfo;

  public TabiCountryInfoMd countryInfo;

  /**
   * Because this is a ConcurrentHashMap, concurrent readers and writers need no lock, but it
   * rejects null keys and values.
   */
  public final Map<String, Object> extras = new ConcurrentHashMap<String, Object>();

  public UserDataCache() {}

  /**
   * @return the access token, or "" if there is none
   */
  public String getAccessToken() {
    // The token is read from TokenStore on every call instead of being cached here, so a new token
    // is seen at once.
    TabiAuthToken token = TokenStore.loadAuthToken();
    if (token == null) {
      return "";
    }
    return (TextUtils.isEmpty(token.getAccessToken())) ? "" : token.getAccessToken();
  }

  public String getCountry() {
    // Falls back to "ALL" only when no country info is held in memory or in BlackListStore.
    return getCountryInfo() != null ? getCountryInfo().getCountry() : "ALL";
  }

  public String getAppVersion() {
    return TextUtils.isEmpty(appVersion) ? "1.0.0" : appVersion;
  }

  public TabiBasicData getBasicData() {
    // If BlackListStore returns null the field stays null, so the next call tries the store again.
    if (basicData == null) {
      basicData = BlackListStore.loadBasicData();
    }
    return basicData;
  }

  public TabiCountryInfoMd getCountryInfo() {
    if (countryInfo == null) {
      countryInfo = BlackListStore.loadCountryInfo();
    }
    return countryInfo;
  }

  public List<TabiGiftResource> getGiftResources() {
    if (giftResources == null) {
      giftResources = BlackListStore.loadGiftResources();
    }
    return giftResources;
  }

  public TabiUserShowResult getUserShowResult() {
    if (userShowResult == null) {
      userShowResult = BlackListStore.loadUserShowResult();
    }
    return userShowResult;
  }

  /**
   * @return the productInfo
   */
  public TabiProductInfoVo getProductInfo() {
    if (productInfo == null) {
      productInfo = BlackListStore.loadProductInfo();
    }
    return productInfo;
  }

  public int getRole() {
    // Needs user info to be available in memory or in BlackListStore.
    return getUserInfo().getRole();
  }

  public TabiUserInfo getUserInfo() {
    if (userInfo == null) {
      userInfo = BlackListStore.loadUserInfo();
    }
    return userInfo;
  }

  /**
   * @return the bannerItems
   */
  public List<TabiBannerItem> getBannerItems() {
    if (bannerItems == null) {
      bannerItems = BlackListStore.loadBannerItems();
    }
    return bannerItems;
  }

  public Map<String, Object> getExtras() {
    return extras;
  }

  /**
   * @param tabiBasicData the basicData to set
   */
  public void setBasicData(TabiBasicData tabiBasicData) {
    if (tabiBasicData != null) {
      BlackListStore.saveBasicData(tabiBasicData);
    }
    // A null argument is not saved but still clears the in-memory copy, so the next getBasicData
    // reloads the last stored value; the other setters work the same way.
    basicData = tabiBasicData;
  }

  /**
   * @param tabiCountryInfoMd the countryInfo to set
   */
  public void setCountryInfo(TabiCountryInfoMd tabiCountryInfoMd) {
    if (tabiCountryInfoMd != null) {
      BlackListStore.saveCountryInfo(tabiCountryInfoMd);
    }
    countryInfo = tabiCountryInfoMd;
  }

  /**
   * @param listGiftResources the giftResources to set
   */
  public void setGiftResources(List<TabiGiftResource> listGiftResources) {
    if (listGiftResources != null) {
      BlackListStore.saveGiftResources(listGiftResources);
    }
    giftResources = listGiftResources;
  }

  /**
   * @param tabiUserShowResult the userShowResult to set
   */
  public void setUserShowResult(TabiUserShowResult tabiUserShowResult) {
    if (tabiUserShowResult != null) {
      BlackListStore.saveUserShowResult(tabiUserShowResult);
    }
    userShowResult = tabiUserShowResult;
  }

  /**
   * @param tabiProductInfoVo the productInfo to set
   */
  public void setProductInfo(TabiProductInfoVo tabiProductInfoVo) {
    if (tabiProductInfoVo != null) {
      BlackListStore.saveProductInfo(tabiProductInfoVo);
    }
    productInfo = tabiProductInfoVo;
  }

  /**
   * @param tabiUserInfo the userInfo to set
   */
  public void setUserInfo(TabiUserInfo tabiUserInfo) {
    if (tabiUserInfo != null) {
      BlackListStore.saveUserInfo(tabiUserInfo);
    }
    userInfo = tabiUserInfo;
  }


  /**
   * @param listBannerItems the bannerItems to set
   */
  public void setBannerItems(List<TabiBannerItem> listBannerItems) {
    if (listBannerItems != null) {
      BlackListStore.saveBannerItems(listBannerItems);
    }
    this.bannerItems = listBannerItems;
  }

  /**
   * increase balance
   */
  public synchronized long addBalance(long value) {
    // Synchronized together with deductBalance so that two balance updates cannot interleave
    // between the read and the write; for example, two +10 calls on 100 end at 120.
    TabiUserInfo userInfo = getUserInfo();
    userInfo.setBalance(userInfo.getBalance() + value);
    // sync memory to backing store after each update of balance
    setUserInfo(userInfo);
    return userInfo.getBalance();
  }

  /**
   * deduct balance
   */
  public synchronized long deductBalance(long value) {
    TabiUserInfo userInfo = getUserInfo();
    // The result is clamped at zero: a balance of 30 with 50 deducted becomes 0, not -20.
    userInfo.setBalance(Math.max(userInfo.getBalance() - value, 0L));
    // sync memory to backing store after each update of balance
    setUserInfo(userInfo);
    return userInfo.getBalance();
  }

  /**
   * @param taiContext
   */
  public void loadAppVersion(Context taiContext) {
    // The default is set before the lookup, so a failed lookup or an empty version name leaves it
    // in place.
    appVersion = "1.0.0";
    try {
      String versionName = taiContext.getPackageManager()
        .getPackageInfo(taiContext.getPackageName(), 0).versionName;
      if (versionName != null && versionName.length() > 0) {
        appVersion = versionName;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public boolean isVip() {
    TabiUserInfo userInfo = getUserInfo();
    // Returns false when no user info can be loaded.
    return (userInfo != null && userInfo.getVipMember());
  }

}
