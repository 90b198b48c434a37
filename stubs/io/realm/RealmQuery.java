/*
 * Stand-in for Realm's query (see Realm.java): each condition narrows the rows in place, matching
 * the named field's value.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        return keep(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return keep(field, v -> v != null && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return keep(field, v -> v != null && ((Date) v).compareTo(value) < 0);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns a fixed snapshot, whereas real Realm's results are live and follow later changes to
     * the table.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    private RealmQuery<E> keep(String field, Predicate<Object> test) {
        rows.removeIf(row -> !test.test(value(row, field)));
        return this;
    }

    private static Object value(Object row, String field) {
        try {
            Field f = row.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field '" + field + "' in " + row.getClass().getSimpleName(), e);
        }
    }
}
