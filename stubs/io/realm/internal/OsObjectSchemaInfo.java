// Stand-in for Realm's internal OsObjectSchemaInfo: one class's schema, named as it is stored.
package io.realm.internal;

public final class OsObjectSchemaInfo {
    private final String className;

    public OsObjectSchemaInfo(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
