// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiGooglePaymentOrder, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_payment_TabiGooglePaymentOrderRealmProxyInterface {
    String realmGet$content();

    long realmGet$createdTime();

    String realmGet$orderId();

    int realmGet$reported();

    String realmGet$sign();

    void realmSet$content(String content);

    void realmSet$createdTime(long createdTime);

    void realmSet$orderId(String orderId);

    void realmSet$reported(int reported);

    void realmSet$sign(String sign);
}
