/*
 * Stand-in for Realm, whose Android native library cannot load on the JVM: an in-memory store with
 * only the members this app calls. Objects are kept as given, one table a class, and queried by
 * field name. init empties the store, as a new process finds it.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private boolean closed;

    public static void init(Context context) {
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /**
     * Does nothing, and writes here never need a transaction, whereas real Realm throws on writes
     * made outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        synchronized (TABLES) {
            return new RealmQuery<>(new ArrayList<>((List<E>) table(clazz)));
        }
    }

    public <E> E copyToRealm(E object) {
        synchronized (TABLES) {
            table(object.getClass()).add(object);
        }
        // Hands back the very object it stored, whereas real Realm returns a managed copy.
        return object;
    }

    public <E> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    public void delete(Class<?> clazz) {
        synchronized (TABLES) {
            table(clazz).clear();
        }
    }

    private static List<Object> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }
}
