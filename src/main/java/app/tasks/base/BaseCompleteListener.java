/*
 * Abstract base with no members of its own that implements CompleteListener for subclasses.
 */
package app.tasks.base;

public abstract  class   BaseCompleteListener implements CompleteListener  {
}
