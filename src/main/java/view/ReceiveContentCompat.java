/*
 * Offers a ContentPayload to a view and returns the part left unhandled: a view that implements
 * Receiver decides, and any other view takes nothing.
 */
package view;

import android.view.View;

/** Mirrors androidx ViewCompat.performReceiveContent: offers content to a view and returns what it did not take. */
public final class ReceiveContentCompat {

    /** Mirrors OnReceiveContentListener: a view that takes content returns the part it left, or null. */
    public interface Receiver {
        ContentPayload onReceiveContent(View view, ContentPayload payload);
    }

    /** A view that is no Receiver takes nothing, so the whole payload comes back. */
    public static ContentPayload performReceive(View view, ContentPayload payload) {
        // A Receiver that returns null has taken everything, and that null is passed straight on
        // to the caller.
        return view instanceof Receiver ? ((Receiver) view).onReceiveContent(view, payload) : payload;
    }
}
