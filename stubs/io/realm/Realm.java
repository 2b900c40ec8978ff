// Stand-in for Realm Java (not runnable off-device): one table per model class, kept in memory.
package io.realm;

import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class Realm extends BaseRealm {
    private final Map<Class<?>, Table> tables = new HashMap<>();

    public Realm(String path) {
        super(path);
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table(clazz.getSimpleName());
            tables.put(clazz, table);
        }
        return table;
    }
}
