package y7;

/** Mirrors kotlin.coroutines.CoroutineContext (shrunk name f_2): elements looked up by key. */
public interface f_2 {

    /** The element stored under key, or null. */
    a_2 get(Key key);

    /** Mirrors CoroutineContext.Element. */
    interface a_2 {
    }

    /** Mirrors CoroutineContext.Key. */
    interface Key {
    }
}
