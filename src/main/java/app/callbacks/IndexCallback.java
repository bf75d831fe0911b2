package app.callbacks;

/**
 * Two-argument callback used by the check-box and language lists: the row position and its new
 * state. R is the result type (VoidResult); nothing is returned.
 */
public interface IndexCallback<A, B, R> {

    /** Reports a change on one row. */
    void invoke(A position, B state);
}
