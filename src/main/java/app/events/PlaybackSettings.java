package app.events;

/** Mirrors the ExoPlayer settings value CallbackAdapter reports. */
public final class PlaybackSettings {
}
