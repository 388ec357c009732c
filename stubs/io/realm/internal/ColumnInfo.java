// Stand-in for Realm's internal ColumnInfo: the base of a generated proxy's column table (unused by the in-memory store).
package io.realm.internal;

public abstract class ColumnInfo {
}
