// Stand-in for Realm's RealmObject (see io/realm/Realm.java): a stored object knows its store.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not managed by Realm.");
        }
        store.remove(this);
    }

    public final boolean isManaged() {
        return store != null;
    }
}
