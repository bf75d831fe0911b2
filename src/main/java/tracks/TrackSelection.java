package tracks;

/** Mirrors ExoPlayer's track-selection value CallbackAdapter reports (GUESS: TrackSelectionParameters). */
public final class TrackSelection {
}
