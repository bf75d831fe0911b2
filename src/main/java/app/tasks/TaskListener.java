/*
 * Callback receiving a completed Task; ListenerQueue calls onComplete once per queued entry.
 */
package app.tasks;

public interface TaskListener<TResult> {

    public abstract void onComplete(Task task);
}
