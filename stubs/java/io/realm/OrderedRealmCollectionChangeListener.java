/*
 * STAND-IN for Realm's io.realm.OrderedRealmCollectionChangeListener (see Realm.java).
 */
package io.realm;

/**
 * Told when live results change.
 */
public interface OrderedRealmCollectionChangeListener<T> {

    /** Called on the main thread with the changed collection and what changed in it. */
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
