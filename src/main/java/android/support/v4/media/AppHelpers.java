/*
 * Stateless static helpers called from the adapters and data code: inflating a row from its
 * parent's context, fetching the first Realm object of a class whose string field equals a value,
 * and starting a StringBuilder with given text. Nothing is shared between calls, so they can be
 * made in any order.
 */
package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

/**
 * Small app helpers (app code, not the support library's) that adapters and transactions call.
 */
public final class AppHelpers {

    /**
     * Private and never called inside the class, so no instance is ever made.
     */
    private AppHelpers() {
    }

    /**
     * Inflates a row layout with the parent's context: the body of every adapter's
     * onCreateViewHolder.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * The first stored object of the given class whose field equals the value, or null. Callers
     * cast the result to the class they asked for.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object findFirst(Realm realm, Class cls, String field, String value) {
        return realm.where(cls).equalTo(field, value).findFirst();
    }

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
