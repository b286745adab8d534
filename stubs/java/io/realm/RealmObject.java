// Stand-in for Realm Java 1.x's RealmObject, written for this app.
package io.realm;

/**
 * Base class of the stored beans. It has no fields, so Gson output of a bean holds only the
 * bean's own fields.
 */
public abstract class RealmObject {
}
