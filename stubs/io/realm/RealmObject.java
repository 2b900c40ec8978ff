// Stand-in for Realm Java (not runnable off-device): base of the stored models; an unmanaged
// instance is a plain object, a proxy is bound to a row of an in-memory Table.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {

    public static boolean isValid(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            return true;
        }
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        return state != null && state.getRow$realm() != null && state.getRealm$realm() != null;
    }

    public static boolean isFrozen(RealmModel object) {
        if (!(object instanceof RealmObjectProxy)) {
            return false;
        }
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        return state != null && state.getRealm$realm() != null && state.getRealm$realm().isFrozen();
    }
}
