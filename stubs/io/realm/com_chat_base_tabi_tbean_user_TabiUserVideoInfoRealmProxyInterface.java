// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiUserVideoInfo, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_user_TabiUserVideoInfoRealmProxyInterface {
    String realmGet$coverUrl();

    int realmGet$height();

    String realmGet$videoUrl();

    int realmGet$width();

    void realmSet$coverUrl(String coverUrl);

    void realmSet$height(int height);

    void realmSet$videoUrl(String videoUrl);

    void realmSet$width(int width);
}
