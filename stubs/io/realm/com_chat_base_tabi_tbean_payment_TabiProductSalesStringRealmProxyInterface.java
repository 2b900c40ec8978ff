// Stand-in for Realm Java (not runnable off-device): the accessor pairs of TabiProductSalesString, which
// Realm's annotation processor would generate.
package io.realm;

public interface com_chat_base_tabi_tbean_payment_TabiProductSalesStringRealmProxyInterface {
    String realmGet$content();

    void realmSet$content(String content);
}
