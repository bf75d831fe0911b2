/*
 * Has one abstract method, so a lambda can implement it; the result tells whether the content was
 * handled.
 */
package input;

import android.os.Bundle;

import androidx.core.view.inputmethod.InputContentInfoCompat;

/** Mirrors androidx InputConnectionCompat.OnCommitContentListener (onCommitContent). */
public interface CommitContentListener {
    boolean commitContent(InputContentInfoCompat content, int flags, Bundle opts);
}
