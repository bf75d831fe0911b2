/*
 * Adapts an OnCompleteListener to TaskListener. On completion it hands the executor a
 * CompleteRunnable holding itself and the task, unless listener is null, which is checked under
 * lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import dispatch.CompleteRunnable;

public final class ListenerWrapper implements TaskListener {
    public final Executor executor;
    public final Object lock = new Object();
    public OnCompleteListener listener;

    public ListenerWrapper(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteRunnable(this,task));
    }
}
