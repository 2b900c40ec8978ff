// Stand-in for Realm Java (not runnable off-device): the properties of one model class; a
// property's key is its position.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only property internal names, in the order added, so a key is the index; the Builder drops
 * types and primary-key, index and required flags.
 */
public class OsObjectSchemaInfo {
    private final String className;
    private final List<String> properties;

    private OsObjectSchemaInfo(String className, List<String> properties) {
        this.className = className;
        this.properties = properties;
    }

    public String getClassName() {
        return className;
    }

    public long getPropertyKey(String internalName) {
        int index = properties.indexOf(internalName);
        if (index < 0) {
            throw new IllegalStateException("Property '" + internalName + "' not found in " + className);
        }
        return index;
    }

    public static final class Builder {
        private final String className;
        private final List<String> properties;

        public Builder(String publicClassName, String internalClassName, boolean embedded, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = internalClassName;
            this.properties = new ArrayList<>(persistedPropertyCapacity);
        }

        public Builder addPersistedProperty(String publicName, String internalName, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            properties.add(internalName);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties);
        }
    }
}
