package app.events;

/** Mirrors the ExoPlayer settings value CallbackAdapter reports (GUESS: AudioAttributes or PlaybackParameters). */
public final class PlaybackSettings {
}
