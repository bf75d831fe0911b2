/*
 * STAND-IN for Realm's io.realm.RealmResults (see Realm.java): a live list over a query. It runs
 * its query again whenever the store has changed since it last did, and tells its change
 * listeners after each commit.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The live result of a query: reads always show the store's current rows.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    /** The rows as of the store's current change count, run again when it has moved on. */
    private synchronized List<E> rows() {
        long current = realm.version();
        if (rows == null || version != current) {
            rows = query.run();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Always true: results come from a realm. */
    @Override
    public boolean isManaged() {
        return true;
    }

    /** True while the realm is open. */
    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /** The realm these results read. */
    public Realm getRealm() {
        return realm;
    }

    /** Deletes the rows these results hold from the store; true when there were any. */
    public boolean deleteAllFromRealm() {
        List<E> gone = new ArrayList<>(rows());
        realm.delete(query.modelClass(), gone);
        return !gone.isEmpty();
    }

    /** Calls the listener after each later commit, on the main thread. */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        // Only a null listener is refused; Realm's RealmResults also throws IllegalStateException
        // when the realm is closed or the thread has no Looper.
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        realm.observe(this, true);
    }

    /** Stops calling the listener. */
    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (listeners) {
            listeners.remove(listener);
            realm.observe(this, !listeners.isEmpty());
        }
    }

    /**
     * Tells each listener that the results changed. The stand-in does not track which rows moved,
     * so the change set is INITIAL, which listeners answer with a full refresh.
     */
    void notifyListeners() {
        List<OrderedRealmCollectionChangeListener<RealmResults<E>>> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        // This always sends INITIAL, while Realm sends INITIAL only on the first call and UPDATE
        // with the changed ranges after that.
        OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.INITIAL);
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : current) {
            listener.onChange(this, changeSet);
        }
    }
}
