// Stand-in for Realm Java (not runnable off-device): a table kept in memory, rows by object key,
// values by column key. The "native" statics reach a table through its pointer, a registry id.
package io.realm.internal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps rows in insertion order as maps from column key to value, with object keys counted up from
 * 0. Lookups scan rows in that order, and the static native methods find a table by its registered
 * pointer.
 */
public class Table {
    public static final long NO_MATCH = -1;
    private static final Map<Long, Table> tablesByPtr = new ConcurrentHashMap<>();

    private final String name;
    private final long nativePtr;
    private final Map<Long, Map<Long, Object>> rows = new LinkedHashMap<>();
    private long nextObjectKey;

    public Table(String name) {
        this.name = name;
        // Pointers count up from 1 as tables register, and the static registry keeps every table
        // made.
        this.nativePtr = tablesByPtr.size() + 1L;
        tablesByPtr.put(nativePtr, this);
    }

    public String getName() { return name; }
    public long getNativePtr() { return nativePtr; }

    long addRow() {
        long key = nextObjectKey++;
        rows.put(key, new HashMap<Long, Object>());
        return key;
    }

    Object get(long columnKey, long objectKey) {
        return rows.get(objectKey).get(columnKey);
    }

    void set(long columnKey, long objectKey, Object value) {
        rows.get(objectKey).put(columnKey, value);
    }

    public void setNull(long columnKey, long objectKey, boolean isDefault) { set(columnKey, objectKey, null); }
    public void setLong(long columnKey, long objectKey, long value, boolean isDefault) { set(columnKey, objectKey, value); }
    public void setBoolean(long columnKey, long objectKey, boolean value, boolean isDefault) { set(columnKey, objectKey, value); }
    public void setString(long columnKey, long objectKey, String value, boolean isDefault) { set(columnKey, objectKey, value); }

    long findFirst(long columnKey, Object value) {
        for (Map.Entry<Long, Map<Long, Object>> row : rows.entrySet()) {
            if (Objects.equals(row.getValue().get(columnKey), value)) {
                return row.getKey();
            }
        }
        return NO_MATCH;
    }

    public long findFirstNull(long columnKey) { return findFirst(columnKey, null); }
    public long findFirstLong(long columnKey, long value) { return findFirst(columnKey, value); }

    public Row getUncheckedRow(long objectKey) {
        return new Row(this, objectKey);
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnKey) {
        return tablesByPtr.get(nativeTablePtr).findFirstNull(columnKey);
    }

    public static long nativeFindFirstInt(long nativeTablePtr, long columnKey, long value) {
        return tablesByPtr.get(nativeTablePtr).findFirstLong(columnKey, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnKey, long objectKey, long value, boolean isDefault) {
        tablesByPtr.get(nativeTablePtr).setLong(columnKey, objectKey, value, isDefault);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnKey, long objectKey, boolean value, boolean isDefault) {
        tablesByPtr.get(nativeTablePtr).setBoolean(columnKey, objectKey, value, isDefault);
    }

    public static void nativeSetString(long nativeTablePtr, long columnKey, long objectKey, String value, boolean isDefault) {
        tablesByPtr.get(nativeTablePtr).setString(columnKey, objectKey, value, isDefault);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new IllegalArgumentException("Primary key value already exists: " + value);
    }
}
