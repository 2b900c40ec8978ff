// Stand-in for Realm Java (not runnable off-device): column types of a schema property.
package io.realm;

public enum RealmFieldType {
    /**
     * Realm also has FLOAT, DOUBLE, DATE and more types.
     */
    INTEGER, BOOLEAN, STRING
}
