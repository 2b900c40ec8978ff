// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiNotificationResultJson, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_common_TabiNotificationResultJsonRealmProxyInterface {
    String realmGet$content();

    void realmSet$content(String content);
}
