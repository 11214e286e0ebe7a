/*
 * Stand-in for Realm (io.realm), which is served only with native Android libraries that don't
 * load on the JVM. It keeps the app's model objects in memory, per class and by the primary
 * key held in their "id" field: an upsert replaces the object with the same id.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm defaultInstance;

    private final Map<Class<?>, Map<Object, RealmModel>> tables = new LinkedHashMap<>();

    /** Opens a new, empty store for this application start. */
    public static synchronized void init(Context context) {
        defaultInstance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public synchronized <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        Map<Object, RealmModel> table = tables.get(object.getClass());
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(object.getClass(), table);
        }
        table.put(fieldValue(object, "id"), object);
        return object;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        Map<Object, RealmModel> table = tables.get(type);
        List<E> rows = new ArrayList<>();
        if (table != null) {
            for (RealmModel row : table.values()) {
                rows.add((E) row);
            }
        }
        return new RealmQuery<>(rows);
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no field " + name);
    }
}
