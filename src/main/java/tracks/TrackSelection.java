package tracks;

/** Mirrors ExoPlayer's track-selection value CallbackAdapter reports. */
public final class TrackSelection {
}
