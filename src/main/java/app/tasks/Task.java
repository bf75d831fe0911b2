/*
 * Holds the completion state that a TaskCompletionSource sets. The lock guards the completed flag.
 * Listeners in listenerQueue are notified once, by whichever caller first completes the task.
 */
package app.tasks;

/**
 * Mirrors play-services-tasks' package-private TaskImpl: the state a TaskCompletionSource
 * completes.
 */
public final class Task<TResult> {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean completed;
    public TResult result;
    public Exception exception;

    /**
     * Completes the task without result or exception, at most once; listeners are told outside
     * the lock.
     */
    public void complete() {
        synchronized (lock) {
            if (completed) {
                return;
            }
            // The flag is set inside the lock, so when two callers race, only one passes the check
            // and reaches notifyListeners; result and exception are left as they were.
            completed = true;
        }
        listenerQueue.notifyListeners(this);
    }
}
