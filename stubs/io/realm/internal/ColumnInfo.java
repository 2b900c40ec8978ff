// Stand-in for Realm Java (not runnable off-device): column keys of one model, looked up by name.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public abstract class ColumnInfo {
    private final Map<String, Long> columnKeys;

    protected ColumnInfo(int mapSize) {
        columnKeys = new HashMap<>(mapSize);
    }

    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        long key = objectSchemaInfo.getPropertyKey(internalName);
        columnKeys.put(javaName, key);
        return key;
    }

    /** Copies the keys of src into dst; subclasses override it under either name. */
    public void copy(ColumnInfo src, ColumnInfo dst) {
        dst.columnKeys.putAll(src.columnKeys);
    }

    public void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
        copy(src, dst);
    }
}
