// Stand-in for Realm's RealmObject: a model base class whose stored records can delete themselves.
package io.realm;

public abstract class RealmObject implements RealmModel {
    public final void deleteFromRealm() {
        Realm.deleteStored(this);
    }
}
