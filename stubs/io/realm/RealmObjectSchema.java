// Stand-in for the Realm mobile database (io.realm), which Maven Central does not serve for the JVM:
// only the members the app calls, keeping objects in memory for the life of the process.
package io.realm;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The fields of one model class. */
public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields.keySet());
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Attributes are ignored; Realm applies them as index, key or required.
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fields.remove(fieldName);
        return this;
    }
}
