package playback;

/** Mirrors an ExoPlayer player event value (not identified) DispatchListener reports. */
public final class PlaybackEvent {
}
