// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiMessageUserInfo, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_user_TabiMessageUserInfoRealmProxyInterface {
    String realmGet$uid();

    void realmSet$uid(String uid);
}
