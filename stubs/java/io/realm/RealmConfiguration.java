/*
 * STAND-IN for Realm's io.realm.RealmConfiguration (see Realm.java): only the realm's name, which
 * stands for its file path since the stand-in keeps no file.
 */
package io.realm;

/**
 * How a realm is opened.
 */
public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    /** The realm's file name; the in-memory stand-in has no directory. */
    public String getPath() {
        return name;
    }

    /** Builds a configuration with Realm's default name, "default.realm". */
    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
