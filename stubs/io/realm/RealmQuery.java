// Stand-in for Realm's RealmQuery: filters one class's stored records by field values.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> equals = new ArrayList<>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        Realm.field(clazz, field);
        equals.add(new Object[] {field, value});
        return this;
    }

    public RealmQuery<E> sort(String field) {
        Realm.field(clazz, field);
        sortField = field;
        return this;
    }

    /**
     * Collects a one-time snapshot, so the list never changes after the call, unlike Realm, whose
     * results are live and follow later changes.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E e : realm.stored(clazz)) {
            boolean match = true;
            for (Object[] eq : equals) {
                match &= Objects.equals(Realm.get(e, (String) eq[0]), eq[1]);
            }
            if (match) {
                found.add(e);
            }
        }
        if (sortField != null) {
            Realm.sortBy(found, sortField);
        }
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public Number max(String field) {
        Number max = null;
        for (E e : findAll()) {
            Number n = (Number) Realm.get(e, field);
            if (n != null && (max == null || n.doubleValue() > max.doubleValue())) {
                max = n;
            }
        }
        return max;
    }
}
