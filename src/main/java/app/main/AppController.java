package app.main;

import android.os.Looper;

import java.util.Objects;

public final class AppController extends android.support.v4.media.a_2 {
    public static volatile AppController instance;
    public TaskRunner defaultCallbacks;
    // Both fields start out pointing at the same runner.
    public TaskRunner callbacks = defaultCallbacks = new TaskRunner();

    /**
     * True only on the thread that owns the main Looper. Throws if callbacks has been set to null.
     */
    public final boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Objects.requireNonNull(this.callbacks);
        return mainLooper.getThread() == Thread.currentThread();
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
