/*
 * STAND-IN for Realm's io.realm.RealmList (see Realm.java). The stand-in never hands out managed
 * lists, so a RealmList is always an unmanaged list, which, as in Realm, takes no change listener.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A plain (unmanaged) list of models.
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    /** False: the list is not in a realm. */
    @Override
    public boolean isManaged() {
        return false;
    }

    /** True: an unmanaged list can always be read. */
    @Override
    public boolean isValid() {
        return true;
    }

    /** Refused, as Realm refuses listeners on an unmanaged list. */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        throw new IllegalStateException("This method is only available in managed mode.");
    }

    /** Refused, as Realm refuses listeners on an unmanaged list. */
    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        throw new IllegalStateException("This method is only available in managed mode.");
    }
}
