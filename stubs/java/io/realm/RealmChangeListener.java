// Stand-in for Realm Java 1.x's RealmChangeListener, written for this app.
package io.realm;

/**
 * Called after a commit that changed the class a RealmResults queries.
 */
public interface RealmChangeListener<T> {
    void onChange(T element);
}
