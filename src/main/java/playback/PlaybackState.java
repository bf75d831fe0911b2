/*
 * Holds one public, mutable payload that any holder can read or replace, with no checks.
 */
package playback;

/** Mirrors ExoPlayer's package-private PlaybackInfo, as far as DispatchListener reads it. */
public final class PlaybackState {
    public Object payload;
}
