// Stand-in for Realm Java (not runnable off-device): collects a row's values, then writes them to
// an in-memory Table as a new row or over the row holding the same first value (the primary key).
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.internal.OsObject;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps values by column in the order added and writes them to one row. Update takes the first
 * value as a long or null primary key, and adds a row when none matches.
 */
public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addInteger(long columnKey, Number value) {
        values.put(columnKey, value == null ? null : value.longValue());
    }

    public void addString(long columnKey, String value) {
        values.put(columnKey, value);
    }

    public void addBoolean(long columnKey, Boolean value) {
        values.put(columnKey, value);
    }

    public Row createNewObject() {
        return write(OsObject.createRow(table));
    }

    public void updateExistingTopLevelObject() {
        Map.Entry<Long, Object> primaryKey = values.entrySet().iterator().next();
        long objectKey = primaryKey.getValue() == null ? table.findFirstNull(primaryKey.getKey())
                : table.findFirstLong(primaryKey.getKey(), (Long) primaryKey.getValue());
        write(objectKey == Table.NO_MATCH ? OsObject.createRow(table) : objectKey);
    }

    private Row write(long objectKey) {
        Row row = table.getUncheckedRow(objectKey);
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            Object v = value.getValue();
            if (v == null) row.setNull(value.getKey());
            else if (v instanceof Long) row.setLong(value.getKey(), (Long) v);
            else if (v instanceof Boolean) row.setBoolean(value.getKey(), (Boolean) v);
            else row.setString(value.getKey(), (String) v);
        }
        return row;
    }
}
