package app.coroutines;

import y7.d;

/** Mirrors kotlin's BaseContinuationImpl: a continuation that knows the one it completes. */
public abstract class ContinuationRoot implements d<Object> {
    public final d<Object> completion;

    public ContinuationRoot(d<Object> completion) {
        this.completion = completion;
    }

    /** Releases the intercepted form of this continuation once it has finished. */
    public abstract void releaseIntercepted();
}
