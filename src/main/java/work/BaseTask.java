/*
 * Subclasses supply prepare, which is called on a task before it enters a queue.
 */
package work;

/** Mirrors the base of a library task that is prepared before it is queued. */
public abstract class BaseTask {
    public abstract void prepare();
}
