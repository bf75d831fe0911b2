/*
 * One shared instance, VALUE, serves as the marker; its getContext always throws
 * IllegalStateException, so it must not be used as a live continuation.
 */
package app.coroutines;

import y7.Continuation;
import y7.CoroutineContext;

/** Mirrors kotlin's CompletedContinuation: the marker left once a continuation is released. */
public final class NotIntercepted implements Continuation<Object> {
    public static final NotIntercepted VALUE = new NotIntercepted();

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }
}
