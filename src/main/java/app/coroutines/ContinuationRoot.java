/*
 * Abstract base that keeps, in a final field set once by its constructor, the continuation it
 * completes; each subclass supplies releaseIntercepted and the rest of the Continuation contract.
 */
package app.coroutines;

import y7.Continuation;

/** Mirrors kotlin's BaseContinuationImpl: a continuation that knows the one it completes. */
public abstract class ContinuationRoot implements Continuation<Object> {
    public final Continuation<Object> completion;

    public ContinuationRoot(Continuation<Object> completion) {
        this.completion = completion;
    }

    /** Releases the intercepted form of this continuation once it has finished. */
    public abstract void releaseIntercepted();
}
