package app.main;

import android.os.Looper;

import androidx.arch.core.executor.DefaultTaskExecutor;

import java.util.Objects;

public final class AppController extends androidx.arch.core.executor.TaskExecutor {
    public static volatile AppController instance;
    public DefaultTaskExecutor defaultExecutor;
    // Both fields start out pointing at the same runner.
    public DefaultTaskExecutor delegate = defaultExecutor = new DefaultTaskExecutor();

    /**
     * True only on the thread that owns the main Looper. Throws if delegate has been set to null.
     */
    public final boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Objects.requireNonNull(this.delegate);
        return mainLooper.getThread() == Thread.currentThread();
    }

    /** Runs runnable on the delegate's disk-I/O thread. */
    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    /** Posts runnable to the main thread through the delegate. */
    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    /**
     * Double-checked locking. Because instance is volatile, the fast path sees a fully built
     * object, and the local copy reads the field only once.
     */
    public static AppController getInstance() {
        AppController appController = instance;
        if (appController != null) {
            return appController;
        }
        synchronized (AppController.class) {
            if (instance == null) {
                instance = new AppController();
            }
        }
        return instance;
    }
}
