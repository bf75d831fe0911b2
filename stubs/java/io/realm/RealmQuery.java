/*
 * STAND-IN for Realm's io.realm.RealmQuery (see Realm.java): conditions and a sort order kept as
 * Java predicates and a comparator, run over the in-memory table of one model class. Field names
 * are the models' Java field names, read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A query on one model class: equalTo/contains conditions (all must hold) and an optional sort.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose String field equals the value (case-sensitive). */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    /** Keeps the objects whose boolean field equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    /** Keeps the objects whose int field equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    /** Keeps the objects whose String field contains the text, with or without case. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            String lower = value.toLowerCase(Locale.ROOT);
            return where(fieldName, v -> v != null && v.toString().toLowerCase(Locale.ROOT).contains(lower));
        }
        return where(fieldName, v -> v != null && v.toString().contains(value));
    }

    /**
     * Orders the results by the field: Strings without regard to case, other values by their
     * natural order, nulls first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = field(fieldName);
        Comparator<Object> byValue = (a, b) -> {
            Object x = read(field, a);
            Object y = read(field, b);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            if (x instanceof String) {
                return ((String) x).compareToIgnoreCase((String) y);
            }
            return ((Comparable) x).compareTo(y);
        };
        order = sortOrder == Sort.DESCENDING ? byValue.reversed() : byValue;
        return this;
    }

    /** The matching objects, as live results that follow later changes. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    /** The first matching object (in sort order), or null. */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs the query over the current table. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object row : realm.rows(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                rows.add((E) row);
            }
        }
        if (order != null) {
            rows.sort((Comparator<? super E>) order);
        }
        return rows;
    }

    /** The class whose table the query reads. */
    Class<E> modelClass() {
        return clazz;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        // Only the field's existence is checked, not its type: a value of another type never
        // matches here, whereas Realm throws IllegalArgumentException for a type mismatch.
        Field field = field(fieldName);
        conditions.add(row -> test.test(read(field, row)));
        return this;
    }

    /** The model's field of that name, as Realm rejects a query on a field the class lacks. */
    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // not declared here: look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
