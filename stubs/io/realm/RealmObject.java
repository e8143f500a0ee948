// Stand-in for Realm Java, written for this app (not Realm's code). Base class of the models.
package io.realm;

import java.util.Iterator;
import java.util.Map;

public abstract class RealmObject {
    // The table (primary key -> object) that holds this object while it is managed; null when plain.
    transient Map<Object, RealmObject> realmTable;

    /** Removes this object from its Realm. The change is written when the transaction ends. */
    public final void deleteFromRealm() {
        if (realmTable == null) {
            throw new IllegalStateException("Object is not managed by Realm");
        }
        for (Iterator<RealmObject> it = realmTable.values().iterator(); it.hasNext(); ) {
            if (it.next() == this) {
                it.remove();
                break;
            }
        }
        realmTable = null;
    }
}
