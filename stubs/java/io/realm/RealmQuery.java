// Stand-in for Realm Java 1.x's RealmQuery, written for this app.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Conditions on the Java fields of one class, all of which must hold. Matches keep the store's
 * insertion order.
 */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> type;
    /** Each condition is {field, value, whether it is a contains rather than an equalTo}. */
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** Case-sensitive substring match. A null field never matches. */
    public RealmQuery<E> contains(String field, String value) {
        conditions.add(new Object[]{Realm.field(type, field), value, true});
        return this;
    }

    public RealmQuery<E> equalTo(String field, int value) {
        conditions.add(new Object[]{Realm.field(type, field), value, false});
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        conditions.add(new Object[]{Realm.field(type, field), value, false});
        return this;
    }

    /** Live results: they re-run this query on every read. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> matches = run();
        return matches.isEmpty() ? null : matches.get(0);
    }

    List<E> run() {
        List<E> matches = new ArrayList<>();
        Map<Object, RealmObject> table = realm.tables.get(type);
        if (table == null) {
            return matches;
        }
        for (RealmObject object : table.values()) {
            boolean match = true;
            for (Object[] condition : conditions) {
                Object value = Realm.get((Field) condition[0], object);
                match &= (Boolean) condition[2]
                        ? value instanceof String && ((String) value).contains((String) condition[1])
                        : condition[1].equals(value);
            }
            if (match) {
                matches.add(type.cast(object));
            }
        }
        return matches;
    }
}
