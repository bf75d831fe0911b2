/*
 * Has a single method, so a lambda can serve as the click handler.
 */
package app.input;

/** Mirrors a Material text-field end-icon delegate's click handler (Material is not a dependency). */
public interface IconButtonHandler {
    void handleClick();
}
