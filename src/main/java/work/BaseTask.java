package work;

/** Mirrors the base of a library task (not identified) that is prepared before it is queued. */
public abstract class BaseTask {
    public abstract void prepare();
}
