/*
 * Carries one public, mutable MediaMetadata field, which PlayerCore.metadataOf reads.
 */
package app.events;

import com.google.android.exoplayer2.MediaMetadata;

/** Mirrors ExoPlayer's package-private PlaybackInfo, as far as CallbackAdapter reads it. */
public final class PlayerState {
    public MediaMetadata metadata;
}
