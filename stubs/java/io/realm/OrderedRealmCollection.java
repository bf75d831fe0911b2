/*
 * STAND-IN for Realm's io.realm.OrderedRealmCollection (see Realm.java): the list type the
 * adapters accept, with the two state checks they call.
 */
package io.realm;

import java.util.List;

/**
 * An ordered collection of stored objects.
 */
public interface OrderedRealmCollection<E> extends List<E> {

    /** True when the collection comes from a realm rather than being a plain list. */
    boolean isManaged();

    /** True while the collection can still be read. */
    boolean isValid();
}
