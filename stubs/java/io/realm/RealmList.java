// Stand-in for Realm Java 1.x's RealmList, written for this app.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list of linked objects, which Gson can create and fill. In a stored object it holds the
 * stored children.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
