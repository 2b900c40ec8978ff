// Stand-in for Realm Java (not runnable off-device): an in-memory Realm at a path, owned by the
// thread that opened it, with the thread-local context proxies are built in.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Holds a Realm's path, schema and opening thread, and gives proxies a per-thread
 * RealmObjectContext that set fills and clear empties; both statics name the same ThreadLocal.
 */
public abstract class BaseRealm {
    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);
    public static final ThreadLocal<RealmObjectContext> localContext = objectContext;

    public final long threadId = Thread.currentThread().getId();
    public final OsSharedRealm sharedRealm = new OsSharedRealm();
    private final String path;
    private final RealmSchema schema = new RealmSchema();

    protected BaseRealm(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public RealmSchema getSchema() { return schema; }
    /**
     * This is always false here, whereas a Realm Java instance made by freeze() reports true.
     */
    public boolean isFrozen() { return false; }
    public long getVersion() { return sharedRealm.getVersionID(); }

    public void checkIfValid() {
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread.");
        }
    }

    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields = Collections.emptyList();
        private Set<ImportFlag> importFlags = Collections.emptySet();

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void bind(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            set(realm, row, columnInfo, acceptDefaultValue, excludeFields);
        }

        public BaseRealm getRealm() { return realm; }
        public Row getRow() { return row; }
        public ColumnInfo getColumnInfo() { return columnInfo; }
        public boolean getAcceptDefaultValue() { return acceptDefaultValue; }
        public List<String> getExcludeFields() { return excludeFields; }
        public Set<ImportFlag> getImportFlags() { return importFlags; }

        public void clear() {
            set(null, null, null, false, Collections.<String>emptyList());
        }
    }
}
