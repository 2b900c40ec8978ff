// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiCountryInfoMdString, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_common_TabiCountryInfoMdStringRealmProxyInterface {
    String realmGet$content();

    void realmSet$content(String content);
}
