// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiGlReceiptParams, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_params_TabiGlReceiptParamsRealmProxyInterface {
    String realmGet$createTime();

    String realmGet$orderId();

    String realmGet$receipt();

    String realmGet$sign();

    String realmGet$tradeOrderNo();

    void realmSet$createTime(String createTime);

    void realmSet$orderId(String orderId);

    void realmSet$receipt(String receipt);

    void realmSet$sign(String sign);

    void realmSet$tradeOrderNo(String tradeOrderNo);
}
