package app.coroutines;

import y7.d;
import y7.f_2;

/** Mirrors kotlin's CompletedContinuation: the marker left once a continuation is released. */
public final class NotIntercepted implements d<Object> {
    public static final NotIntercepted VALUE = new NotIntercepted();

    @Override
    public f_2 getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }
}
