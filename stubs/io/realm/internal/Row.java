// Stand-in for Realm Java (not runnable off-device): one row of an in-memory Table.
package io.realm.internal;

/**
 * Reads and writes one row through its Table; getLong and getBoolean unbox, so a null cell throws
 * NullPointerException.
 */
public class Row {
    private final Table table;
    private final long objectKey;

    Row(Table table, long objectKey) {
        this.table = table;
        this.objectKey = objectKey;
    }

    public Table getTable() { return table; }
    public long getObjectKey() { return objectKey; }
    public boolean isNull(long columnKey) { return table.get(columnKey, objectKey) == null; }
    public long getLong(long columnKey) { return (Long) table.get(columnKey, objectKey); }
    public boolean getBoolean(long columnKey) { return (Boolean) table.get(columnKey, objectKey); }
    public String getString(long columnKey) { return (String) table.get(columnKey, objectKey); }
    public void setNull(long columnKey) { table.setNull(columnKey, objectKey, false); }
    public void setLong(long columnKey, long value) { table.setLong(columnKey, objectKey, value, false); }
    public void setBoolean(long columnKey, boolean value) { table.setBoolean(columnKey, objectKey, value, false); }
    public void setString(long columnKey, String value) { table.setString(columnKey, objectKey, value, false); }
}
