/*
 * A continuation exposes only its CoroutineContext, from which elements such as an interceptor are
 * looked up by key.
 */
package y7;

/** Mirrors kotlin.coroutines.Continuation: a continuation and its context. */
public interface Continuation<T> {
    CoroutineContext getContext();
}
