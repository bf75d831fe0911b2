/*
 * Declares a cancellable background task of the playlist loader and the callback interfaces its
 * result and failure are delivered to. Cancelling only sets a flag. Subclasses such as SyncTask
 * must check that flag before they deliver anything.
 */
package app.tasks;

/**
 * A background task of the playlist loader that can be cancelled, and the callbacks its result and
 * failure are delivered to (on the main thread).
 */
public abstract class BackgroundTask {

    /** Set by {@link #cancel()}; a cancelled task delivers nothing. */
    public volatile boolean cancelled;

    /** Stops the task's result or failure from being delivered. */
    public void cancel() {
        // Work that is already running is not interrupted; only its later delivery is skipped.
        cancelled = true;
    }

    /** Gets the task's result. */
    public interface DataCallback {
        void onResult(Object result);
    }

    /** Told that the task failed. */
    public interface ErrorCallback {
        void onError();
    }

    /**
     * An error callback that answers a failure by loading again (ReloadCallback) rather than by
     * reporting it.
     */
    public interface RefreshCallback extends ErrorCallback {
    }
}
