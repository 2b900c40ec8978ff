// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiUserDetail, which
// Realm's annotation processor would generate.
package io.realm;

/**
 * Declares a getter and setter for eleven fields; its numbers are boxed, so they can be null.
 */
public interface com_chat_base_tabi_tbean_user_TabiUserDetailRealmProxyInterface {
    Integer realmGet$age();

    String realmGet$countryCode();

    String realmGet$countryIcon();

    Long realmGet$fansNumber();

    Integer realmGet$followed();

    Integer realmGet$gender();

    String realmGet$intro();

    String realmGet$nickName();

    Integer realmGet$online();

    String realmGet$region();

    Long realmGet$uid();

    void realmSet$age(Integer age);

    void realmSet$countryCode(String countryCode);

    void realmSet$countryIcon(String countryIcon);

    void realmSet$fansNumber(Long fansNumber);

    void realmSet$followed(Integer followed);

    void realmSet$gender(Integer gender);

    void realmSet$intro(String intro);

    void realmSet$nickName(String nickName);

    void realmSet$online(Integer online);

    void realmSet$region(String region);

    void realmSet$uid(Long uid);
}
