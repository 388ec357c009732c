// Stand-in for Realm's RealmSchema: the in-memory store keeps no column layout, so no class has column info.
package io.realm;

import io.realm.internal.ColumnInfo;

public final class RealmSchema {
    RealmSchema() {
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return null;
    }
}
