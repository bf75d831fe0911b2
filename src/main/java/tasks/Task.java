/*
 * Marks a queued task; Listener is told of each task that is added.
 */
package tasks;

/** Mirrors a library task added to a task queue. */
public interface Task {

    /** Told when a task is added to a queue. */
    interface Listener {
        void onAdded(Task task);
    }
}
