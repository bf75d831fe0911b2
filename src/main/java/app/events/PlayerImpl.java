/*
 * Keeps the player's current media metadata in a public mutable field. A nested callback class
 * holds nothing but a public reference back to a PlayerImpl.
 */
package app.events;

import com.google.android.exoplayer2.MediaMetadata;

/** Mirrors ExoPlayer's ExoPlayerImpl as far as ActivityCallback's listener event reads it. */
public final class PlayerImpl {
    /** Current media metadata (mediaMetadata). */
    public MediaMetadata metadata;

    /** Mirrors ExoPlayerImpl.ComponentListener: the player's internal listener. */
    public static final class ComponentCallback {
        public PlayerImpl player;
    }
}
