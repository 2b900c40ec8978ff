// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiGiftResourceString, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_gift_TabiGiftResourceStringRealmProxyInterface {
    String realmGet$content();

    void realmSet$content(String content);
}
