// Stand-in for Realm Java (not runnable off-device): creates rows in an in-memory Table.
package io.realm.internal;

/**
 * Adds rows; with a primary key, numbers become long and duplicates throw.
 */
public class OsObject {

    public static long createRow(Table table) {
        return table.addRow();
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnKey, Object primaryKeyValue) {
        Object value = primaryKeyValue instanceof Number ? ((Number) primaryKeyValue).longValue() : primaryKeyValue;
        if (table.findFirst(primaryKeyColumnKey, value) != Table.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        long key = table.addRow();
        table.set(primaryKeyColumnKey, key, value);
        return key;
    }
}
