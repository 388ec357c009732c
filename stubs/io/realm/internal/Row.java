// Stand-in for Realm's internal Row: a native row handle (the in-memory store has none).
package io.realm.internal;

public interface Row {
}
