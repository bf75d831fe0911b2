package y7;

/** Mirrors kotlin.coroutines.Continuation (shrunk name d): a continuation and its context. */
public interface d<T> {
    f_2 getContext();
}
