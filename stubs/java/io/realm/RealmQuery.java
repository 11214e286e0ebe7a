/*
 * Stand-in for Realm's RealmQuery: filters the objects of one class held by the Realm stand-in.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object fieldValue = Realm.fieldValue(row, fieldName);
            // A non-String field never equals a non-null value in this stub, whereas Realm throws
            // on the type mismatch.
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                kept.add(row);
            }
        }
        rows.clear();
        rows.addAll(kept);
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
