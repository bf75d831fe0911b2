/*
 * An abstract base that pairs an EditText with a hook; subclasses implement the hook to run after
 * the text is cleared.
 */
package app.input;

import android.widget.EditText;

/** Mirrors Material's ClearTextEndIconDelegate: the field it clears and what follows the clear. */
public abstract class ClearTextHandler {
    public EditText editText;

    /** Runs after the text was cleared (refreshes the end icon). */
    public abstract void onTextCleared();
}
