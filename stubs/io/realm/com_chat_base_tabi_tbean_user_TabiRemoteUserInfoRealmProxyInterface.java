// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiRemoteUserInfo, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_user_TabiRemoteUserInfoRealmProxyInterface {
    String realmGet$avatar();

    String realmGet$nickName();

    String realmGet$uid();

    void realmSet$avatar(String avatar);

    void realmSet$nickName(String nickName);

    void realmSet$uid(String uid);
}
