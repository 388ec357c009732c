// Stand-in for Realm's RealmResults: the records a query found, as a list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public RealmResults<E> sort(String field) {
        List<E> sorted = new ArrayList<>(items);
        Realm.sortBy(sorted, field);
        return new RealmResults<>(realm, sorted);
    }

    /**
     * Deleted items stay in this list, unlike Realm, whose live results drop them.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean any = !items.isEmpty();
        for (E item : items) {
            Realm.deleteStored(item);
        }
        return any;
    }
}
