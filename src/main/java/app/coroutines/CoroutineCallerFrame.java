/*
 * Lets a frame return the frame that called it, so frames can be followed as a chain.
 */
package app.coroutines;

public interface CoroutineCallerFrame {
    CoroutineCallerFrame getCallerFrame();
}
