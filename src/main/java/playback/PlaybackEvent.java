package playback;

/** Mirrors an ExoPlayer player event value DispatchListener reports. */
public final class PlaybackEvent {
}
