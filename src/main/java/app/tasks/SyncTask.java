/*
 * Runs one Callable on a shared single-thread executor and posts the outcome to the main looper. A
 * return value goes to callback. An exception goes to deliverError, which prefers errorCallback
 * and otherwise falls back to callback when it also implements ErrorCallback. Both delivery paths
 * check cancelled on the main thread at delivery time, so a cancel that comes after the work
 * finished still suppresses the callback.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a piece of the playlist load (a download, a parse, a store update) on a background thread
 * and delivers its result, or its failure, on the main thread.
 */
public final class SyncTask extends BackgroundTask {

    /** One thread, so the loader's background work runs in the order it was started. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The work; its return value is the result. */
    public Callable<?> work;
    /** Gets the result; also gets the failure when it is an ErrorCallback and none is set below. */
    public DataCallback callback;
    /** Gets the failure (an exception from the work). */
    public ErrorCallback errorCallback;

    /** Starts the work. */
    public void start() {
        // The Handler is bound to the main looper rather than to the calling thread's looper, so
        // start can be called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Object result;
            try {
                result = work.call();
            } catch (Exception e) {
                main.post(this::deliverError);
                return;
            }
            main.post(() -> {
                // This check runs when the posted runnable executes, not when the work ends, so
                // cancel() before this point still drops a finished result.
                if (!cancelled) {
                    callback.onResult(result);
                }
            });
        });
    }

    private void deliverError() {
        if (cancelled) {
            return;
        }
        // An explicit errorCallback wins. If neither it is set nor callback is an ErrorCallback,
        // the failure is dropped without any call.
        if (errorCallback != null) {
            errorCallback.onError();
        } else if (callback instanceof ErrorCallback) {
            ((ErrorCallback) callback).onError();
        }
    }
}
