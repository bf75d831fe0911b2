/*
 * STAND-IN for Realm's io.realm.log.RealmLog (see ../Realm.java): the warning call, sent to
 * Android's log.
 */
package io.realm.log;

import android.util.Log;

/** Realm's logger. */
public final class RealmLog {

    /** Logs a warning; the message is a String.format pattern. */
    public static void warn(String message, Object... args) {
        Log.w("REALM_JAVA", String.format(message, args));
    }
}
