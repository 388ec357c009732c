// Stand-in for Realm's internal OsSchemaInfo: the native schema (the in-memory store has none).
package io.realm.internal;

public final class OsSchemaInfo {
}
