package y7;

/** Mirrors kotlin.coroutines.ContinuationInterceptor (shrunk name e_2). */
public interface e_2 extends f_2.a_2 {
    /** Read by ContinuationBase only to load this type first (left in by the shrinker). */
    int i = 0;

    /** Wraps continuation so it resumes where the interceptor wants (interceptContinuation). */
    <T> d<T> A(d<T> continuation);

    /** Releases a wrapper made by A (releaseInterceptedContinuation). */
    void k(d<?> continuation);

    /** Mirrors ContinuationInterceptor.Key. */
    final class a_2 implements f_2.Key {
        public static final a_2 k = new a_2();
    }
}
