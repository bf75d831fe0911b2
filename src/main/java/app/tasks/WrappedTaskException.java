/*
 * RuntimeException that wraps a cause, passing it to the superclass unchanged.
 */
package app.tasks;

public final class WrappedTaskException extends RuntimeException {

    public WrappedTaskException(Throwable cause) {
        super(cause);
    }

}
