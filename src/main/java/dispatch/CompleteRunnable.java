/*
 * Checks and calls wrapper.listener while holding wrapper.lock, so code that sets the listener
 * under that lock cannot interleave with delivery; a null listener means the task is dropped
 * silently.
 */
package dispatch;

import app.tasks.ListenerWrapper;
import app.tasks.Task;

/** Mirrors play-services-tasks' zzi: hands a completed task to a ListenerWrapper's listener on its executor. */
public final class CompleteRunnable implements Runnable {
    public final ListenerWrapper wrapper;
    public final Task task;

    public CompleteRunnable(ListenerWrapper wrapper, Task task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (wrapper.lock) {
            if (wrapper.listener != null) {
                wrapper.listener.onComplete(task);
            }
        }
    }
}
