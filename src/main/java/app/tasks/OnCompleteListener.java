package app.tasks;

/**
 * Callback for a completed task.
 *
 * @param <TResult> The type of the result of the task.
 */
public interface OnCompleteListener<TResult> {

    /**
     * Called when a task has completed.
     *
     * @param task The completed {@link Task} object.
     */
    public void onComplete(Task task) ;
}
