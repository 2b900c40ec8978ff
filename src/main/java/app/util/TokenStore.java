package app.util;

import com.chat.base.tabi.tbean.user.TabiAuthToken;

/**
 * The login token, kept by SpUtil.
 */
public final class TokenStore {

  /**
   * Reads the token through SpUtil on each call; nothing is cached here.
   */
  public static TabiAuthToken loadAuthToken() {
    return SpUtil.getAuthToken();
  }
}
