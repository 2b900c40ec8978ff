/*
 * Keeps each entry as one JSON string under its own key in the private preferences file
 * PREFS_NAME. load parses an entry with Gson into the requested type, and save serializes it back
 * with apply, so the in-memory value changes at once and the disk write follows. List entries are
 * never edited in place: each change reads the whole list, alters that copy and saves all of it
 * again. The black list, pending orders and pending receipts are read through loadList, so a
 * missing key gives an empty list that can be changed; the other loaders return null when nothing
 * was saved.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.base.TabiBasicData;
import com.chat.base.tabi.tbean.black.TabiRelamBlackUserInfo;
import com.chat.base.tabi.tbean.common.TabiCountryInfoMd;
import com.chat.base.tabi.tbean.gift.TabiGiftResource;
import com.chat.base.tabi.tbean.params.TabiGlReceiptParams;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.payment.TabiProductInfoVo;
import com.chat.base.tabi.tbean.user.TabiBannerItem;
import com.chat.base.tabi.tbean.user.TabiRemoteUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserInfo;
import com.chat.base.tabi.tbean.user.TabiUserShowResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The app's local store: the user and app data, the black list, the chat peers met in calls,
 * and the Google orders and receipts not yet reported. Each entry is kept as JSON in
 * SharedPreferences, so it outlives the process.
 */
public final class BlackListStore {

  public static final String PREFS_NAME = "tabi_store";

