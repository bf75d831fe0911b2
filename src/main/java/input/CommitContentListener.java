package input;

import android.os.Bundle;

import app.callback.CatchUpClickListener;

/** Mirrors androidx InputConnectionCompat.OnCommitContentListener (onCommitContent). */
public interface CommitContentListener {
    boolean commitContent(CatchUpClickListener content, int flags, Bundle opts);
}
