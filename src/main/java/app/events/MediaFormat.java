/*
 * Holds one ExoPlayer Format in a final field set once by the constructor.
 */
package app.events;

import com.google.android.exoplayer2.Format;

/**
 * Mirrors ExoPlayer's Format, under the name DispatchRunnable and CallbackAdapter use (wraps the
 * real one).
 */
public final class MediaFormat {
    public final Format format;

    public MediaFormat(Format format) {
        this.format = format;
    }
}
