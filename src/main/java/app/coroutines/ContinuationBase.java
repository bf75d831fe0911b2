package app.coroutines;

import m8.s_2;
import y7.d;
import y7.e_2;
import y7.f_2;

/**
 * Keeps its own context and caches the interceptor-wrapped form of itself in intercepted.
 */
public abstract class ContinuationBase extends ContinuationRoot {
    private final f_2 _context;
    private transient d<Object> intercepted;

    public ContinuationBase(d<Object> resultContinuation, f_2 resultContext) {
        super(resultContinuation);
        this._context = resultContext;
    }

    public ContinuationBase(d<Object> resultContinuation) {
        // Context comes from resultContinuation; with no parent it is null.
        this(resultContinuation, resultContinuation != null ? resultContinuation.getContext() : null);
    }

    @Override
    public f_2 getContext() {
        f_2 coroutineContext = this._context;
        s_2.q(coroutineContext);
        return coroutineContext;
    }

    public final d<Object> intercepted() {
        d<Object> continuation = this.intercepted;
        // Wrapping happens once. If the context has no interceptor, or A returns null, this itself
        // is cached.
        if (continuation == null) {
            f_2 context = getContext();
            e_2 continuationInterceptor = (e_2) context.get(e_2.a_2.k);
            continuation = (continuationInterceptor == null || (continuation = continuationInterceptor.A(this)) == null) ? this : continuation;
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        d<Object> continuation = this.intercepted;
        // Releases only a distinct wrapper. Afterwards intercepted holds NotIntercepted.VALUE,
        // which is non-null, so intercepted() no longer wraps again.
        if (!(continuation == null || continuation == this)) {
            f_2 context = getContext();
            f_2.a_2 element = context.get(e_2.a_2.k);
            s_2.q(element);
            ((e_2) element).k(continuation);
        }
        this.intercepted = NotIntercepted.VALUE;
    }
}
