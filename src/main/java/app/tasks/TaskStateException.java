/*
 * IllegalStateException subtype whose message and cause go straight to the superclass.
 */
package app.tasks;

public final class TaskStateException extends IllegalStateException {

    public static final int DEFAULT_CODE = 0;

    public TaskStateException(String errMsg, Throwable cause) {
        super(errMsg, cause);
    }

}
