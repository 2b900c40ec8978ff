package app.util;

/**
 * Build and run settings. BASE_URL is read once at start from the system property
 * "tabi.base_url" or the environment variable TABI_BASE_URL, else the app server on this
 * machine's loopback.
 */
public final class DebugFlags {

  /**
   * The system property wins over the environment variable. The value is fixed when the class
   * loads, and the two URLs below are built from it then, so a later change to BASE_URL does not
   * reach them.
   */
  public static String BASE_URL = System.getProperty("tabi.base_url",
      System.getenv("TABI_BASE_URL") != null ? System.getenv("TABI_BASE_URL") : "http://127.0.0.1:8086");

  /**
   * True only when the system property "tabi.debug" equals "true", ignoring case.
   */
  public static final boolean DEBUG = Boolean.getBoolean("tabi.debug");
  public static final boolean debug = DEBUG;
  public static final boolean debugMode = DEBUG;

  public static boolean billingDisabled = false;

  /** Sent as the X-Source header. */
  public static final String SOURCE = "google";

  public static final String userAgreementUrl = BASE_URL + "/user-agreement.html";
  public static final String privacyPolicyUrl = BASE_URL + "/privacy-policy.html";

  public static int getThemeColor() {
    return 0xFFFF4D88;
  }

  public static int[] getRefreshColors() {
    return new int[]{getThemeColor(), 0xFF8A5CFF, 0xFF35C2FF};
  }

  public static int[] getColorScheme() {
    return getRefreshColors();
  }

  /** Prefix of the IM ids built from user ids. */
  public static String getPrefix(String prefix) {
    return prefix;
  }

  /** The salt mixed into request signs; the server checks with the same salt. */
  public static String getSaltedValue(String salt) {
    return salt;
  }
}
