/*
 * Groups only the listener type; neither method has a default, so an implementer must handle both.
 */
package playback;

/** Mirrors ExoPlayer's Player, as DispatchListener's listener events call it. */
public final class PlayerEvents {

    /** Mirrors Player.Listener. */
    public interface Listener {
        void onPayloadChanged(Object payload);

        void onPlaybackEvent(PlaybackEvent event);
    }
}
