/*
 * Reads and writes typed values in the private preferences file PREFS_NAME. The token is kept as
 * Gson JSON and turned back into a TabiAuthToken, and the video match count is a plain int under
 * its own key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.user.TabiAuthToken;

/**
 * The app's preferences: small counters and times, and the login token (stored as JSON).
 */
public final class SpUtil {

  public static final String PREFS_NAME = "tabi_prefs";
  public static final String KEY_AUTH_TOKEN = "tabi_auth_token";
  public static final String KEY_VIDEO_MATCH_COUNT = "tabi_video_match_count";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Returns null when no token was saved.
   */
  public static TabiAuthToken getAuthToken() {
    String json = prefs(TabiApplication.taiContext).getString(KEY_AUTH_TOKEN, null);
    return json == null ? null : GsonHelper.getInstance().fromJson(json, TabiAuthToken.class);
  }

  public static void saveAuthToken(TabiAuthToken token) {
    prefs(TabiApplication.taiContext).edit().putString(KEY_AUTH_TOKEN, GsonHelper.getInstance().toJson(token)).apply();
  }

  /**
   * Empties only this file, token and counters together; BlackListStore keeps its data in its own
   * preferences file, which this leaves untouched.
   */
  public static void clearAll() {
    prefs(TabiApplication.taiContext).edit().clear().apply();
  }

  /**
   * Missing keys read as 0, so a counter that was never saved starts from zero; getLong does the
   * same with 0L.
   */
  public static int getInt(Context context, String key) {
    return prefs(context).getInt(key, 0);
  }

  public static void putInt(Context context, String key, int value) {
    prefs(context).edit().putInt(key, value).apply();
  }

  public static void saveInt(Context context, String key, int value) {
    putInt(context, key, value);
  }

  public static long getLong(Context context, String key) {
    return prefs(context).getLong(key, 0L);
  }

  public static void putLong(Context context, String key, long value) {
    prefs(context).edit().putLong(key, value).apply();
  }

  public static void saveLong(Context context, String key, long value) {
    putLong(context, key, value);
  }

  public static int getVideoMatchCount(Context context) {
    return getInt(context, KEY_VIDEO_MATCH_COUNT);
  }

  public static void saveVideoMatchCount(Context context, int count) {
    putInt(context, KEY_VIDEO_MATCH_COUNT, count);
  }
}
