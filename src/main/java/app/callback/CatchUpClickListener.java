package app.callback;

import android.content.ClipDescription;
import android.net.Uri;

/** Mirrors androidx InputContentInfoCompat: content an IME commits, through its implementation. */
public final class CatchUpClickListener {
    public final Content content;

    public CatchUpClickListener(Content content) {
        this.content = content;
    }

    /** Mirrors InputContentInfoCompat's InputContentInfoCompatImpl. */
    public interface Content {
        Uri getContentUri();

        ClipDescription getDescription();

        Uri getLinkUri();

        /** The platform InputContentInfo. */
        Object getInputContentInfo();

        void requestPermission();
    }
}
