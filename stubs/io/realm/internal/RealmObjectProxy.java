// Stand-in for Realm Java (not runnable off-device): what a model proxy offers. Each pair of
// defaults is one operation under the two names the two proxies override; a proxy overrides one.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    /**
     * Abstract in Realm; overriding neither here overflows the stack.
     */
    default void realm$injectObjectContext() {
        initProxyState();
    }

    default void initProxyState() {
        realm$injectObjectContext();
    }

    default ProxyState<?> realmGet$proxyState() {
        return getProxyState();
    }

    default ProxyState<?> getProxyState() {
        return realmGet$proxyState();
    }

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
