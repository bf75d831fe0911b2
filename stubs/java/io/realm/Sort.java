/*
 * STAND-IN for Realm's io.realm.Sort (see Realm.java).
 */
package io.realm;

/** The direction of a query's sort. */
public enum Sort {
    ASCENDING, DESCENDING
}
