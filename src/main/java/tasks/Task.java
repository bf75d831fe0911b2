package tasks;

/** Mirrors a library task (not identified) added to a task queue. */
public interface Task {

    /** Told when a task is added to a queue. */
    interface Listener {
        void onAdded(Task task);
    }
}
