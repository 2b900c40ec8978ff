// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiBasicData, which
// Realm's annotation processor would generate.
package io.realm;

/**
 * Declares a getter and setter for each of thirteen stored fields; serverTime is a nullable Long
 * and appReviewMode a primitive boolean.
 */
public interface com_chat_base_tabi_tbean_base_TabiBasicDataRealmProxyInterface {
    String realmGet$adAppKey();

    String realmGet$agoraAppId();

    String realmGet$agoraRtmToken();

    String realmGet$aiHelpInfo();

    boolean realmGet$appReviewMode();

    String realmGet$dontDisturbMode();

    String realmGet$imageDomain();

    String realmGet$ossBucketName();

    String realmGet$ossEndpoint();

    String realmGet$rongAppKey();

    String realmGet$rongCloudToken();

    Long realmGet$serverTime();

    String realmGet$versionName();

    void realmSet$adAppKey(String adAppKey);

    void realmSet$agoraAppId(String agoraAppId);

    void realmSet$agoraRtmToken(String agoraRtmToken);

    void realmSet$aiHelpInfo(String aiHelpInfo);

    void realmSet$appReviewMode(boolean appReviewMode);

    void realmSet$dontDisturbMode(String dontDisturbMode);

    void realmSet$imageDomain(String imageDomain);

    void realmSet$ossBucketName(String ossBucketName);

    void realmSet$ossEndpoint(String ossEndpoint);

    void realmSet$rongAppKey(String rongAppKey);

    void realmSet$rongCloudToken(String rongCloudToken);

    void realmSet$serverTime(Long serverTime);

    void realmSet$versionName(String versionName);
}
