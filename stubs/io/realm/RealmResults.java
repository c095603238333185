// Stand-in for Realm's RealmResults (see io/realm/Realm.java): the objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        // A fixed copy that never changes, unlike Realm's results, which update live as the store
        // changes.
        this.objects = new ArrayList<>(objects);
    }

    @Override public E get(int index) {
        return objects.get(index);
    }

    @Override public int size() {
        return objects.size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = Comparator.comparing(
                object -> (Comparable) Realm.Store.read(fieldName, object),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> sorted = new ArrayList<>(objects);
        sorted.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return new RealmResults<>(sorted);
    }

    public boolean deleteAllFromRealm() {
        for (E object : objects) {
            if (object.isManaged()) {
                object.deleteFromRealm();
            }
        }
        return !objects.isEmpty();
    }
}
