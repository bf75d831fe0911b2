/*
 * Declares an abstract player with one state-changing hook, applyState. It also has a static
 * accessor that reads a PlayerState's metadata field, and a nested noisy-audio listener that holds
 * a public reference back to its player.
 */
package app.events;

import com.google.android.exoplayer2.MediaMetadata;

/** Mirrors ExoPlayer's ExoPlayerImpl as far as NoisyReceiverHolder and CallbackAdapter call it. */
public abstract class PlayerCore {

    /** Sets play-when-ready with the audio-focus command and change reason (updatePlayWhenReady). */
    public abstract void applyState(boolean playWhenReady, int playerCommand, int reason);

    /** The metadata a player state carries, as reported to PlayerEvents listeners. */
    public static MediaMetadata metadataOf(PlayerState state) {
        // Reads the field directly, so a null state throws NullPointerException and a state
        // without metadata yields null.
        return state.metadata;
    }

    /** Mirrors ExoPlayerImpl.ComponentListener: the player's own becoming-noisy listener. */
    public static class InternalListener implements NoisyReceiverHolder.Listener {
        public PlayerCore outer;
    }
}
