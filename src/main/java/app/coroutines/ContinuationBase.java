/*
 * Gives a continuation a fixed coroutine context and a cached copy of itself wrapped by that
 * context's interceptor. The context is set at construction and, when not passed in, is taken from
 * the caller's continuation. intercepted() asks the interceptor to wrap this object once and
 * caches the result. releaseIntercepted() hands a real wrapper back to the interceptor and then
 * stores NotIntercepted.VALUE. A later intercepted() call therefore returns that marker rather
 * than wrapping again.
 */
package app.coroutines;

import java.util.Objects;
import y7.Continuation;
import y7.ContinuationInterceptor;
import y7.CoroutineContext;

public abstract class ContinuationBase extends ContinuationRoot {
    /**
     * Stays null when the delegating constructor gets a null continuation; the field is final, so
     * getContext() then always throws.
     */
    private final CoroutineContext _context;
    private transient Continuation<Object> intercepted;

    public ContinuationBase(Continuation<Object> resultContinuation, CoroutineContext resultContext) {
        super(resultContinuation);
        this._context = resultContext;
    }

    public ContinuationBase(Continuation<Object> resultContinuation) {
        this(resultContinuation, resultContinuation != null ? resultContinuation.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        // Fails fast with NullPointerException when no context was supplied.
        Objects.requireNonNull(coroutineContext);
        return coroutineContext;
    }

    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = this.intercepted;
        // Wrapping happens once. If the context has no interceptor, or interceptContinuation
        // returns null, this itself is cached.
        if (continuation == null) {
            CoroutineContext context = getContext();
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) context.get(ContinuationInterceptor.Key.INSTANCE);
            continuation = (continuationInterceptor == null || (continuation = continuationInterceptor.interceptContinuation(this)) == null) ? this : continuation;
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // There is nothing to release if intercepted() never ran or if no wrapper was made, which
        // leaves this object cached.
        if (!(continuation == null || continuation == this)) {
            CoroutineContext context = getContext();
            CoroutineContext.Element element = context.get(ContinuationInterceptor.Key.INSTANCE);
            // A wrapper exists only if an interceptor was found under this key, so the same
            // context must still hold one; requireNonNull throws otherwise.
            Objects.requireNonNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(continuation);
        }
        this.intercepted = NotIntercepted.VALUE;
    }
}
