package subtitle;

/** Mirrors ExoPlayer's text.CueGroup, the cues CallbackAdapter reports. */
public final class SubtitleCues {
}
