// Stand-in for Realm Java (not runnable off-device): the row, Realm and construction state a proxy
// reads and writes through. Two spellings of each member, as the two proxies call them.
package io.realm;

import io.realm.internal.Row;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Keeps a proxy's Realm, row and import settings. Each unsuffixed member forwards to its $realm
 * twin, so isUnmanaged reads the construction flag and isValid reads the accept-default flag.
 */
public final class ProxyState<E> {
    private final E model;
    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields = Collections.emptyList();
    private Set<ImportFlag> importFlags = Collections.emptySet();
    private boolean underConstruction = true;

    public ProxyState(E model) {
        this.model = model;
    }

    public BaseRealm getRealm$realm() { return realm; }
    public void setRealm$realm(BaseRealm realm) { this.realm = realm; }
    public Row getRow$realm() { return row; }
    public void setRow$realm(Row row) { this.row = row; }
    public boolean getAcceptDefaultValue$realm() { return acceptDefaultValue; }
    public void setAcceptDefaultValue$realm(boolean accept) { this.acceptDefaultValue = accept; }
    public void setExcludeFields$realm(List<String> fields) { this.excludeFields = fields; }
    public boolean isUnderConstruction() { return underConstruction; }
    public void setConstructionFinished() { underConstruction = false; }

    public BaseRealm getRealm() { return getRealm$realm(); }
    public Row getRow() { return getRow$realm(); }
    public void setRow(Row row) { setRow$realm(row); }
    public void setAcceptDefaultValue(boolean accept) { setAcceptDefaultValue$realm(accept); }
    public void setExcludeFields(List<String> fields) { setExcludeFields$realm(fields); }
    public void setImportFlags(Set<ImportFlag> flags) { this.importFlags = flags; }
    public void initialize() { setConstructionFinished(); }
    public boolean isUnmanaged() { return isUnderConstruction(); }
    public boolean isValid() { return getAcceptDefaultValue$realm(); }
}
