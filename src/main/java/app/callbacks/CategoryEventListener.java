package app.callbacks;

/**
 * Three-argument item callback used by the list adapters: the item, its position and whether the
 * row was clicked (true) or only focused (false). R is the result type (VoidResult);
 * nothing is returned.
 */
public interface CategoryEventListener<A, B, C, R> {

    /** Reports an event on one item. */
    void onEvent(A item, B position, C clicked);
}
