// Stand-in for Realm (io.realm), whose native storage engine cannot load in the JVM. Objects are kept
// in memory, one store per database file (the configuration's name in the app's files directory),
// shared by every Realm instance of the process that opens it. Stored objects are the objects
// themselves (or, for a primary key already stored, the stored object with the new values): a
// change to one is seen by every reader.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String path = new File(applicationContext.getFilesDir(), configuration.name).getPath();
        Store store = stores.get(path);
        Realm realm;
        if (store == null) {
            store = new Store();
            stores.put(path, store);
            realm = new Realm(store);
            // The store lives only in memory, so this stub inserts the initial data at the first
            // open in each process, unlike Realm, which inserts it only when it creates the file.
            if (configuration.initialData != null) {
                realm.executeTransaction(configuration.initialData);
            }
        } else {
            realm = new Realm(store);
        }
        return realm;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        // No lock is taken, so instances on other threads can write at the same time, unlike
        // Realm, whose beginTransaction waits for any other write transaction to end.
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        }
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Changes made before a failure stay in the store here, unlike Realm, which cancels
            // the transaction and rolls them back.
            inTransaction = false;
        }
    }

    // Runs the transaction on a background thread with its own Realm on the same store.
    public void executeTransactionAsync(Transaction transaction) {
        new Thread(() -> new Realm(store).executeTransaction(transaction), "realm-async").start();
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return store.add(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store.add(object, true);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            Store.primaryKey(clazz).set(object, primaryKeyValue);
            return store.add(object, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store.all(clazz));
    }

    // Nothing to release: the store stays for the process's other instances.
    public void close() {
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static final class Store {
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

        synchronized <E> List<E> all(Class<E> clazz) {
            List<E> list = new ArrayList<>();
            List<RealmObject> table = tables.get(clazz);
            if (table != null) {
                for (RealmObject object : table) {
                    list.add(clazz.cast(object));
                }
            }
            return list;
        }

        synchronized <E extends RealmObject> E add(E object, boolean update) {
            @SuppressWarnings("unchecked")
            E managed = (E) add(object, update, new IdentityHashMap<>());
            return managed;
        }

        // Stores the object and the objects it links to. A stored object of the same primary key
        // takes the new values when updating, so every link to it sees them; it is returned.
        private RealmObject add(RealmObject object, boolean update, IdentityHashMap<RealmObject, RealmObject> seen) {
            if (object.store == this) {
                return object;
            }
            RealmObject done = seen.get(object);
            if (done != null) {
                return done;
            }
            List<RealmObject> table = tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            Field key = primaryKey(object.getClass());
            RealmObject managed = object;
            // A class without a primary key is simply added, even when updating, unlike Realm's
            // copyToRealmOrUpdate, which rejects such an object with an IllegalArgumentException.
            if (key != null) {
                Object value = read(key, object);
                for (RealmObject stored : table) {
                    if (Objects.equals(read(key, stored), value)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + value);
                        }
                        managed = stored;
                    }
                }
            }
            seen.put(object, managed);
            if (managed == object) {
                // The caller's own object becomes the stored one in this stub, unlike Realm's
                // copyToRealm, which stores a copy and returns a managed object distinct from the
                // argument.
                object.store = this;
                table.add(object);
            }
            for (Field field : fields(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmObject) {
                    value = add((RealmObject) value, update, seen);
                }
                try {
                    field.set(managed, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return managed;
        }

        /**
         * No write transaction is required here, unlike Realm, which throws IllegalStateException
         * for a delete made outside one.
         */
        synchronized void remove(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass());
            if (table != null && table.remove(object)) {
                object.store = null;
            }
        }

        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        }

        static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        // The value of a field, or of a path of fields such as "markets.symbol".
        static Object read(String path, Object object) {
            Object value = object;
            for (String name : path.split("\\.")) {
                if (value == null) {
                    return null;
                }
                Field found = null;
                for (Field field : fields(value.getClass())) {
                    if (field.getName().equals(name)) {
                        found = field;
                    }
                }
                if (found == null) {
                    throw new IllegalArgumentException("Invalid field '" + name + "' in " + value.getClass().getSimpleName());
                }
                value = read(found, value);
            }
            return value;
        }

        static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
