/*
 * STAND-IN for Realm's io.realm.RealmModel (see Realm.java): the type of the objects the store
 * keeps. As in Realm it declares no methods; the app's stored models implement it.
 */
package io.realm;

/**
 * Marks a class whose objects can be stored in a realm.
 */
public interface RealmModel {
}