  /**
   * Opened from the application context on each call; Android hands back the same preferences
   * object for the same name, so reads see earlier apply writes at once.
   */
  private static SharedPreferences prefs() {
    return TabiApplication.taiContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Returns null when the key was never saved; type may be a parameterized type, so Gson can build
   * typed list items.
   */
  private static <T> T load(String key, Type type) {
    String json = prefs().getString(key, null);
    return json == null ? null : GsonHelper.getGson().<T>fromJson(json, type);
  }

  private static void save(String key, Object value) {
    prefs().edit().putString(key, GsonHelper.getInstance().toJson(value)).apply();
  }

  /**
   * TypeToken.getParameterized(List.class, itemClass) yields List<itemClass>, so items come back
   * as that class rather than as generic maps; a key never written gives a fresh empty ArrayList
   * that callers may add to and save.
   */
  private static <T> List<T> loadList(String key, Class<T> itemClass) {
    List<T> list = load(key, TypeToken.getParameterized(List.class, itemClass).getType());
    return list == null ? new ArrayList<T>() : list;
  }

  public static TabiUserInfo loadUserInfo() {
    return load("user_info", TabiUserInfo.class);
  }

  public static TabiUserInfo getUserInfo() {
    return loadUserInfo();
  }

  public static void saveUserInfo(TabiUserInfo userInfo) {
    save("user_info", userInfo);
  }

  public static TabiBasicData loadBasicData() {
    return load("basic_data", TabiBasicData.class);
  }

  public static void saveBasicData(TabiBasicData basicData) {
    save("basic_data", basicData);
  }

  public static TabiCountryInfoMd loadCountryInfo() {
    return load("country_info", TabiCountryInfoMd.class);
  }

  public static void saveCountryInfo(TabiCountryInfoMd countryInfo) {
    save("country_info", countryInfo);
  }

  /**
   * Unlike the loadList-based getters, this returns null when no gift list was stored;
   * loadBannerItems behaves the same way.
   */
  public static List<TabiGiftResource> loadGiftResources() {
    return load("gift_resources", TypeToken.getParameterized(List.class, TabiGiftResource.class).getType());
  }

  public static void saveGiftResources(List<TabiGiftResource> giftResources) {
    save("gift_resources", giftResources);
  }

  public static TabiUserShowResult loadUserShowResult() {
    return load("user_show_result", TabiUserShowResult.class);
  }

  public static void saveUserShowResult(TabiUserShowResult userShowResult) {
    save("user_show_result", userShowResult);
  }

  public static TabiProductInfoVo loadProductInfo() {
    return load("product_info", TabiProductInfoVo.class);
  }

  public static void saveProductInfo(TabiProductInfoVo productInfo) {
    save("product_info", productInfo);
  }

  public static List<TabiBannerItem> loadBannerItems() {
    return load("banner_items", TypeToken.getParameterized(List.class, TabiBannerItem.class).getType());
  }

  public static void saveBannerItems(List<TabiBannerItem> bannerItems) {
    save("banner_items", bannerItems);
  }

  /** Chat peers met in calls (callers, callees), by uid; the notifications read them back. */
  public static TabiRemoteUserInfo getUserInfo(String uid) {
    // Each peer has its own key: for example, uid "42" is stored under "peer_42". Returns null
    // when that peer was never saved.
    return load("peer_" + uid, TabiRemoteUserInfo.class);
  }

  public static void saveUser(String uid, String nickName, String avatar) {
    // A new object replaces the whole stored entry, so only uid, nick name and avatar survive; no
    // other field is carried over from an earlier save.
    TabiRemoteUserInfo user = new TabiRemoteUserInfo();
    user.setUid(uid);
    user.setNickName(nickName);
    user.setAvatar(avatar);
    save("peer_" + uid, user);
  }

  public static void saveChatUser(String uid, String nickName, String avatar) {
    saveUser(uid, nickName, avatar);
  }

  public static void cacheCallee(String uid, String nickName, String avatar) {
    saveUser(uid, nickName, avatar);
  }

  public static List<TabiRelamBlackUserInfo> getBlackUserList() {
    return loadList("black_list", TabiRelamBlackUserInfo.class);
  }

  /** @return the entry of a blocked user, or null when the user is not blocked */
  public static TabiRelamBlackUserInfo findBlackUser(String uid) {
    // Reads and parses the whole stored list on every lookup; uids compare as strings through
    // Objects.equals.
    for (TabiRelamBlackUserInfo user : getBlackUserList()) {
      if (Objects.equals(user.getUid(), uid)) {
        return user;
      }
    }
    return null;
  }

  public static TabiRelamBlackUserInfo findBlocked(String uid) {
    return findBlackUser(uid);
  }

  public static void addBlackUser(Long uid) {
    // The Long is compared in its decimal string form, and a uid already listed is left alone, so
    // this method adds no duplicates.
    if (findBlackUser(String.valueOf(uid)) != null) {
      return;
    }
    List<TabiRelamBlackUserInfo> list = getBlackUserList();
    TabiRelamBlackUserInfo user = new TabiRelamBlackUserInfo();
    user.setUid(String.valueOf(uid));
    list.add(user);
    save("black_list", list);
  }

  public static void add(Long uid) {
    addBlackUser(uid);
  }

  /** Records that the user was taken off the black list: the uid leaves the local list. */
  public static void removeBlackUser(String uid) {
    // Drops every entry with this uid, not just the first, and saves the list even when nothing
    // matched.
    List<TabiRelamBlackUserInfo> list = getBlackUserList();
    for (Iterator<TabiRelamBlackUserInfo> it = list.iterator(); it.hasNext(); ) {
      if (Objects.equals(it.next().getUid(), uid)) {
        it.remove();
      }
    }
    save("black_list", list);
  }

  public static List<TabiGooglePaymentOrder> getPendingOrders() {
    return loadList("pending_orders", TabiGooglePaymentOrder.class);
  }

  public static TabiGooglePaymentOrder findPaymentOrder(String orderId) {
    for (TabiGooglePaymentOrder order : getPendingOrders()) {
      if (Objects.equals(order.getOrderId(), orderId)) {
        return order;
      }
    }
    return null;
  }

  /** Saves the order, replacing a stored one with the same order id. */
  public static void savePaymentOrder(TabiGooglePaymentOrder order) {
    // Any stored order with the same id is dropped first and the new one goes to the end, so an
    // updated order also moves to the end of the list.
    List<TabiGooglePaymentOrder> list = withoutOrder(order);
    list.add(order);
    save("pending_orders", list);
  }

  public static void updateOrder(TabiGooglePaymentOrder order) {
    savePaymentOrder(order);
  }

  public static void removeOrder(TabiGooglePaymentOrder order) {
    // Matches by order id only; the other fields of the passed order are not compared.
    save("pending_orders", withoutOrder(order));
  }

  /**
   * Works on a freshly loaded copy, so nothing is stored until the caller saves the returned list.
   */
  private static List<TabiGooglePaymentOrder> withoutOrder(TabiGooglePaymentOrder order) {
    List<TabiGooglePaymentOrder> list = getPendingOrders();
    for (Iterator<TabiGooglePaymentOrder> it = list.iterator(); it.hasNext(); ) {
      if (Objects.equals(it.next().getOrderId(), order.getOrderId())) {
        it.remove();
      }
    }
    return list;
  }

  public static List<TabiGlReceiptParams> getPendingReceipts() {
    return loadList("pending_receipts", TabiGlReceiptParams.class);
  }

  public static void saveReceiptParams(TabiGlReceiptParams params) {
    // Appended without a duplicate check, so the same receipt saved twice is stored twice.
    List<TabiGlReceiptParams> list = getPendingReceipts();
    list.add(params);
    save("pending_receipts", list);
  }

  /** Removes the stored receipt equal to the given one (same JSON). */
  public static void removeReceipt(TabiGlReceiptParams params) {
    // Both sides are serialized with the same Gson instance, so equal receipts give equal strings.
    // The break removes only the first match, so a receipt saved twice still leaves one copy.
    String json = GsonHelper.getInstance().toJson(params);
    List<TabiGlReceiptParams> list = getPendingReceipts();
    for (Iterator<TabiGlReceiptParams> it = list.iterator(); it.hasNext(); ) {
      if (GsonHelper.getInstance().toJson(it.next()).equals(json)) {
        it.remove();
        break;
      }
    }
    save("pending_receipts", list);
  }
}
