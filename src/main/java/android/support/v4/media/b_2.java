package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

/**
 * Small app helpers that the shrinker moved into this class (the name is not the support
 * library's; only the app calls it). Kept under this name because adapters and transactions call
 * it by it.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Inflates a row layout with the parent's context: the body of every adapter's
     * onCreateViewHolder.
     */
    public static View d(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * The first stored object of the given class whose field equals the value, or null. Callers
     * cast the result to the class they asked for.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object e(Realm realm, Class cls, String field, String value) {
        return realm.where(cls).equalTo(field, value).findFirst();
    }

    /** A builder that starts with the given text. */
    public static StringBuilder h(String s) {
        return new StringBuilder(s);
    }
}
