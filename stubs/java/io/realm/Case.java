/*
 * STAND-IN for Realm's io.realm.Case (see Realm.java).
 */
package io.realm;

/** Whether a String condition minds letter case. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
