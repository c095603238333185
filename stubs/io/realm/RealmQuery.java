// Stand-in for Realm's RealmQuery (see io/realm/Realm.java): filters the objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RealmQuery<E extends RealmObject> {
    private List<E> objects;

    /**
     * The objects are taken when where() is called, so objects stored later are not found. Realm,
     * by contrast, runs the query at findAll.
     */
    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        List<E> matched = new ArrayList<>();
        for (E object : objects) {
            if (Objects.equals(Realm.Store.read(fieldName, object), value)) {
                matched.add(object);
            }
        }
        objects = matched;
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        objects = findAll().sort(fieldName, sortOrder);
        return this;
    }

    public long count() {
        return objects.size();
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }
}
