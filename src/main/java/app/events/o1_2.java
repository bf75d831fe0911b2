package app.events;

import com.google.android.exoplayer2.PlaybackException;

/**
 * A playback error as LiveActivity's player listener reads it (shrunk name of ExoPlayer's
 * PlaybackException): k is the error code.
 */
public final class o1_2 {
    public final PlaybackException exception;
    /** PlaybackException.errorCode (for example 1002, behind the live window). */
    public final int k;

    public o1_2(PlaybackException exception) {
        this.exception = exception;
        this.k = exception.errorCode;
    }
}
