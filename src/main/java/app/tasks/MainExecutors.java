/*
 * Holds one shared MainThreadExecutor, created when the class is first loaded.
 */
package app.tasks;

public final class MainExecutors {

    public static final MainThreadExecutor MAIN_EXECUTOR = new MainThreadExecutor();
}
