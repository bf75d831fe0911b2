/*
 * Holds the tasks waiting in a queue as a plain mutable list, and joins the BaseTask base with the
 * Task interface in QueuedTask.
 */
package queue;

import java.util.ArrayList;
import java.util.List;

import tasks.Task;

import work.BaseTask;

/** Mirrors a library task queue: the tasks waiting in it. */
public final class TaskQueue {
    public final List<BaseTask> pending = new ArrayList<>();

    /** A task held by the queue. */
    public abstract static class QueuedTask extends BaseTask implements Task {
    }
}
