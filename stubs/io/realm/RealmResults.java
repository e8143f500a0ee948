// Stand-in for Realm Java, written for this app (not Realm's code). Live results of a query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * size() and get() run the query again, so they answer for the data as it is now. iterator() walks
 * the results as they were when it was made, so deleting visited objects inside a for-each is safe.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(query.run()).iterator();
    }
}
