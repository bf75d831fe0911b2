/*
 * Completes its own Task at most once. The first trySetResult or trySetException marks it
 * completed under task.lock and stores the value, and any later call returns false. Listeners are
 * notified only after the lock is released. markComplete delegates to the task's own complete
 * method.
 */
package app.tasks;

import com.google.android.gms.common.internal.Preconditions;

public final class TaskCompletionSource<TResult> {
    public final Task task;

    public TaskCompletionSource() {
        task = new Task<>();
    }

    public final void markComplete() {
        task.complete();
    }

    public final boolean trySetException(Exception exception) {
        Task task = this.task;
        // A null exception throws here, before the task is touched.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }
            task.completed = true;
            task.exception = exception;
        }
        task.listenerQueue.notifyListeners(task);
        return true;
    }

    public final boolean trySetResult(TResult result) {
        Task task = this.task;
        synchronized (task.lock) {
            if (task.completed) {
                return false;
            }
            task.completed = true;
            task.result = result;
        }
        task.listenerQueue.notifyListeners(task);
        return true;
    }


}
