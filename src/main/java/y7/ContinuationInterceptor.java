/*
 * An interceptor is a context element stored under Key.INSTANCE: it wraps a continuation so it
 * resumes where the interceptor chooses, and it takes back a wrapper it made through
 * releaseInterceptedContinuation.
 */
package y7;

/** Mirrors kotlin.coroutines.ContinuationInterceptor. */
public interface ContinuationInterceptor extends CoroutineContext.Element {
    /** Wraps continuation so it resumes where the interceptor wants. */
    <T> Continuation<T> interceptContinuation(Continuation<T> continuation);

    /** Releases a wrapper made by interceptContinuation. */
    void releaseInterceptedContinuation(Continuation<?> continuation);

    /** Mirrors ContinuationInterceptor.Key. */
    final class Key implements CoroutineContext.Key {
        /**
         * The single key under which an interceptor is stored in a context.
         */
        public static final Key INSTANCE = new Key();
    }
}
