// Stand-in for Realm Java 1.x's RealmResults, written for this app.
package io.realm;

import android.os.Handler;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A live, read-only query result: size() and get() re-run the query, so they reflect later
 * commits.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.run().get(location);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /** The listener is called after each commit that changes the queried class. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        query.realm.observed.add(this);
    }

    public void removeChangeListeners() {
        listeners.clear();
        query.realm.observed.remove(this);
    }

    /** Calls the listeners, through the handler if there is one, skipping any removed meanwhile. */
    void notifyListeners(Handler handler) {
        for (final RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onChange(RealmResults.this);
                    }
                }
            };
            if (handler != null) {
                handler.post(call);
            } else {
                call.run();
            }
        }
    }
}
