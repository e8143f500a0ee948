// Stand-in for Realm Java, written for this app (not Realm's code). Filters, sorts and reads a table.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Field> filterFields = new ArrayList<>();
    private final List<Object> filterValues = new ArrayList<>();
    private Field sortField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** Keeps objects whose field equals value. Several calls combine with AND. */
    public RealmQuery<E> equalTo(String field, Integer value) {
        filterFields.add(Realm.field(clazz, field));
        filterValues.add(value);
        return this;
    }

    /** Orders ascending by the field; equal values keep their stored order. */
    public RealmQuery<E> sort(String field) {
        sortField = Realm.field(clazz, field);
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        // ASCENDING is the only order there is.
        return sort(field);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of a number field among the matches, or null when nothing matches. */
    public Number max(String field) {
        Field f = Realm.field(clazz, field);
        Long max = null;
        for (E object : run()) {
            long value = ((Number) Realm.get(f, object)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    // The matching stored objects, in stored order or sorted.
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.table(clazz).values()) {
            boolean match = true;
            for (int i = 0; i < filterFields.size() && match; i++) {
                match = Objects.equals(Realm.get(filterFields.get(i), object), filterValues.get(i));
            }
            if (match) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            found.sort((a, b) -> compare(Realm.get(sortField, a), Realm.get(sortField, b)));
        }
        return found;
    }

    // Nulls sort first.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
