package y7;

/** Mirrors kotlin.coroutines.CoroutineContext: elements looked up by key. */
public interface CoroutineContext {

    /** The element stored under key, or null. */
    Element get(Key key);

    /** Mirrors CoroutineContext.Element. */
    interface Element {
    }

    /** Mirrors CoroutineContext.Key. */
    interface Key {
    }
}
